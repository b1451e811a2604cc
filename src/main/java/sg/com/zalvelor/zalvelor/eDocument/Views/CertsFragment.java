/*
 * Lists the logged-in member's captures stored on the device. The member ID is read from the app's
 * shared preferences, DBMEDCapture's getMedCaptureList returns that member's rows, and
 * LRCCaptureAdapter draws them in the list layout that the e-document pages share.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Adapter.LRCCaptureAdapter;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.DBMEDCapture;

/**
 * The documents the member captured on the device (DBMEDCapture), newest first.
 */
public class CertsFragment extends Fragment {

    public static CertsFragment newInstance(int page, String title) {
        return new CertsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edocument_list, container, false);
        ListView list = view.findViewById(R.id.lv_edocument);
        // With no saved member ID, the lookup is given an empty string.
        String memberId = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_memberId), "");
        list.setAdapter(new LRCCaptureAdapter(getActivity(), new DBMEDCapture(getActivity()).getMedCaptureList(memberId)));
        // This runs after setAdapter, so the count is that of the rows just loaded. With zero rows
        // the empty-state text shows; otherwise it is hidden.
        view.findViewById(R.id.txt_edoc_empty).setVisibility(list.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
