/*
 * Lists the stored document set through eDocumentContentAdapter with tab number 1, the tab that
 * eDocumentContentFragment reads as invoice/receipt entries. When nothing is stored, a freshly
 * constructed eDocument is passed instead, so the adapter is never handed null.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

/**
 * The member's invoices and receipts of the documents last fetched (eDocumentGlobal).
 */
public class InvoiceFragment extends Fragment {

    public static InvoiceFragment newInstance(int page, String title) {
        return new InvoiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edocument_list, container, false);
        ListView list = view.findViewById(R.id.lv_edocument);
        // Tab 1 must match the numbering in eDocumentContentFragment.open, where tab 1 indexes
        // getInvoiceReceipt() by row position.
        list.setAdapter(new eDocumentContentAdapter(getActivity(), eDocumentGlobal.eDocument == null ? new eDocument() : eDocumentGlobal.eDocument, 1));
        view.findViewById(R.id.txt_edoc_empty).setVisibility(list.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
