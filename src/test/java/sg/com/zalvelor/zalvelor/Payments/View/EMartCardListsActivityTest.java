package sg.com.zalvelor.zalvelor.Payments.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.CartActivity;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.DeliveryAddressDetailActivity;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.DeliveryAddressListActivity;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.DeliveryDetailActivity;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.HistoryDeliveryDetailActivity;
import sg.com.zalvelor.zalvelor.Emart.Views.activity.HistoryListActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class EMartCardListsActivityTest extends OnStandIn {
    /**
     * One product, P001, at 12.50 with qty 2, in the JSON form the cart stores each product in; 2
     * × 12.50 gives the S$ 25.00 total checked later.
     */
    private static final String CART_ITEM = "{\"productID\":\"P001\",\"productName\":\"Vitamin C 1000mg\",\"price\":\"12.50\",\"qty\":\"2\"}";

    /** The next screen the app started, built and in front. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the app started a different screen than the flow expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** A card saved on the card screen, as the member saves one. */
    private static void saveCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class).putExtra("from", "add").putExtra("triggerfrom", "");
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        type(details, R.id.editText_cardholder, "TAN AH KOW");
        type(details, R.id.editText_cardnumber, "4111111111111111");
        type(details, R.id.editText_expirydatemonth, "12");
        type(details, R.id.editText_expirydateyear, String.valueOf(Year.now().getValue() + 2));
        type(details, R.id.editText_cvv, "123");
        Button save = details.findViewById(R.id.btnsave_card);
        // The first tap validates the card with the card-check service. The second tap, once the
        // button reads Save, saves it, and OK on the result alert closes it.
        tap(save);
        waitFor(() -> save.getText().toString().equals(details.getString(R.string.action_save)));
        tap(save);
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member logged in, with a product (2 of P001) in the cart and no other screen to look at. */
    private static List<ProductVO> memberWithCart() {
        logInAsMember();
        Context app = RuntimeEnvironment.getApplication();
        // The cart has its own preferences file: a set of product IDs, one JSON entry per ID under
        // the product key plus that ID, and a count. commit writes them synchronously, before any
        // screen reads them.
        app.getSharedPreferences(app.getString(R.string.preference_cart), Context.MODE_PRIVATE).edit()
                .putStringSet(app.getString(R.string.add_to_cart_product_id), Set.of("P001"))
                .putString(app.getString(R.string.add_to_cart_product) + "P001", CART_ITEM)
                .putInt(app.getString(R.string.add_to_cart_count), 1).commit();
        // The returned list mirrors the stored cart, for screens built directly with newInstance.
        List<ProductVO> cart = new ArrayList<>();
        cart.add(new Gson().fromJson(CART_ITEM, ProductVO.class));
        return cart;
    }

    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void anOrderIsPaidByASavedCardThenListedInTheHistoryWithItsDeliveryAndTheCartIsEmpty() {
        memberWithCart();
        saveCard();
        // Login and card saving leave started intents in the queue; clearing them lets next find
        // the cart's intent.
        drainStarted();

        // the cart's Pay: the addresses to pick from; a new one is added there
        CartActivity cartScreen = Robolectric.buildActivity(CartActivity.class).setup().get();
        tap(cartScreen.findViewById(R.id.btn_payment));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DeliveryAddressListActivity> c = Robolectric.buildActivity(DeliveryAddressListActivity.class, pay).setup();
        DeliveryAddressListActivity list = c.get();
        tap(list.findViewById(R.id.tv_toolbar_add));
        // The list is paused and stopped while the add screen is in front, then restarted after it
        // finishes, so the list picks up the new address on return as on a device.
        c.pause().stop();
        DeliveryAddressDetailActivity add = next(DeliveryAddressDetailActivity.class);
        type(add, R.id.et_postal_code, "238801");
        type(add, R.id.et_block_no, "10");
        type(add, R.id.et_unit_no, "05-01");
        type(add, R.id.et_street_name, "Orchard Road");
        tap(add.findViewById(R.id.btn_delivery_address_save));
        waitFor(add::isFinishing);
        c.restart().resume();
        waitFor(() -> ((ListView) list.findViewById(R.id.deliveryAddressList)).getCount() == 1);

        tap(list.findViewById(R.id.btn_next));
        DeliveryDetailActivity delivery = next(DeliveryDetailActivity.class);
        // Weekend delivery and a note are chosen here; both are checked later on the order detail.
        tap(delivery.findViewById(R.id.cbWeekend));
        type(delivery, R.id.txtMessage, "Leave at the door");
        tap(delivery.findViewById(R.id.btnNext));

        EMartCardListsActivity cards = next(EMartCardListsActivity.class);
        assertEquals("Total S$ 25.00", ((TextView) cards.findViewById(R.id.tv_total_price)).getText().toString());
        tap(cards.findViewById(R.id.btn_pay));
        // The payment page starts only after the app's request for the order is answered, hence
        // the wait on the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaymentWebActivity page = next(PaymentWebActivity.class);
        String refNo = page.getIntent().getStringExtra("ID");
        // The order's reference number comes in the ID extra; it is used later to mark the order
        // paid and to match it in the history.
        assertTrue(refNo.startsWith("EMART"));

        // the gateway has not taken it yet: not in the history
        HistoryListActivity unpaid = Robolectric.buildActivity(HistoryListActivity.class).setup().get();
        // Before the order is marked paid, the history shows its empty notice, so an unpaid order
        // is not listed.
        waitFor(() -> unpaid.findViewById(R.id.txt_no_history).getVisibility() == View.VISIBLE);

        // Once the order is marked paid, the page's success alert appears only as time passes, so
        // each round of the wait moves the clock on by 100 ms.
        server.emart.markPaid(refNo);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().equals(page.getString(R.string.payment_success));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HistoryListActivity history = next(HistoryListActivity.class);
        // OK on the success alert opens the history with fromPayment as the string true.
        assertEquals("true", history.getIntent().getStringExtra("fromPayment"));
        RecyclerView rows = history.findViewById(R.id.rv_history);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Idling lets the RecyclerView lay out its row, so a view holder exists at position 0 to
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(rows.findViewHolderForAdapterPosition(0).itemView);

        HistoryDeliveryDetailActivity order = next(HistoryDeliveryDetailActivity.class);
        assertEquals(refNo, ((TextView) order.findViewById(R.id.tv_order_no)).getText().toString());
        // The address joins the block, street, unit after #, then Singapore and the postal code.
        assertEquals("10 Orchard Road #05-01 Singapore 238801", ((TextView) order.findViewById(R.id.tv_delivery_address)).getText().toString());
        assertEquals(order.getString(R.string.delivery_on_weekend), ((TextView) order.findViewById(R.id.tv_delivery_on)).getText().toString());
        assertEquals(order.getString(R.string.remark) + " Leave at the door", ((TextView) order.findViewById(R.id.tv_delivery_note)).getText().toString());

        // Paying empties the cart: the count is 0 (the -1 default would mean a missing key), the
        // ID set is empty and there is no entry for P001.
        SharedPreferences cartPrefs = order.getSharedPreferences(order.getString(R.string.preference_cart), Context.MODE_PRIVATE);
        assertEquals(0, cartPrefs.getInt(order.getString(R.string.add_to_cart_count), -1));
        assertTrue(cartPrefs.getStringSet(order.getString(R.string.add_to_cart_product_id), null).isEmpty());
        assertEquals(null, cartPrefs.getString(order.getString(R.string.add_to_cart_product) + "P001", null));
    }

    @Test
    public void withNoSavedCardPayAsksForOne() {
        List<ProductVO> cart = memberWithCart();
        drainStarted();
        // Built directly with the cart, a total of 25.0 and the delivery arguments, skipping the
        // address and delivery screens; no card was saved.
        EMartCardListsActivity cards = Robolectric.buildActivity(EMartCardListsActivity.class,
                EMartCardListsActivity.newInstance(RuntimeEnvironment.getApplication(), cart, 25.0, "DA1", "1", "")).setup().get();
        tap(cards.findViewById(R.id.btn_pay));
        assertEquals(cards.getString(R.string.no_saved_card), message(waitForAlert()));
        // Nothing is started, so the payment page is never reached.
        assertEquals(null, shadowOf(cards).getNextStartedActivity());
    }
}
