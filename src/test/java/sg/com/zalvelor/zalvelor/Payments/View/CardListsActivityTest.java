package sg.com.zalvelor.zalvelor.Payments.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Payments.Controller.DBPayments;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class CardListsActivityTest extends OnStandIn {
    /**
     * Expiry years are offsets from the current year, so an input stays valid or expired whenever
     * the tests run.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** The member logged in; the screens the login started are not this test's to look at. */
    private static void loggedIn() {
        logInAsMember();
        // Login may start other screens. Emptying the application's started-activity queue means
        // later getNextStartedActivity calls see only this test's screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The card list, once it has joined the numbers of its cards with the service's last 4 digits. */
    private static CardListsActivity open(Intent intent, int cards) {
        // setup() returns before the list's asynchronous load is done, and the expected card count
        // is the only sign that it has finished. A wrong count therefore times out after 15
        // seconds rather than failing at once.
        CardListsActivity list = Robolectric.buildActivity(CardListsActivity.class, intent).setup().get();
        waitFor(() -> list.cardlist.size() == cards);
        return list;
    }

    private static String maskedNumber(CardListsActivity list, int listId, int row) {
        ListView lv = list.findViewById(listId);
        // getView builds a fresh row for that position from the adapter, so the text reflects the
        // adapter's current data without laying out the ListView.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.txtcardnumber)).getText().toString();
    }

    private static CardDetailsActivity openRow(CardListsActivity list, int listId, int row) {
        ListView lv = list.findViewById(listId);
        // Advancing the clock 1.1 s gets past the screens' one-second tap guard, as tap does.
        // performItemClick is used because a row, not a button, is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The list marks an edit with from=list; an add uses from=add with an empty triggerfrom,
        // as addFrom checks.
        assertEquals("list", intent.getStringExtra("from"));
        return Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
    }

    private static CardDetailsActivity addFrom(CardListsActivity list) {
        tap(list.findViewById(R.id.btn_addcard));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("add", intent.getStringExtra("from"));
        assertEquals("", intent.getStringExtra("triggerfrom"));
        return Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
    }

    private static void type(CardDetailsActivity details, String number, String month, String year, String cvv) {
        ((EditText) details.findViewById(R.id.editText_cardholder)).setText("TAN AH KOW");
        ((EditText) details.findViewById(R.id.editText_cardnumber)).setText(number);
        ((EditText) details.findViewById(R.id.editText_expirydatemonth)).setText(month);
        ((EditText) details.findViewById(R.id.editText_expirydateyear)).setText(year);
        ((EditText) details.findViewById(R.id.editText_cvv)).setText(cvv);
    }

    /** Validate: the card-check service knows the card, and the button turns to Save. */
    private static void check(CardDetailsActivity details) {
        Button save = details.findViewById(R.id.btnsave_card);
        tap(save);
        // Validate calls the card-check service. Its success shows only as the button text turning
        // to the Save string, so a refusal here leaves the wait to time out.
        waitFor(() -> save.getText().toString().equals(details.getString(R.string.action_save)));
    }

    /** Save, the service's message, OK: back on the card list. */
    private static CardListsActivity save(CardDetailsActivity details, String message, int cards) {
        tap(details.findViewById(R.id.btnsave_card));
        return confirm(details, message, cards);
    }

    private static CardListsActivity confirm(CardDetailsActivity details, String message, int cards) {
        // The service's result comes as an alert, and its OK starts the card list again.
        AlertDialog alert = waitForAlert();
        assertEquals(message, message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets OK's handler run, so the list's intent is queued on the details screen
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(details).getNextStartedActivity(), cards);
    }

    private static CharSequence error(CardDetailsActivity details, int field) {
        return ((EditText) details.findViewById(field)).getError();
    }

    @Test
    public void cardsAreAddedFromTheListEditedAndDeleted() {
        loggedIn();
        CardListsActivity list = open(new Intent(RuntimeEnvironment.getApplication(), CardListsActivity.class).putExtra("from", "card"), 0);
        // With no saved cards, the empty-list notice is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_nocard).getVisibility());

        CardDetailsActivity details = addFrom(list);
        // 4111111111111111 is the well-known Visa test number; the card check names its bank and
        // group, which the screen shows after Validate.
        type(details, "4111111111111111", "12", String.valueOf(YEAR + 2), "123");
        check(details);
        assertEquals("DBS BANK LTD", ((TextView) details.findViewById(R.id.txtbankname)).getText().toString());
        assertEquals("VISA", ((TextView) details.findViewById(R.id.txtcardgroup)).getText().toString());
        list = save(details, "Your card ending in 1111 is saved.", 1);
        // The service holds each card under member M1001, keyed by its last 4 digits.
        assertTrue(server.cards.holds("M1001", "1111"));
        // the device keeps the first 12 digits, the list shows the card whole
        assertEquals("411111111111", new DBPayments(list).getPaymentlist().get(0).getCardNumber());
        assertEquals("xxxx xxxx xxxx 1111", maskedNumber(list, R.id.lv_defaultcard, 0));

        // a second card becomes the default; the first is made the default again
        details = addFrom(list);
        type(details, "5555555555554444", "6", String.valueOf(YEAR + 1), "456");
        check(details);
        list = save(details, "Your card ending in 4444 is saved.", 2);
        assertEquals("xxxx xxxx xxxx 4444", maskedNumber(list, R.id.lv_defaultcard, 0));
        ListView others = list.findViewById(R.id.lv_othercards);
        // Set-as-default takes effect without any wait, so the lists are checked right after the
        // click; the two cards swap lists.
        others.getAdapter().getView(0, null, others).findViewById(R.id.button_setDefault).performClick();
        assertEquals("xxxx xxxx xxxx 1111", maskedNumber(list, R.id.lv_defaultcard, 0));
        assertEquals("xxxx xxxx xxxx 4444", maskedNumber(list, R.id.lv_othercards, 0));

        // a new number is checked again and replaces the service's last 4 digits
        details = openRow(list, R.id.lv_defaultcard, 0);
        // Opened for editing, the form shows the whole stored number, not the masked one.
        assertEquals("4111111111111111", ((EditText) details.findViewById(R.id.editText_cardnumber)).getText().toString());
        ((EditText) details.findViewById(R.id.editText_cardnumber)).setText("4012888888881881");
        check(details);
        list = save(details, "Your card ending in 1881 is updated.", 2);
        assertTrue(server.cards.holds("M1001", "1881"));
        assertFalse(server.cards.holds("M1001", "1111"));

        // the same number with a new expiry is saved at once and keeps its bank
        details = openRow(list, R.id.lv_othercards, 0);
        ((EditText) details.findViewById(R.id.editText_expirydateyear)).setText(String.valueOf(YEAR + 3));
        list = save(details, "Your card ending in 4444 is updated.", 2);
        // othercards is read from the rebuilt list. 5555555555554444 came back from the check as a
        // MASTERCARD from this bank when it was added, and editing only the year must not clear
        // those values.
        PaymentCard master = list.othercards.get(0);
        assertEquals(String.valueOf(YEAR + 3), master.getExpiredYear());
        assertEquals("OVERSEA-CHINESE BANKING CORP., LTD", master.getBankName());
        assertEquals("MASTERCARD", master.getCardGroup());

        details = openRow(list, R.id.lv_defaultcard, 0);
        // Delete asks for confirmation first. OK on that alert sends the delete, and confirm then
        // handles the service's second alert.
        tap(details.findViewById(R.id.btnimg_paydelete));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = confirm(details, "Your card ending in 1881 is deleted.", 1);
        assertFalse(server.cards.holds("M1001", "1881"));
        // The device's own card table also drops to one row, not only the service's store.
        assertEquals(1, new DBPayments(list).getPaymentlist().size());
        assertEquals("xxxx xxxx xxxx 4444", maskedNumber(list, R.id.lv_othercards, 0));
    }

    @Test
    public void aCardTheCheckRefusesShowsWhy() {
        loggedIn();
        // The details screen is built directly with an empty comparelist, so no card list is
        // involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class)
                .putExtra("from", "add").putExtra("triggerfrom", "").putParcelableArrayListExtra("comparelist", new ArrayList<>());
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        Button save = details.findViewById(R.id.btnsave_card);

        // 4111111111111112 fails the Luhn check digit. The refusal comes as an alert carrying the
        // app's own invalid-number string, not as a field error.
        type(details, "4111111111111112", "12", String.valueOf(YEAR + 1), "123");
        tap(save);
        AlertDialog alert = waitForAlert();
        assertEquals(details.getString(R.string.invalid_card_no), message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        type(details, "4000000000000002", "12", String.valueOf(YEAR + 1), "123");
        tap(save);
        assertEquals("Unknown BIN 400000: the card's issuer is not known.", message(waitForAlert()));
        // A refused card leaves the button on Validate, so Save cannot be reached.
        assertEquals(details.getString(R.string.button_valid), save.getText().toString());
    }

    /** The card screen as the card list opens it to add a card. */
    private static CardDetailsActivity addCardScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class)
                .putExtra("from", "add").putExtra("triggerfrom", "");
        return Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theCardIsCheckedOnlyWhenEveryFieldIsRight() {
        loggedIn();
        CardDetailsActivity details = addCardScreen();
        Button save = details.findViewById(R.id.btnsave_card);
        String next = String.valueOf(YEAR + 1);

        // A 15-digit number is too short and is flagged on the number field.
        type(details, "411111111111111", "12", next, "123");
        tap(save);
        assertEquals(details.getString(R.string.invalid_card_no), error(details, R.id.editText_cardnumber).toString());

        // Month 13 and an empty month both fail on the month field, and the empty month leaves the
        // year field without an error.
        type(details, "4111111111111111", "13", next, "123");
        tap(save);
        assertEquals(details.getString(R.string.invalid_date), error(details, R.id.editText_expirydatemonth).toString());
        type(details, "4111111111111111", "", next, "123");
        tap(save);
        assertEquals(details.getString(R.string.invalid_date), error(details, R.id.editText_expirydatemonth).toString());
        assertNull(error(details, R.id.editText_expirydateyear));

        // expired: last year, and last month
        type(details, "4111111111111111", "12", String.valueOf(YEAR - 1), "123");
        tap(save);
        assertEquals(details.getString(R.string.invalid_date), error(details, R.id.editText_expirydateyear).toString());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from 0, hence the + 1 to give the month as a member types it.
        type(details, "4111111111111111", String.valueOf(lastMonth.get(Calendar.MONTH) + 1), String.valueOf(lastMonth.get(Calendar.YEAR)), "123");
        tap(save);
        // In January, last month is December of the previous year, so the year field is the one
        // flagged; in any other month the month field is.
        int expiredField = lastMonth.get(Calendar.YEAR) == YEAR ? R.id.editText_expirydatemonth : R.id.editText_expirydateyear;
        assertEquals(details.getString(R.string.invalid_date), error(details, expiredField).toString());

        // A two-digit CVV fails on the CVV field. None of these errors reaches the service, since
        // the button still reads Validate.
        type(details, "4111111111111111", "12", next, "12");
        tap(save);
        assertEquals(details.getString(R.string.invalid_cvv), error(details, R.id.editText_cvv).toString());
        assertEquals(details.getString(R.string.button_valid), save.getText().toString());

        // a card that expires this month is still good
        type(details, "4111111111111111", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), String.valueOf(YEAR), "123");
        check(details);
    }

    @Test
    public void aNumberChangedAfterTheCheckIsCheckedAgain() {
        loggedIn();
        CardDetailsActivity details = addCardScreen();
        Button save = details.findViewById(R.id.btnsave_card);
        type(details, "4111111111111111", "12", String.valueOf(YEAR + 1), "123");
        check(details);

        ((EditText) details.findViewById(R.id.editText_cardnumber)).setText("4111111111");
        // After a successful check the button reads Save, yet the shortened number must go back
        // through the field checks instead of being saved.
        tap(save);
        assertEquals(details.getString(R.string.invalid_card_no), String.valueOf(error(details, R.id.editText_cardnumber)));
        assertEquals(details.getString(R.string.button_valid), save.getText().toString());
        // Nothing reached the service's store.
        assertFalse(server.cards.holds("M1001", "1111"));
    }

    @Test
    public void anEditedCardKeepingItsNumberIsCheckedBeforeItIsSaved() {
        loggedIn();
        // This card is built as the list would pass it for editing, with its bank and group
        // already known; only its year is then set to last year.
        PaymentCard card = new PaymentCard("CARD1", "TAN AH KOW", "4111111111111111", "12", "123", "VISA", "CREDIT",
                "DBS BANK LTD", String.valueOf(YEAR + 1), "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class)
                .putExtra("from", "list").putExtra("triggerfrom", "").putExtra("cardinfo", card);
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();

        ((EditText) details.findViewById(R.id.editText_expirydateyear)).setText(String.valueOf(YEAR - 1));
        // Even with the number unchanged, an expired year is caught before any save, so no screen
        // is started.
        tap(details.findViewById(R.id.btnsave_card));
        assertEquals(details.getString(R.string.invalid_date), String.valueOf(error(details, R.id.editText_expirydateyear)));
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
