package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressListActivityTest extends OnStandIn {

    /** The member logged in, and the address list opened with the intent. */
    static ActivityController<DeliveryAddressListActivity> addressList(Intent intent) {
        logInAsMember();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(DeliveryAddressListActivity.class, intent).setup();
    }

    /** The screen the list opened, in front of the list. */
    static ActivityController<DeliveryAddressDetailActivity> detail(ActivityController<DeliveryAddressListActivity> list) {
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        list.pause().stop();
        return Robolectric.buildActivity(DeliveryAddressDetailActivity.class, intent).setup();
    }

    /** The detail screen closed: the list is in front again (and fetches the addresses again). */
    static void backTo(ActivityController<DeliveryAddressListActivity> list, ActivityController<? extends Activity> detail) {
        waitFor(detail.get()::isFinishing);
        detail.pause().stop().destroy();
        list.restart().resume();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static List<String> rows(DeliveryAddressListActivity list) {
        ListView lv = list.findViewById(R.id.deliveryAddressList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            rows.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_address)).getText().toString());
        }
        return rows;
    }

    @Test
    public void anAddressIsAddedWithThePostalLookupEditedAndDeletedFromItsSwipeMenu() {
        ActivityController<DeliveryAddressListActivity> c = addressList(DeliveryAddressListActivity.newInstance(RuntimeEnvironment.getApplication(), "list"));
        DeliveryAddressListActivity list = c.get();
        waitFor(() -> list.findViewById(R.id.txtnodeliveryadd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.btn_next).getVisibility());

        tap(list.findViewById(R.id.tv_toolbar_add));
        ActivityController<DeliveryAddressDetailActivity> d = detail(c);
        DeliveryAddressDetailActivity add = d.get();
        type(add, R.id.et_postal_code, "238801");
        tap(add.findViewById(R.id.iv_postal_code_search));
        waitFor(() -> ((EditText) add.findViewById(R.id.et_block_no)).getText().toString().equals("10"));
        assertEquals("Orchard Road", ((EditText) add.findViewById(R.id.et_street_name)).getText().toString());
        assertEquals("Example Tower", ((EditText) add.findViewById(R.id.et_building_name)).getText().toString());
        type(add, R.id.et_unit_no, "05-01");
        tap(add.findViewById(R.id.btn_delivery_address_save));
        backTo(c, d);
        waitFor(() -> rows(list).equals(List.of("10 Orchard Road #05-01\nExample Tower\n238801")));

        // a tap opens the address to edit; the change is listed
        ListView lv = list.findViewById(R.id.deliveryAddressList);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        d = detail(c);
        DeliveryAddressDetailActivity edit = d.get();
        assertEquals(edit.getString(R.string.edit_address), ((TextView) edit.findViewById(R.id.btn_delivery_address_save)).getText().toString());
        type(edit, R.id.et_unit_no, "06-02");
        tap(edit.findViewById(R.id.btn_delivery_address_save));
        backTo(c, d);
        waitFor(() -> rows(list).equals(List.of("10 Orchard Road #06-02\nExample Tower\n238801")));

        // a swipe to the left opens the row's menu; its delete asks first
        shadowOf(Looper.getMainLooper()).idle();
        View row = lv.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView delete = (TextView) ((ViewGroup) lv.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(list.getString(R.string.delete), delete.getText().toString());
        tap(delete);
        AlertDialog confirm = waitForAlert();
        assertEquals(list.getString(R.string.delete_confirm), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && alertMessage().equals("Delivery address deleted."));
        waitFor(() -> rows(list).isEmpty() && list.findViewById(R.id.txtnodeliveryadd).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addressRules() {
        ActivityController<DeliveryAddressListActivity> c = addressList(DeliveryAddressListActivity.newInstance(
                RuntimeEnvironment.getApplication(), "cart", new ArrayList<>(), 0));
        DeliveryAddressListActivity list = c.get();
        waitFor(() -> list.findViewById(R.id.txtnodeliveryadd).getVisibility() == View.VISIBLE);
        // checkout with no address
        tap(list.findViewById(R.id.btn_next));
        assertEquals(list.getString(R.string.add_delivery_add), message(waitForAlert()));
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // the form: a 6-digit postal code, a block and a unit are needed
        tap(list.findViewById(R.id.tv_toolbar_add));
        ActivityController<DeliveryAddressDetailActivity> d = detail(c);
        DeliveryAddressDetailActivity add = d.get();
        String required = add.getString(R.string.required);
        type(add, R.id.et_postal_code, "23880");
        tap(add.findViewById(R.id.btn_delivery_address_save));
        assertEquals(required, ((EditText) add.findViewById(R.id.et_postal_code)).getError());
        type(add, R.id.et_postal_code, "238801");
        tap(add.findViewById(R.id.btn_delivery_address_save));
        assertEquals(required, ((EditText) add.findViewById(R.id.et_block_no)).getError());
        type(add, R.id.et_block_no, "10");
        tap(add.findViewById(R.id.btn_delivery_address_save));
        assertEquals(required, ((EditText) add.findViewById(R.id.et_unit_no)).getError());

        // leaving with what was typed asks first: No stays, Yes leaves without saving
        add.onBackPressed();
        Dialog discard = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.discard_confirm), ((TextView) discard.findViewById(R.id.tv_title)).getText().toString());
        discard.findViewById(R.id.btn_no).performClick();
        assertFalse(add.isFinishing());
        add.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(add.isFinishing());
        backTo(c, d);
        waitFor(() -> list.findViewById(R.id.txtnodeliveryadd).getVisibility() == View.VISIBLE);
        assertTrue(rows(list).isEmpty());
    }

    /** The service's refusal reaches the form as a toast, except a postal code it doesn't know. */
    @Test
    public void refusalsAreShownButAnUnknownPostalCodeIsNot() {
        logInAsMember();
        DeliveryAddressVO gone = new Gson().fromJson("{\"deliveryAddressID\":\"DA9\",\"blockNo\":\"1\",\"unitNo\":\"01-01\","
                + "\"streetName\":\"\",\"buildingName\":\"Tower\",\"postalCode\":\"238801\"}", DeliveryAddressVO.class);
        DeliveryAddressDetailActivity edit = Robolectric.buildActivity(DeliveryAddressDetailActivity.class,
                DeliveryAddressDetailActivity.newInstance(RuntimeEnvironment.getApplication(), gone)).setup().get();
        type(edit, R.id.et_postal_code, "999999");
        tap(edit.findViewById(R.id.iv_postal_code_search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) edit.findViewById(R.id.et_block_no)).getText().toString());

        type(edit, R.id.et_postal_code, "238801");
        tap(edit.findViewById(R.id.btn_delivery_address_save));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("DA9"));
        assertFalse(edit.isFinishing());
    }
}
