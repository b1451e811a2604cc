/*
 * Gathers payment modes from the document set last stored in eDocumentGlobal, and lists them
 * through PaymentTypeAdapter. Modes are taken only from invoice/receipt entries whose invoice ID
 * is empty. With no stored set the list stays empty and the empty-state text shows.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Adapter.PaymentTypeAdapter;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;
import sg.com.zalvelor.zalvelor.eDocument.Entities.InvoiceReceipt;
import sg.com.zalvelor.zalvelor.eDocument.Entities.ReceiptPaymentMode;

/**
 * How the member paid: the payment modes of the receipts last fetched (eDocumentGlobal).
 */
public class FinFragment extends Fragment {

    public static FinFragment newInstance(int page, String title) {
        return new FinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edocument_list, container, false);
        ListView list = view.findViewById(R.id.lv_edocument);
        ArrayList<ReceiptPaymentMode> modes = new ArrayList<>();
        // The shared set is null until a fetch has stored one, for instance before
        // eDocumentFragment's request has succeeded.
        if (eDocumentGlobal.eDocument != null) {
            for (InvoiceReceipt entry : eDocumentGlobal.eDocument.getInvoiceReceipt()) {
                // Entries that carry an invoice ID are skipped; those are the entries
                // eDocumentContentFragment sends to payment. For example, entries with IDs "" and
                // "INV1" holding 2 and 1 modes give 2 rows.
                if (entry.getInvoiceID().equals("")) {
                    modes.addAll(entry.getPaymentMode());
                }
            }
        }
        // modes is filled once, here, so later changes to eDocumentGlobal reach this list only
        // when the view is created again.
        list.setAdapter(new PaymentTypeAdapter(getActivity(), modes));
        view.findViewById(R.id.txt_edoc_empty).setVisibility(list.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
