/*
 * Lists the signed-in user's enquiries and refreshes them from the server on every resume, on
 * pull-to-refresh and on taps of the static RerouteActivity.reroute_item. getEnquiryMessage
 * fetches with the stored token, replaces enquiryList, switches between the list and the empty
 * label, and recounts unread entries into the static BadgeCount.ENQUIRY_BADGE. Tapping a row opens
 * EnquiryDetailActivity with that entry and its clinic name. The shared reroute view is hidden
 * when the view is created and when the fragment stops.
 */
package sg.com.zalvelor.zalvelor.Enquiry.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Enquiry.Api.VolleyGetEnquiry;
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryEntity;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class EnquiryFragment extends Fragment {

    ListView lstEnquiry;
    EnquiryDataAdapter adapter;
    SharedPreferences pref_user;
    String usertoken = "";
    /**
     * Elapsed-realtime time of the last accepted reroute tap, used to drop repeated taps.
     */
    private long mLastClickTime = 0;
    TextView txt_errorlabel;

    /**
     * Starts empty in onCreateView and is replaced by each successful fetch; row taps index into
     * whatever list is current.
     */
    ArrayList<EnquiryEntity> enquiryList;

    public static EnquiryFragment newInstance(int param1, String param2) {

        EnquiryFragment fragment = new EnquiryFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "EmergencyFragment"); // save the tab selected
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The reroute item is a static view owned elsewhere, so each access checks it for null
        // first.
        if (RerouteActivity.reroute_item != null)
            RerouteActivity.reroute_item.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_enquiry, container, false);

        pref_user = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // Missing token reads as an empty string, which is still passed to the fetch.
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        enquiryList = new ArrayList<>();

        if (RerouteActivity.reroute_item != null)
            RerouteActivity.reroute_item.setVisibility(View.GONE);

        setID(view);
        setEvents();
        return view;
    }
    public void setEvents() {

        lstEnquiry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent refresh = new Intent(getActivity(), EnquiryDetailActivity.class);
                // The entry is sent as a parcelable under "obj" and its clinic name under
                // "clinicName", the keys EnquiryDetailActivity reads.
                refresh.putExtra("obj", enquiryList.get(i));
                refresh.putExtra("clinicName", EnquiryDataAdapter.clinicName(getActivity(), enquiryList.get(i).getClinicID()));
                getActivity().startActivity(refresh);

            }
        });

        // The listener is attached only if the reroute view exists when setEvents runs; one
        // created later gets no listener from here.
        if (RerouteActivity.reroute_item != null) {
            RerouteActivity.reroute_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        // Example: a tap 600 ms after the last accepted one gives 600 < 1000 and
                        // returns here; a tap 1100 ms after passes.
                        return;
                    }
                    // Only accepted taps move the timestamp, so a burst of fast taps does not keep
                    // extending the window.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    getEnquiryMessage();

                }
            });
        }
    }

    public void setID(View view) {
        lstEnquiry = view.findViewById(R.id.lstEnquiry);
        txt_errorlabel = view.findViewById(R.id.txt_errorlabel);

        final SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {
            getEnquiryMessage();
            // The spinner is cleared as soon as getEnquiryMessage returns, not from its callbacks.
            pullToRefresh.setRefreshing(false);

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from EnquiryDetailActivity, so read states
        // and the badge are recounted.
        getEnquiryMessage();
    }

    public void getEnquiryMessage() {
        try {

            // Offline: a dialog is shown and the current list and badge are left as they are.
            if (!Util.hasInternetConnection(getActivity())) {
                String title_error = getString(R.string.title_internet_require);
                String msg_error = getString(R.string.msg_no_internet_connection_setup);
                Util.showInternetRequiredDialog(getActivity(), title_error, msg_error);

                return;
            }

            VolleyGetEnquiry enquiryAPI = new VolleyGetEnquiry(getActivity());
            enquiryAPI.GetEnquiryList(usertoken, new VolleyGetEnquiry.VolleyCallback() {
                @Override
                public void onSuccess(String successcode, ArrayList<EnquiryEntity> enquiryObj) {
                    // Reset before the recount below so repeated refreshes do not add onto the old
                    // total.
                    BadgeCount.ENQUIRY_BADGE = 0;
                    enquiryList = enquiryObj;
                    //Update the UI adapter
                    if (enquiryList.size() > 0) {
                        txt_errorlabel.setVisibility(View.GONE);
                        lstEnquiry.setVisibility(View.VISIBLE);
                        // A fresh adapter is built from the new list on each non-empty result.
                        setAdapter();
                    } else {
                        // On an empty result the old adapter stays attached but the list is hidden
                        // behind the label.
                        txt_errorlabel.setVisibility(View.VISIBLE);
                        lstEnquiry.setVisibility(View.GONE);
                    }

                    // isRead is compared case-insensitively with "N"; for entries marked "N", "Y"
                    // and "n" the badge ends at 2.
                    for (int i = 0; i < enquiryList.size(); i++) {
                        if (enquiryList.get(i).getIsRead().equalsIgnoreCase("N"))
                            BadgeCount.ENQUIRY_BADGE++;

                    }

                }

                @Override
                public void onFail(String errorcode, String errormessage) {
                    // The server's code and message are ignored; a generic message is shown under
                    // the enquiry menu title.
                    String message = getString(R.string.default_errormessage);

                    Util.showAlertDialog(getActivity(), getString(R.string.menu_enq), message);
                }
            });
        } catch (Exception ex) {
            // Exceptions raised while starting the fetch are printed and dropped.
            ex.printStackTrace();
        }
    }

    public void setAdapter() {
        adapter = new EnquiryDataAdapter(getActivity(), enquiryList);
        lstEnquiry.setAdapter(adapter);
    }
}
