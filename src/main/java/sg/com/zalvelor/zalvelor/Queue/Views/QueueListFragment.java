/*
 * Shows the user's current queue entries fetched from the server and a list of past clinics read
 * from local tables, and lets the user open a queue entry, queue again at a past clinic or search
 * for clinics. onCreateView runs init, viewbyid, callqueueviewapi, getPastClinicQueue and setEvent
 * in that order, because later steps use the preferences, database helpers and views that earlier
 * steps set. Queue data goes from the VolleyQueueView callback into lstqueueview, and LoadDataList
 * turns it into a new adapter and the shared badge count. Tapping a past clinic requests that
 * clinic by id, reads it back from the local clinic table and opens either registration or profile
 * selection.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.com.zalvelor.zalvelor.Clinic.Api.VolleyClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Views.SearchClinicFragment3;
import sg.com.zalvelor.zalvelor.CustomUI.CustomListView;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ResponseDownloadStatus;
import sg.com.zalvelor.zalvelor.Queue.Api.VolleyQueueView;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.Utils.PermissionUtils;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class QueueListFragment extends Fragment {
    /**
     * Both lists have setExpanded(true) called on them in viewbyid.
     */
    CustomListView lvqueuelist,lvqpastclinic;
    DBQueueRequest upRQL;
    /**
     * Read in init; an empty string makes callqueueviewapi and getPastClinicQueue do nothing.
     */
    String usertoken;
    Context _mcontext;
    DBClinicInfo dbclinic;
    DBPastClinic dbpastclinic;
    /**
     * Per instance, so it refers to the view created by this fragment.
     */
    private TextView QueueNotFound;
    TextView lbl_nopastclinic;
    SharedPreferences pref_constant = null;
    SharedPreferences preferences = null;
    /**
     * Elapsed-realtime time of the last accepted queue item tap; taps less than 1000 ms after it
     * are dropped.
     */
    private long mLastClickTime = 0;
    public PastClinicAdapter pastadapter;
    public QueueListAdapter adapter;
    /**
     * Stays null until the queue request succeeds, and is then replaced as a whole; item clicks
     * index into it by list position.
     */
    public List<QueuelistView> lstqueueview;
    /**
     * Cleared and rebuilt by getPastClinicQueue, in the order the past-clinic rows come back; item
     * clicks index into it by position.
     */
    List<ClinicInfo> lstpastclinic=new ArrayList<>();
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "QueueListFragment"); // save the tab selected
        super.onSaveInstanceState(outState);
    }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);


    // requestCode is not checked, so an OK result from any activity started by this fragment
    // reloads the queue.
    if (resultCode == Activity.RESULT_OK) {
        callqueueviewapi();
    }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View vuQueuelist = inflater.inflate(R.layout.fragment_queue_list, container, false);
        // Inflate the layout for this fragment
        init();
        viewbyid(vuQueuelist);
        // Needs usertoken and preferences from init and QueueNotFound from viewbyid, because the
        // success path ends in LoadDataList.
        callqueueviewapi();
        getPastClinicQueue();
        setEvent();


        return vuQueuelist;
    }
    public void init()
    {
        // Mode 0 is MODE_PRIVATE; this file holds the access token and the account-verified flag
        // read later.
        preferences=getActivity().getSharedPreferences(getActivity().getString(R.string.preference_name), 0);
        pref_constant = getActivity().getSharedPreferences(getString(R.string.preference_constant), getActivity().MODE_PRIVATE);
        // The toolbar button is a static view on HomeActivity; setEvent replaces its click handler
        // with this fragment's search action.
        HomeActivity.img_toolbar_btn_select.setVisibility(View.VISIBLE);
        HomeActivity.img_toolbar_btn_select.setImageResource(R.drawable.ico_search);
        if(RerouteActivity.reroute_item!=null) {
            RerouteActivity.reroute_item.setVisibility(View.GONE);
        }
        usertoken= preferences.getString(getString(R.string.pref_login_Access_token),"");
        upRQL=new DBQueueRequest(getActivity());
        dbclinic=new DBClinicInfo(getActivity());
        dbpastclinic=new DBPastClinic(getActivity());
        _mcontext=getActivity();
    }
    public void viewbyid(View vuQueuelist)
    {
        lvqueuelist= vuQueuelist.findViewById(R.id.lvqueuelist);
        lvqpastclinic=(CustomListView)vuQueuelist.findViewById(R.id.lvqpastclinic);
        lvqueuelist.setExpanded(true);
        lvqpastclinic.setExpanded(true);
        lbl_nopastclinic=(TextView)vuQueuelist.findViewById(R.id.lbl_nopastclinic);
        QueueNotFound= vuQueuelist.findViewById(R.id.txt_queue_not_found);
        final SwipeRefreshLayout _pullToRefresh = vuQueuelist.findViewById(R.id.pullToRefresh);
        // Pull-to-refresh reloads only the current queue, not past clinics, and stops the spinner
        // at once because the request is asynchronous and is not awaited.
        _pullToRefresh.setOnRefreshListener(() -> {
            callqueueviewapi();
            _pullToRefresh.setRefreshing(false);
        });
    }
    public void setEvent()
    {


        lvqueuelist.setOnItemClickListener((arg0, arg1, i, arg3) -> {
            // Example: last accepted tap at 5000 ms and a new tap at 5600 gives 600 < 1000, so it
            // is ignored; a tap at 6100 is accepted and becomes the new mark.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();


            QueuelistView qlist = lstqueueview.get(i);

            Intent intent = new Intent(getActivity(),QueueDetailActivity.class);
            intent.putExtra("queue_object",qlist);

            // Request code 1; a RESULT_OK coming back from the detail screen reloads the queue
            // through onActivityResult.
            startActivityForResult(intent,1);

        });
        lvqpastclinic.setOnItemClickListener((parent, view, position, id) -> {
            // Unlike the queue list, these taps are not debounced.
            ClinicInfo cinfo=lstpastclinic.get(position);
            callvolleyclinicbyId(cinfo.get_id(),cinfo);
        });

        // A tap opens search only when location is already granted; otherwise the check starts a
        // request or shows a dialog, and the user has to tap again.
        HomeActivity.img_toolbar_btn_select.setOnClickListener(v -> {
            if (!checkLocationPermission()) {
                return;
            }
            Intent intent = new Intent(_mcontext, SearchClinicFragment3.class);
            startActivity(intent);
        });
    }


    private boolean checkLocationPermission() {
        // Either fine or coarse location is enough; the method returns false only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Below Android M nothing is requested, and the method just returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // When fine location was refused with "never ask again", a dialog is shown instead
                // of a request. The request goes through the activity with code 123, so this
                // fragment's empty onRequestPermissionsResult does not act on it.
                if (PermissionUtils.neverAskAgainSelected(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtils.displayNeverAskAgainDialog(getActivity(), " LOCATION ");
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public void callqueueviewapi()
    {
        // Three gates run in turn: a non-empty token, a network connection and the verified flag;
        // an unverified account gets an alert and no request is sent.
        if(!usertoken.equals("")) {
            if (Util.hasInternetConnection(Objects.requireNonNull(getActivity()))) {
                if(!preferences.getBoolean(getString(R.string.pref_is_account_verified),false)){
                    Util.showAlertDialog(getActivity(),getString(R.string.error_response_invalidtoken_message),getString(R.string.error_response_upload_profile_status_InvalidUserToken));
                }else {
                    new VolleyQueueView(getActivity()).GetQueueViewJsonData(usertoken, new VolleyQueueView.VolleyCallback() {
                        @Override
                        public void onSuccess(List<QueuelistView> queuelist) {
                            lstqueueview = queuelist;
                            LoadDataList();
                        }

                        @Override
                        public void onFail(String errorcode, String errormessage) {
                            // Failure shows the server's code and message and leaves the current
                            // list and adapter unchanged.
                            Util.showAlertDialog(getActivity(), errorcode, errormessage);
                        }

                    });
                }
            } else {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            }
        }
    }
    public void LoadDataList()
    {
// Add a countBadge
        CountBadge();
        // A null list and an empty list both show the "not found" label.
        if(lstqueueview!=null)
        {
            if(lstqueueview.size()==0)
            {
                QueueNotFound.setVisibility(View.VISIBLE);
            }
            else
            {
                QueueNotFound.setVisibility(View.GONE);
            }
        }else{
            QueueNotFound.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every load instead of updating the old one.
        adapter=new QueueListAdapter(_mcontext,lstqueueview);
        adapter.notifyDataSetChanged();
        lvqueuelist.setAdapter(adapter);
    }

    private void CountBadge() {
        // Counts the entries whose status code passes ReadQueuePredicate and stores the count in
        // the static BadgeCount.QUEUE_BADGE; for example, codes 200, 400 and 301 give 2.
        BadgeCount.QUEUE_BADGE = Lists.newArrayList(Collections2.filter(lstqueueview, new ReadQueuePredicate())).size();
    }

    class ReadQueuePredicate
            implements Predicate<QueuelistView> {
        @Override
        public boolean apply(QueuelistView qlv) {
            // Only these three status codes are counted; every other code is left out of the
            // badge.
            if (qlv.getStatuscode() == 200 || qlv.getStatuscode() == 300 || qlv.getStatuscode() == 301) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void getPastClinicQueue()
    {
        // Clearing first keeps repeated calls from adding duplicate entries.
        lstpastclinic.clear();
        if(!usertoken.equals("")) {
            // Only past-clinic rows of type "Q" are used, and each clinic id is looked up in the
            // local clinic table.
            List<PastClinic> lstclinic=dbpastclinic.getpastclinicbytype("Q");

            for(PastClinic pc:lstclinic)
            {
                ClinicInfo cinfo=dbclinic.getClinicInfo(pc.getClinicid());

                lstpastclinic.add(cinfo);
            }

            // With no clinics the list keeps whatever adapter it already had and only the empty
            // label is shown.
            if(lstpastclinic.size()>0){
                LoadPastClinic();
                lbl_nopastclinic.setVisibility(View.GONE);
            }
            else {
                lbl_nopastclinic.setVisibility(View.VISIBLE);
            }

        }
    }
    public void LoadPastClinic(){

        pastadapter=new PastClinicAdapter(getActivity(),lstpastclinic);
        pastadapter.notifyDataSetChanged();
        lvqpastclinic.setAdapter(pastadapter);
    }


    /**
     * When offline this does nothing and shows no dialog, unlike callqueueviewapi.
     */
    public void callvolleyclinicbyId(int clinicid, ClinicInfo pclinic) {
        if (Util.hasInternetConnection(getActivity())) {
            VolleyClinicInfo vlyCliniclinfo = new VolleyClinicInfo(getActivity());
            vlyCliniclinfo.GetClinicbyidJson("" + clinicid, new VolleyClinicInfo.VolleyCallback() {
                @Override
                public void onSuccess(boolean result) {
                    ClinicInfo clinciinfo=new ClinicInfo();
                    DBClinicInfo dbCliniclinInf = new DBClinicInfo(getActivity());
                    // The queue flag, telemed flag and hecode come from the freshly read row,
                    // while the clinic id, hecode and name passed as extras come from the tapped
                    // list entry.
                    clinciinfo=dbCliniclinInf.getClinicInfo(clinicid);
                    if(clinciinfo.is_isQueueEnabled()) {

                        List<MedicalProfile> lstmedpro = new ArrayList<>();
                        String memberid = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE).getString(getString(R.string.pref_login_memberId), "");
                        DBMedProfile dbMedProfile = new DBMedProfile(getActivity());
                        lstmedpro = dbMedProfile.getMedProfilebyMemberid(memberid);
                        // Exactly one medical profile goes straight to registration with a
                        // prefilled status marked "U". Zero or several profiles go to
                        // ProfileDownloadStatusActivity with caseNumber 0, and the host activity
                        // is finished.
                        if (lstmedpro.size()==1) {
                            ResponseDownloadStatus down_status = new ResponseDownloadStatus();
                            down_status.setClinic(lstmedpro.get(0).getClinic_id());
                            down_status.setDownloaded("U");
                            down_status.setNricname(lstmedpro.get(0).getNric_name());
                            down_status.setNric(lstmedpro.get(0).getNric());
                            down_status.setNrictype(lstmedpro.get(0).getNric_type()+"");
                            down_status.setMemberid(lstmedpro.get(0).getMemberid());
                            down_status.setDob(lstmedpro.get(0).getDob());
                            down_status.setGender(lstmedpro.get(0).getGender());
                            down_status.setHecode(clinciinfo.getHecode());
                            Intent intent = new Intent(getActivity(), RegisterQueueActivity.class);
                            intent.putExtra("patientnric",lstmedpro.get(0).getNric());
                            // The mobile extra is the country code and the number joined with no
                            // separator.
                            intent.putExtra("patientmobile",lstmedpro.get(0).getTel1_code()+lstmedpro.get(0).getTel1());
                            intent.putExtra("clinicid", pclinic.get_id());
                            intent.putExtra("hecode", pclinic.getHecode());
                            intent.putExtra("from", "queuelist");
                            intent.putExtra("download_status",down_status);
                            intent.putExtra("clinicname", pclinic.get_name());
                            // The extra carries the clinic's own value only when it equals "Y"
                            // ignoring case; any other value is sent as an empty string.
                            if(clinciinfo.getIsTelemed().equalsIgnoreCase("Y"))
                                intent.putExtra("isTelemed",clinciinfo.getIsTelemed());
                            else
                                intent.putExtra("isTelemed","");
                            _mcontext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(_mcontext, ProfileDownloadStatusActivity.class);
                            intent.putExtra("caseNumber", 0);
                            intent.putExtra("clinicid", pclinic.get_id());
                            intent.putExtra("hecode", pclinic.getHecode());
                            intent.putExtra("clinicname", pclinic.get_name());
                            intent.putExtra("from", "queuelist");
                            if(clinciinfo.getIsTelemed().equalsIgnoreCase("Y"))
                                intent.putExtra("isTelemed",clinciinfo.getIsTelemed());
                            else
                                intent.putExtra("isTelemed","");
                            _mcontext.startActivity(intent);
                            getActivity().finish();
                        }
                    }else
                    {
                        // A clinic with queueing disabled gets an alert and no screen is opened.
                        Util.showAlertDialog(getActivity(),getResources().getString(R.string.menu_queue),getResources().getString(R.string.clinic_not_allow_queue));
                    }
                }

                @Override
                public void onFail(String errorcode, String message) {
                    Util.showAlertDialog(getActivity(), errorcode, message);
                }


            });
        }
    }

    /**
     * Left empty, so permission results are not handled in this fragment.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
    }

}
