/*
 * Lists the medical certificates from the document set in eDocumentGlobal through MHCAdapter, or a
 * new empty list when no set is stored yet. The empty-state text shows when the adapter has no
 * rows.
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
import sg.com.zalvelor.zalvelor.eDocument.Adapter.MHCAdapter;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;

/**
 * The member's medical certificates (MCs) of the documents last fetched (eDocumentGlobal).
 */
public class MCFragment extends Fragment {

    public static MCFragment newInstance(int page, String title) {
        return new MCFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edocument_list, container, false);
        ListView list = view.findViewById(R.id.lv_edocument);
        // The list from getMc() is passed to the adapter as returned, with no filtering here.
        list.setAdapter(new MHCAdapter(getActivity(), eDocumentGlobal.eDocument == null ? new ArrayList<>() : eDocumentGlobal.eDocument.getMc()));
        view.findViewById(R.id.txt_edoc_empty).setVisibility(list.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
