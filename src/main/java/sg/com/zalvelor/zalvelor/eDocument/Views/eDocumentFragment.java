/*
 * Hosts the e-document pager and its tabs, then fetches all of the member's documents with the
 * saved access token. On success the result goes into the static eDocumentGlobal.eDocument, which
 * the page fragments read when they build their lists, and the pager adapter is told that the data
 * changed. On failure an alert titled with the e-documents menu label shows the server's message.
 */
package sg.com.zalvelor.zalvelor.eDocument.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Api.VolleyAllEDocument;
import sg.com.zalvelor.zalvelor.eDocument.Controllers.eDocumentGlobal;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

/**
 * The home shell's e-document tab: the member's documents fetched once per view, shared through
 * eDocumentGlobal, and shown by kind on the pages of eDocumentPagerAdapter.
 */
public class eDocumentFragment extends Fragment {
    /**
     * Kept as a field so that the asynchronous success callback can notify it.
     */
    private eDocumentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edocument, container, false);
        ViewPager viewPager = view.findViewById(R.id.edoc_viewpager);
        TabLayout tabs = view.findViewById(R.id.edoc_tabs);
        adapter = new eDocumentPagerAdapter(getChildFragmentManager(), getActivity(), viewPager);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);

        String token = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        // the server knows the member by the token
        new VolleyAllEDocument(getActivity()).GetAllEDocument(token, new JSONObject(), new VolleyAllEDocument.VolleyCallback() {
            @Override
            public void onSuccess(eDocument ed) {
                // The set is stored before the isAdded check, so it is shared even if this
                // fragment has left the screen by the time the reply arrives.
                eDocumentGlobal.eDocument = ed;
                if (isAdded()) {
                    // Pages created before the reply read a null set and showed their empty-state
                    // text.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String errorcode, String message) {
                if (isAdded()) {
                    // getString and getActivity need an attached fragment, which is why this runs
                    // only after isAdded.
                    Util.showAlertDialog(getActivity(), getString(R.string.menu_edoc), message);
                }
            }
        });
        return view;
    }
}
