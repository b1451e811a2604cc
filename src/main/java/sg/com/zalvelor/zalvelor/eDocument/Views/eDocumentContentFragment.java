/*
 * Lists one kind of document from the set in eDocumentGlobal, chosen by the tab number kept in the
 * fragment arguments, and acts on row taps. open maps a tapped position back to the same list the
 * adapter shows for that tab. Report-like rows first ask the server for the file's URL through
 * VolleyLabWebURL and then start WebPDFActivity. Invoice rows with a positive outstanding amount
 * send the member to HomeActivity's payment flow. onCreateView sets tab before any click listener
 * exists, so open always sees it set.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLabWebURL;
import sg.com.zalvelor.zalvelor.LabResult.Models.LabWebURLResponse;
import sg.com.zalvelor.zalvelor.LabResult.Models.RequestLabResultWebURL;
import sg.com.zalvelor.zalvelor.LabResult.View.WebPDFActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;
import sg.com.zalvelor.zalvelor.eDocument.Entities.InvoiceReceipt;
import sg.com.zalvelor.zalvelor.eDocument.Entities.LabRadReport;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocData;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

/**
 * One page of the e-document tab: the documents of one kind (the tab numbers of
 * eDocumentContentAdapter). A report opens in WebPDFActivity once its file's URL is looked up; an
 * invoice with an amount outstanding opens the payment screen.
 */
public class eDocumentContentFragment extends Fragment {
    /**
     * Copied from the arguments in onCreateView; open reads it to pick the list that a row
     * position belongs to.
     */
    private int tab;

    /**
     * The tab number is stored under "tab" in the arguments rather than in a field, because the
     * framework restores arguments when it recreates the fragment.
     */
    public static eDocumentContentFragment newInstance(int tab, ViewPager pager) {
        eDocumentContentFragment fragment = new eDocumentContentFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tab = getArguments().getInt("tab");
        View view = inflater.inflate(R.layout.fragment_edocument_list, container, false);
        ListView list = view.findViewById(R.id.lv_edocument);
        TextView empty = view.findViewById(R.id.txt_edoc_empty);
        eDocument documents = eDocumentGlobal.eDocument;
        // Without a stored set the list gets no adapter, so the visibility check below tests for a
        // null adapter before counting rows.
        if (documents != null) {
            list.setAdapter(new eDocumentContentAdapter(getActivity(), documents, tab));
        }
        empty.setVisibility(list.getAdapter() == null || list.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        // The lambda captures the documents reference taken above, so a tap indexes the same set
        // that filled the adapter even if eDocumentGlobal is replaced later. With a null set there
        // are no rows, so no taps arrive.
        list.setOnItemClickListener((parent, row, position, id) -> open(documents, position));
        return view;
    }

    private void open(eDocument documents, int position) {
        // Tab 0 mixes kinds. The row's data type is upper-cased with Locale.ROOT, so "invoice" and
        // "Invoice" both match "INVOICE". That type chooses between the payment path and the
        // report path; any type not listed does nothing.
        if (tab == 0) {
            eDocData d = documents.getData().get(position);
            String type = d.geteDocDataType().toUpperCase(Locale.ROOT);
            if (type.equals("INVOICE")) {
                payIfOutstanding(d.getInvoiceOutstandingAmount());
            } else if (type.equals("LABREPORTS") || type.equals("REPORT") || type.equals("FORM")
                    || type.equals("OTHER") || type.equals("CERT")) {
                openReport(d.getLabRadConsentOtherReportID(), d.getLabRadConsentOtherDisplayFileName());
            }
        } else if (tab == 1) {
            // Tab 1 indexes getInvoiceReceipt(), the same list that InvoiceFragment's adapter is
            // built from with tab 1.
            InvoiceReceipt entry = documents.getInvoiceReceipt().get(position);
            // Only entries with an invoice ID lead to payment; entries with an empty ID, whose
            // payment modes FinFragment lists, do nothing on tap.
            if (!entry.getInvoiceID().equals("")) {
                payIfOutstanding(entry.getOutstandingAmount());
            }
        } else if (tab != 4) {
            // Tab 4 has no tap action. For the other tabs, the number picks the list: 2 is lab, 3
            // is rad, 5 is cert, 6 is consent, and any other number is getOther(). For example,
            // row 0 on tab 6 opens getConsent().get(0).
            LabRadReport report = (tab == 2 ? documents.getLab() : tab == 3 ? documents.getRad()
                    : tab == 5 ? documents.getCert() : tab == 6 ? documents.getConsent() : documents.getOther()).get(position);
            openReport(report.getLabRadReportID(), report.getDisplayFileName());
        }
    }

    /** The member's pending bills are paid on the payment screen that the shell opens. */
    private void payIfOutstanding(String outstanding) {
        // The amount is a string; a non-numeric value makes parseDouble throw
        // NumberFormatException. "0.00" does nothing, while "12.50" starts HomeActivity with
        // from=makepayment. CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already on the back
        // stack instead of stacking a new one.
        if (Double.parseDouble(outstanding) > 0) {
            startActivity(new Intent(getActivity(), HomeActivity.class).putExtra("from", "makepayment")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Sends the report ID with the member's access token. On success it opens the returned URL in
     * WebPDFActivity under the given title; on failure it shows the server's message in an alert
     * with that title.
     */
    private void openReport(String reportId, String title) {
        Context ctx = getActivity();
        // An empty string is sent as the token when none was saved.
        String token = ctx.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        RequestLabResultWebURL request = new RequestLabResultWebURL(reportId);
        new VolleyLabWebURL(ctx).GetLabWebURL(token, request.StringtoJsonObject(request.objecttoJson()), new VolleyLabWebURL.VolleyCallback() {
            @Override
            public void onSuccess(LabWebURLResponse response) {
                // The reply can arrive after the fragment has been detached, and startActivity on
                // a detached fragment throws, so isAdded guards it.
                if (isAdded()) {
                    startActivity(new Intent(ctx, WebPDFActivity.class).putExtra("URLContent", response.getLabURL()).putExtra("title", title));
                }
            }

            @Override
            public void onFail(String errorcode, String errormessage) {
                if (isAdded()) {
                    // The alert uses the activity captured before the request was sent, so it does
                    // not depend on getActivity() at reply time.
                    Util.showAlertDialog(ctx, title, errormessage);
                }
            }
        });
    }
}
