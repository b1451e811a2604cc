/*
 * Robolectric tests that drive the payment flow against the local server. The home shell routes to
 * the payment screen, a card is saved through the card list and card details screens, and paying
 * opens the gateway page, which polls the server for the transaction's status. The helpers must
 * run in order: log in, then paymentScreen, then saveCard before a card payment, then
 * payOnGateway, whose page carries the transaction id that paying reads. Each test then sets the
 * transaction's status on the server and checks the dialog the page shows and the screen it starts
 * next: feedback, the queue, or the payment screen again.
 */
package sg.com.zalvelor.zalvelor.Payments.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sg.com.zalvelor.standin.PaymentApi;
import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Feedback.Views.FeedBackActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Queue.Views.QueueListActivity;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentInvoiceActivityTest extends OnStandIn {

    /** The menu's Payment tile (the member logged in): the shell opens the payment screen. */
    private static PaymentInvoiceActivity paymentScreen() {
        // The "from" extra set to "makepayment" makes the shell start the payment screen as soon
        // as it is set up, so the first started intent is the one asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "makepayment");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentInvoiceActivity.class.getName(), started.getComponent().getClassName());
        // the screens started before (the login's home) are not this test's to look at
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The payment screen is built from the exact intent the shell started, so it receives
        // whatever extras the shell put on it.
        PaymentInvoiceActivity screen = Robolectric.buildActivity(PaymentInvoiceActivity.class, started).setup().get();
        // The invoices load in the background, so a non-null adapter on the list is the sign that
        // loading has finished.
        waitFor(() -> ((ListView) screen.findViewById(R.id.lv_invoices)).getAdapter() != null);
        return screen;
    }

    /**
     * My cards → add a card → checked and saved → back on the payment screen (the card list was
     * opened from it), which then pays with it.
     */
    private static void saveCard(PaymentInvoiceActivity screen) {
        tap(screen.findViewById(R.id.btn_cards));
        // The card list is built from the intent the payment screen started. The details screen is
        // built the same way from the list's intent.
        CardListsActivity list = Robolectric.buildActivity(CardListsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        tap(list.findViewById(R.id.btn_addcard));
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) details.findViewById(R.id.editText_cardholder)).setText("TAN AH KOW");
        ((EditText) details.findViewById(R.id.editText_cardnumber)).setText("4111111111111111");
        ((EditText) details.findViewById(R.id.editText_expirydatemonth)).setText("12");
        ((EditText) details.findViewById(R.id.editText_expirydateyear)).setText(String.valueOf(java.time.Year.now().getValue() + 2));
        ((EditText) details.findViewById(R.id.editText_cvv)).setText("123");
        // The expiry year above is two years after the current year, so the card is still valid
        // whenever the test runs.
        Button save = details.findViewById(R.id.btnsave_card);
        tap(save);
        // The first tap must leave the button labelled action_save before the second tap saves. A
        // second tap made too early would meet the wrong label.
        waitFor(() -> save.getText().toString().equals(details.getString(R.string.action_save)));
        tap(save);
        // Confirming the save dialog and then idling the main looper lets the click's navigation
        // run before the started intent is read.
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After saving, the details screen opens the payment screen again. The loop below takes
        // the remaining intents off the queue, one per call.
        assertEquals(PaymentInvoiceActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        while (shadowOf(details).getNextStartedActivity() != null) {
        }
    }

    /** Pays with the method at that position and gives the gateway's page the screen opens. */
    private static PaymentWebActivity payOnGateway(PaymentInvoiceActivity screen, int method) {
        ((Spinner) screen.findViewById(R.id.sp_pay_method)).setSelection(method);
        // The gateway page starts after the payment request returns, so the test waits for it with
        // peek, which leaves the intent in the queue for the next line.
        tap(screen.findViewById(R.id.btn_pay));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent web = shadowOf(screen).getNextStartedActivity();
        // The payment URL must point at the local server on 127.0.0.1.
        assertTrue(web.getStringExtra("payurl").startsWith("http://127.0.0.1"));
        return Robolectric.buildActivity(PaymentWebActivity.class, web).setup().get();
    }

    /** The transaction the page pays, as the gateway holds it. */
    private PaymentApi.Transaction paying(PaymentWebActivity page) {
        // The page's "ID" extra is a string, so it is parsed to an int before the transaction is
        // looked up on the server.
        return server.payments.transaction(Integer.parseInt(page.getIntent().getStringExtra("ID")));
    }

    /** The page's polls go on while the gateway has no answer; none shows a dialog. */
    private static void pollStaysPending() {
        // Advancing the main clock by 6 seconds lets at least one 5-second poll fire while the
        // server has no answer yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Waits for the dialog with the text, the page's clock running (it polls every 5 seconds). */
    private static AlertDialog waitForMessage(String text) {
        waitFor(() -> {
            // Each round advances the clock by 100 ms, so a 5-second poll fires after about 50
            // rounds. The loop stops once the latest dialog is an AlertDialog whose message
            // contains the text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains(text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aBillPaidByCardIsPendingUntilTheGatewayTakesItThenAsksForFeedback() {
        logInAsMember();
        PaymentInvoiceActivity screen = paymentScreen();
        saveCard(screen);
        ListView invoices = screen.findViewById(R.id.lv_invoices);
        // The seeded member has exactly one open invoice. Its row reads as the bill's title and
        // number, a newline, then the currency and amount.
        assertEquals(1, invoices.getCount());
        assertEquals("Clinic bill · INV101-0042\nSGD 45.50", invoices.getItemAtPosition(0));
        ((EditText) screen.findViewById(R.id.et_pay_password)).setText(Seed.MEMBER_PASSWORD);

        // Position 0 of the method spinner is card, which the next assertion checks on the
        // server's record.
        PaymentWebActivity page = payOnGateway(screen, 0);
        PaymentApi.Transaction bill = paying(page);
        assertEquals("Card", bill.method);
        pollStaysPending();
        assertEquals("Pending", bill.status);

        // Once the server marks the transaction paid, the next poll shows the success dialog.
        // Pressing OK starts the feedback screen with the transaction id as a string.
        server.payments.markPaid(bill.id);
        waitForMessage(page.getString(R.string.payment_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent feedback = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(String.valueOf(bill.id), feedback.getStringExtra("transID"));
    }

    @Test
    public void aTeleconsultFeePaidByGrabPayJoinsTheMedicalCentresQueue() {
        logInAsMember();
        PaymentInvoiceActivity screen = paymentScreen();
        // Tapping the teleconsult button adds a second invoice. The waitFor covers its loading,
        // and the list then checks the new row at position 1.
        tap(screen.findViewById(R.id.btn_teleconsult));
        ListView invoices = screen.findViewById(R.id.lv_invoices);
        waitFor(() -> invoices.getCount() == 2);
        assertEquals(1, invoices.getCheckedItemPosition());
        // paid now or not at all: not at the clinic
        assertEquals(4, ((Spinner) screen.findViewById(R.id.sp_pay_method)).getCount());

        // Position 1 is GrabPay, and the teleconsult fee is 25.00.
        PaymentWebActivity page = payOnGateway(screen, 1);
        PaymentApi.Transaction fee = paying(page);
        assertEquals("GrabPay", fee.method);
        assertEquals("25.00", fee.amount);
        server.payments.markPaid(fee.id);
        waitForMessage(page.getString(R.string.payment_success)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the success dialog, the queue screen starts later than the click, so the test
        // waits for it instead of idling once.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        QueueListActivity queue = Robolectric.buildActivity(QueueListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("ZV TUAS MEDICAL CENTRE", ((TextView) queue.findViewById(R.id.lbl_queue_clinic)).getText().toString());
        assertEquals(queue.getString(R.string.queue_incomplete_consult), ((TextView) queue.findViewById(R.id.txt_msg_squence)).getText().toString());
        // The server's record notes that paying the fee put the member in the queue.
        assertTrue(fee.queued);
    }

    @Test
    public void aRefusedPaymentAWrongPasswordAndPayingAtTheClinic() {
        logInAsMember();
        PaymentInvoiceActivity screen = paymentScreen();
        saveCard(screen);
        // the wrong password: the service's message, and nothing sent to the gateway
        ((EditText) screen.findViewById(R.id.et_pay_password)).setText("wrong");
        // With the wrong password, the service's message appears and the screen starts nothing.
        // The assertNull checks both that no gateway page and no other screen opened.
        tap(screen.findViewById(R.id.btn_pay));
        waitForMessage("password is incorrect");
        assertNull(shadowOf(screen).getNextStartedActivity());

        // the gateway refuses: back to the payment screen through the shell
        ((EditText) screen.findViewById(R.id.et_pay_password)).setText(Seed.MEMBER_PASSWORD);
        PaymentWebActivity page = payOnGateway(screen, 0);
        // A failed status on the server makes the page's next poll show payment_failed. OK then
        // sends the member back through the shell with "from" set to "makepayment".
        server.payments.markFailed(paying(page).id);
        waitForMessage(page.getString(R.string.payment_failed)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("makepayment", shadowOf(page).getNextStartedActivity().getStringExtra("from"));

        // paid at the clinic, the bill leaves the list
        screen = paymentScreen();
        Spinner methods = screen.findViewById(R.id.sp_pay_method);
        // The last method in the spinner is paying at the clinic.
        methods.setSelection(methods.getCount() - 1);
        tap(screen.findViewById(R.id.btn_pay));
        waitForMessage("at the counter");
        // This looks up the transaction created for the refused gateway payment. The test
        // therefore expects paying at the clinic to change that same transaction to "Pay at
        // clinic".
        assertEquals("Pay at clinic", server.payments.transaction(paying(page).id).status);
        screen = paymentScreen();
        // A fresh payment screen lists no invoices. The no-invoice text view holds a message.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_invoices)).getCount());
        assertFalse(((TextView) screen.findViewById(R.id.txt_no_invoice)).getText().toString().isEmpty());
    }
}
