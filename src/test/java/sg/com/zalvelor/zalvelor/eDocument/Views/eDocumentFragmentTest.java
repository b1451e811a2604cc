/*
 * Opens HomeActivity on its e-documents tab and checks eDocumentFragment: its eight tabs, each
 * page's rows, a lab report opened as a downloaded PDF, and an invoice paid and then shown with
 * its receipt. It also checks how a bad token, a malformed reply, an empty reply and a lost
 * connection are handled. The fetched documents live in the static eDocumentGlobal.eDocument.
 * openTab clears it so each test waits for its own fetch, and one test sets it by hand. Pages are
 * child fragments of a ViewPager, found by the "android:switcher" tag that FragmentPagerAdapter
 * assigns.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.PaymentApi;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.LabResult.View.WebPDFActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Api.VolleyAllEDocument;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

@RunWith(RobolectricTestRunner.class)
public class eDocumentFragmentTest extends OnStandIn {
    private HomeActivity home;
    private eDocumentFragment tab;

    /** The bottom bar's E-Documents: the shell's tab. */
    private void openTab() {
        // The static field outlives each test. Clearing it makes the wait in edocTab see this
        // run's fetch, not an older value.
        eDocumentGlobal.eDocument = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "edocuments");
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(home.getString(R.string.menu_edoc), HomeActivity.toolbar_title.getText().toString());
        // The e-documents fragment is hosted in the rlfcontent container.
        tab = (eDocumentFragment) home.getSupportFragmentManager().findFragmentById(R.id.rlfcontent);
    }

    /** The tab, once the member's documents came. */
    private void edocTab() {
        openTab();
        waitFor(() -> eDocumentGlobal.eDocument != null);
        // Drains the activities started while logging in. Later getNextStartedActivity calls then
        // see only what a row tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the login's own screens
        }
    }

    /** The list of the page the member switched to. */
    private ListView page(int position) {
        ViewPager pager = tab.getView().findViewById(R.id.edoc_viewpager);
        // The switch happens without animation, and the main looper is idled so the page's
        // fragment exists before it is looked up by tag.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.edoc_viewpager + ":" + position)
                .getView().findViewById(R.id.lv_edocument);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(text(list.getAdapter().getView(i, null, list), R.id.lbl_desc));
        }
        return labels;
    }

    private static void tapRow(ListView list, int position) {
        // A built row view is passed instead of null, so a click handler that reads the clicked
        // view gets one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theTabListsTheMembersDocumentsByKind() {
        logInAsMember();
        edocTab();
        TabLayout tabs = tab.getView().findViewById(R.id.edoc_tabs);
        // Eight tabs: page 0 lists every document, and pages 1 to 7 each list one kind.
        assertEquals(8, tabs.getTabCount());
        assertEquals("Consent Form", tabs.getTabAt(6).getText().toString());

        ListView all = page(0);
        List<String> labels = labels(all);
        // newest first: the bill the clinic issued today, then the reports and MCs by date
        assertEquals(List.of("Invoice No. INV101-0042", "Lab", "MC", "Lab", "Consent Form", "MC", "Report", "Other", "Cert"), labels);
        View invoice = all.getAdapter().getView(0, null, all);
        assertEquals("S$ 45.50", text(invoice, R.id.txt_amount));
        assertEquals("TAN AH KOW", text(invoice, R.id.lbl_patientName));
        assertEquals("TAN MEI LING", text(all.getAdapter().getView(3, null, all), R.id.lbl_patientName));

        // pages[i - 1] holds the labels expected on page i, in the same newest-first order as page
        // 0.
        String[][] pages = {{"Invoice No. INV101-0042"}, {"Lab", "Lab"}, {"Report"}, {"MC", "MC"}, {"Cert"}, {"Consent Form"}, {"Other"}};
        for (int i = 1; i < 8; i++) {
            assertArrayEquals(pages[i - 1], labels(page(i)).toArray());
        }
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", text(page(3).getAdapter().getView(0, null, page(3)), R.id.lbl_clinicName));
    }

    @Test
    public void aLabReportOpensAsAPdfDownloadedFromItsUrl() throws Exception {
        logInAsMember();
        edocTab();
        // Page 2 holds the lab reports, and row 0 is the newer one.
        tapRow(page(2), 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Full blood count.pdf", open.getStringExtra("title"));
        // The PDF link is the server's base URL followed by the report's path.
        assertEquals(server.url() + "/reports/LR1001.pdf", open.getStringExtra("URLContent"));

        WebPDFActivity pdf = Robolectric.buildActivity(WebPDFActivity.class, open).setup().get();
        assertEquals("Full blood count.pdf", ((TextView) pdf.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.btnimg_share).getVisibility());
        // The download is saved in the cache directory under the document's title.
        File file = new File(pdf.getCacheDir(), "Full blood count.pdf");
        // downloaded, handed to the PDF view, whose error (no native renderer here) closes the dialog
        waitFor(() -> file.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // The first four bytes, read as ISO-8859-1, must be the PDF signature. The screen must
        // stay open despite the renderer error.
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4, "ISO-8859-1"));
        assertFalse(pdf.isFinishing());
    }

    @Test
    public void anUnpaidInvoiceOpensThePaymentScreenAndOncePaidHasItsReceipt() {
        logInAsMember();
        edocTab();
        ListView invoices = page(1);
        View row = invoices.getAdapter().getView(0, null, invoices);
        // An unpaid invoice shows its amount in red.
        assertEquals(home.getColor(R.color.color_red), ((TextView) row.findViewById(R.id.txt_amount)).getCurrentTextColor());
        tapRow(invoices, 0);
        Intent pay = shadowOf(home).getNextStartedActivity();
        // Paying reopens HomeActivity with "makepayment". The flags are compared whole, so any
        // extra flag fails the test.
        assertEquals(HomeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("makepayment", pay.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, pay.getFlags());

        // the member paid by PayNow, and the gateway took it
        PaymentApi.Transaction bill = server.payments.transactionOf("INV101-0042");
        bill.method = "PayNow";
        server.payments.markPaid(bill.id);
        edocTab();
        invoices = page(1);
        List<String> labels = labels(invoices);
        // The invoice page now holds two rows, the invoice and its receipt. The invoice is found
        // by its label, and the receipt is the other row, at 1 - paid.
        assertEquals(2, labels.size());
        int paid = labels.indexOf("Invoice No. INV101-0042");
        assertEquals("0.00", eDocumentGlobal.eDocument.getInvoiceReceipt().get(paid).getOutstandingAmount());
        row = invoices.getAdapter().getView(paid, null, invoices);
        assertEquals(home.getColor(R.color.color_green), ((TextView) row.findViewById(R.id.txt_amount)).getCurrentTextColor());
        View receipt = invoices.getAdapter().getView(1 - paid, null, invoices);
        // The receipt number is "RCP" followed by the transaction id.
        assertEquals("Receipt No. RCP" + bill.id, text(receipt, R.id.lbl_desc));
        assertEquals("S$ 45.50", text(receipt, R.id.txt_amount));
        // nothing is left to pay
        tapRow(invoices, paid);
        // A paid invoice starts nothing when tapped.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aBadReplyOrTokenFailsAndAReplyWithNoListsShowsEmptyPages() throws Exception {
        // Without logInAsMember there is no valid token, so the fetch fails with the server's
        // message.
        openTab();
        assertEquals("Invalid or expired token.", message(waitForAlert()));

        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<eDocument> documents = new AtomicReference<>();
        VolleyAllEDocument.VolleyCallback callback = new VolleyAllEDocument.VolleyCallback() {
            public void onSuccess(eDocument ed) { documents.set(ed); }
            public void onFail(String code, String message) { failed.set(message); }
        };
        VolleyAllEDocument call = new VolleyAllEDocument(home);
        // A reply is fed straight to the parser. An OK status whose lab item lacks most fields
        // ends in onFail with the default message, not a partial success.
        call.setTvResultText(new JSONObject("{Status:'Ok',Data:{lab:[{labRadReportID:'1',nric:'S1234567D'}]}}"), callback);
        assertEquals(home.getString(R.string.default_errormessage), failed.get());
        assertNull(documents.get());

        // An OK reply with empty Data yields empty lists, not nulls.
        call.setTvResultText(new JSONObject("{Status:'Ok',Data:{}}"), callback);
        assertTrue(documents.get().getData().isEmpty() && documents.get().getInvoiceReceipt().isEmpty() && documents.get().getMc().isEmpty());
        eDocumentGlobal.eDocument = documents.get();
        // commitNow attaches the page-0 content fragment at once, so its empty label can be
        // checked right away.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.rlfcontent, eDocumentContentFragment.newInstance(0, null)).commitNow();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_edoc_empty).getVisibility());
    }

    @Test
    public void documentsAskedForWithNoConnectionEndTheWaitWithAMessage() throws Exception {
        logInAsMember();
        // Points the server URL at a free port that is closed again, so the fetch cannot connect.
        try (ServerSocket gone = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://127.0.0.1:" + gone.getLocalPort();
        }
        openTab();
        assertEquals(home.getString(R.string.default_errormessage), message(waitForAlert()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // A failed fetch must close the progress dialog and leave the static documents unset.
        assertNull(eDocumentGlobal.eDocument);
    }
}
