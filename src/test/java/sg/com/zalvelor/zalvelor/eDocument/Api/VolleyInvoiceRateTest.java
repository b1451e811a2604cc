/*
 * Rates an invoice through VolleyInvoiceRate and checks both the reply and its effect. After one
 * rating, VolleyAllEDocument returns the invoice as rated, in both its receipt list and its data
 * list. A repeat rating, a rating out of range, an unknown id and another member's invoice are
 * each refused with the server's message. rate() turns each callback into "ok: " or "failed: "
 * text, so every outcome compares as a string.
 */
package sg.com.zalvelor.zalvelor.eDocument.Api;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

@RunWith(RobolectricTestRunner.class)
public class VolleyInvoiceRateTest extends OnStandIn {

    /** The rating's answer: "ok: message" or "failed: message". */
    private static String rate(String token, String invoiceId, int rating) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // The body carries the payment transaction's numeric id under "invoiceID", not the invoice
        // number.
        JSONObject body = new JSONObject().put("invoiceID", invoiceId).put("rating", rating);
        new VolleyInvoiceRate(RuntimeEnvironment.getApplication()).GetInvoiceRating(body, token, new VolleyInvoiceRate.VolleyCallback() {
            public void onSuccess(String result) { answer.set("ok: " + result); }
            public void onFail(String code, String message) { answer.set("failed: " + message); }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void aMemberRatesTheirInvoiceOnce() throws Exception {
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        // The invoice number is looked up as its payment transaction, whose id is what the rating
        // call takes.
        String bill = String.valueOf(server.payments.transactionOf("INV101-0042").id);
        assertEquals("ok: Thank you for rating invoice INV101-0042.", rate(token, bill, 4));

        AtomicReference<eDocument> documents = new AtomicReference<>();
        new VolleyAllEDocument(Robolectric.buildActivity(HomeActivity.class).setup().get()).GetAllEDocument(token, new JSONObject(),
                new VolleyAllEDocument.VolleyCallback() {
                    public void onSuccess(eDocument ed) { documents.set(ed); }
                    public void onFail(String code, String message) { }
                });
        waitFor(() -> documents.get() != null);
        // "Y" must appear in both lists that describe the invoice.
        assertEquals("Y", documents.get().getInvoiceReceipt().get(0).getIsRate());
        assertEquals("Y", documents.get().getData().get(0).getInvoiceIsRate());

        assertEquals("failed: Invoice INV101-0042 is already rated.", rate(token, bill, 5));
        // A rating of 6 on the already-rated invoice gets the range message, not the already-rated
        // one, so the range is checked first.
        assertEquals("failed: A rating is from 1 to 5.", rate(token, bill, 6));
        assertEquals("failed: No invoice 9999.", rate(token, "9999", 3));
        // A payment is added for the FIN-holding member at clinic 102. The first member's token
        // must then be refused on it.
        String other = String.valueOf(server.payments.add(server.members.byNric(Seed.WORKER_FIN), server.clinics.byId(102),
                "INV102-0007", "12.00", "bill").id);
        assertEquals("failed: The invoice is not the member's.", rate(token, other, 3));
    }
}
