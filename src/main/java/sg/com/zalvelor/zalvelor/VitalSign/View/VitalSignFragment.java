/*
 * Shows a member's vital-sign records as a paged list, lets the user open one record, and lets
 * them pick several to send onward. onCreateView reads the login token and member id from shared
 * preferences, takes the first stored medical profile and, when it has an NRIC, fetches the first
 * page through VolleyVSign. getVitalSign appends each page to lstlist and advances offset, while
 * LoadVitalSign either rebuilds the adapter from lstlist, finalLoad, isSelect and
 * selected_list_VSign or marks one row. The toolbar text in RerouteActivity toggles isSelect,
 * which decides whether a row tap opens details or toggles membership in selected_list_VSign, the
 * list handed to the clinic picker on upload.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.VitalSign.Api.VolleyVSign;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;
import sg.com.zalvelor.zalvelor.VitalSign.Models.RequestVSign;

public class VitalSignFragment extends Fragment {

    DBMedProfile dbmedprofile;
    DBClinicInfo databaseHandlerClinicInfo;
    SharedPreferences pref_user;

    LinearLayout llnric;
    TextView txtprofilevalue, txt_vsbnric, txt_vslabel, txt_errorlabel;
    Button button_createVS, button_uploadVS;

    ListView lvVSignlist;

    VitalSignAdapter vsadapter;

    ImageView imag_profile;

    Context mContext;
    Context themedContext;

    TextView txtShowMore;
    /**
     * Time of the last accepted tap on either the create or the upload button; both listeners
     * share it, so a tap on one also blocks the other for 1000 ms.
     */
    private long mLastClickTime = 0;

    ArrayList<MedicalProfile> med_list = new ArrayList<>();

    String usertoken = "", memberid = "", name = "", mobile="", nric = "";

    /**
     * Offset sent with the next page request; after every non-empty page it is set to
     * lstlist.size(), so it counts the records already loaded.
     */
    public int offset = 0;

    /**
     * lstlist holds all loaded records in display order, selected_list_VSign the records picked in
     * select mode, and finalLoad turns true once a request returns no rows or fails, being passed
     * to the adapter on each rebuild.
     */
    ArrayList<VitalSign> lstlist = new ArrayList<>();
    ArrayList<VitalSign> selected_list_VSign = new ArrayList<>();
    boolean finalLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The RerouteActivity toolbar views are static fields, so the icon is put back to the
        // refresh drawable here or the change would outlast this fragment.
        RerouteActivity.iv_item.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh_2x));
        if(RerouteActivity.reroute_item != null)
            RerouteActivity.reroute_item.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        RerouteActivity.iv_text.setText(R.string.select);
        RerouteActivity.iv_text.setVisibility(View.VISIBLE);
        RerouteActivity.reroute_item.setVisibility(View.VISIBLE);
        // On return the screen is set from what is already loaded: with no records the list, the
        // select text, the icons and the back button are hidden and the error label is shown.
        if(lstlist != null){
            if(lstlist.size() == 0) {
                lvVSignlist.setVisibility(View.GONE);
                txt_errorlabel.setVisibility(View.VISIBLE);
                RerouteActivity.iv_text.setVisibility(View.GONE);
                RerouteActivity.iv_item.setVisibility(View.GONE);
                HomeActivity.img_toolbar_back_btn.setVisibility(View.GONE);
                txt_vslabel.setVisibility(View.GONE);
            }
            else{
                txt_errorlabel.setVisibility(View.GONE);
                RerouteActivity.iv_item.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth));
                RerouteActivity.iv_text.setVisibility(View.VISIBLE);
            }
        }

        lvVSignlist.smoothScrollToPosition(0);
        // Leaving select mode and rebuilding with position -1 redraws every row under isSelect
        // false; selected_list_VSign is not cleared here, so earlier picks stay in it.
        isSelect = false;
        LoadVitalSign(-1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "VitalSignFragment");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vital_sign, container, false);

        // Token and member id default to empty strings when absent; the token goes with each
        // vital-sign request and the member id picks the stored profiles.
        pref_user = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        memberid = pref_user.getString(getString(R.string.pref_login_memberId), "");

        dbmedprofile = new DBMedProfile(getActivity());

        med_list = dbmedprofile.getMedProfilebyMemberid(memberid);

        themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        mContext = getActivity();
        databaseHandlerClinicInfo = new DBClinicInfo(getActivity());

         RerouteActivity.iv_text.setVisibility(View.VISIBLE);
        RerouteActivity.iv_text.setText(R.string.select);
        RerouteActivity.reroute_item.setVisibility(View.VISIBLE);
        RerouteActivity.iv_item.setVisibility(View.GONE);
        HomeActivity.img_toolbar_back_btn.setVisibility(View.GONE);

        RerouteActivity.iv_item.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth));


        // viewbyid must run before setEvent, because setEvent attaches listeners to the views it
        // looks up.
        viewbyid(view);
        setEvent();

        // Uses the first stored profile for the member, so at least one profile must exist; get(0)
        // on an empty list throws IndexOutOfBoundsException.
        MedicalProfile medicalProfile = med_list.get(0);
        // Only a profile with a non-empty NRIC fills the header and starts the first fetch;
        // otherwise no request is made here and the list stays empty.
        if(!medicalProfile.getNric().equals("")) {
            txtprofilevalue.setText(medicalProfile.getNric_name());
            txt_vsbnric.setText(medicalProfile.getNric());
            nric = medicalProfile.getNric();
            name = medicalProfile.getNric_name();
            // The dialling code and number are joined with no separator, for example code 65 and
            // number 1234 give 651234.
            mobile = medicalProfile.getTel1_code() + medicalProfile.getTel1();
            getVitalSign();
        }
        return view;
    }

    public void viewbyid(View view) {
        this.llnric = (LinearLayout) view.findViewById(R.id.llnric);
        this.txtprofilevalue = (TextView) view.findViewById(R.id.txtprofilevalue);
        this.txt_vsbnric = (TextView) view.findViewById(R.id.txt_vsbnric);
        this.txt_vslabel = (TextView) view.findViewById(R.id.txt_vslabel);
        this.txt_errorlabel = (TextView) view.findViewById(R.id.txt_errorlabel);
        this.lvVSignlist = (ListView) view.findViewById(R.id.lvVSignlist);
        this.button_createVS = (Button) view.findViewById(R.id.button_createVS);
        this.button_uploadVS = (Button) view.findViewById(R.id.button_uploadVS);
        this.imag_profile = (ImageView) view.findViewById(R.id.imag_profile);
    }

    public void setEvent() {
        this.button_createVS.setOnClickListener(createVSignOnclickListener);
        this.button_uploadVS.setOnClickListener(uploadVSignOnclickListener);
        this.lvVSignlist.setOnItemClickListener(vslistOnItemclickListener);
        RerouteActivity.iv_text.setOnClickListener(tvToolbarSelectOnClickEvent);
    }

    boolean isSelect = false;
    View.OnClickListener tvToolbarSelectOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap flips select mode and its label between select and cancel, then rebuilds
            // the whole adapter so every row redraws under the new isSelect value.
            if(isSelect == false) {
                isSelect = true;
                RerouteActivity.iv_text.setText(R.string.cancel);
            }
            else {isSelect = false;
                RerouteActivity.iv_text.setText(R.string.select);
            }
            LoadVitalSign(-1);
        }
    };

    View.OnClickListener createVSignOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // preventing double, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }

            // Example: taps at 5000 ms and 5600 ms of elapsed time; the second sees a gap of 600,
            // under 1000, and returns without opening anything.
            mLastClickTime = SystemClock.elapsedRealtime();

            Intent intent = new Intent(getActivity(), InsertVitalSignActivity.class);
            Bundle bundle = new Bundle();
            // The insert screen gets the name and NRIC as shown in the header text views, and
            // mobile from the field set in onCreateView.
            bundle.putString("name",txtprofilevalue.getText().toString());
            bundle.putString("nric",txt_vsbnric.getText().toString());
            bundle.putString("mobile",mobile);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    View.OnClickListener uploadVSignOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // preventing double, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();

            // Upload needs select mode and at least one picked record; otherwise a warning dialog
            // names the missing step.
            if(isSelect == true) {
                if(selected_list_VSign.size() > 0) {
                    Intent intent = new Intent(getActivity(), VitalSignSelectClinicActivity.class);
                    Bundle bundle = new Bundle();
                    // The selected list travels as a single extra; the empty Bundle added next
                    // contributes no further extras.
                    intent.putExtra("selected_list_VSign", selected_list_VSign);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else{
                    Util.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.warning),
                            getActivity().getResources().getString(R.string.no_vital_sign_upload));
                }
            }
            else{
                Util.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.warning),
                        getActivity().getResources().getString(R.string.tap_select_btn_at_top_right));
            }

        }
    };

    AdapterView.OnItemClickListener vslistOnItemclickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, final int position,
                                long id) {

            // View type 0 is a record row; any other type is taken as a request for the next page,
            // which calls getVitalSign with the current offset.
            int viewType = vsadapter.getItemViewType(position);

            if (viewType == 0) {
                final VitalSign vsobj = lstlist.get(position);
                if (isSelect == true) {
                    // A record already selected, matched by vid, is removed and its row gets the
                    // disabled background directly, returning before the add; an unselected record
                    // is added and LoadVitalSign(position) gives its row the enabled background.
                    for(int i=0;i<selected_list_VSign.size();i++){
                        if(selected_list_VSign.get(i).getVid() == vsobj.getVid()) {
                            selected_list_VSign.remove(i);
                            int wantedPosition = position;
                            int firstPosition = lvVSignlist.getFirstVisiblePosition();
                            // The adapter position is turned into a child index among the visible
                            // rows, for example position 12 with the first visible row at 9 gives
                            // child 2; getView reuses that child so the background change lands on
                            // the row on screen.
                            int wantedChild = wantedPosition - firstPosition;
                            View wantedView = lvVSignlist.getChildAt(wantedChild);
                            View rlimageselect = lvVSignlist.getAdapter().getView(position, wantedView, lvVSignlist).findViewById(R.id.rlimageselect);
                            rlimageselect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.buttonround_disable));
                            return;
                        }
                    }
                    selected_list_VSign.add(vsobj);
                    LoadVitalSign(position);
                } else {
                    // Outside select mode, the patient name and mobile from the profile are copied
                    // onto the record before it goes to the detail screen with from set to vList.
                    vsobj.setPatientname(name);
                    vsobj.setMobile(mobile);
                    Intent intent = new Intent(mContext, VitalSignDetailActivity.class);
                    intent.putExtra("vsobject", vsobj);
                    intent.putExtra("from","vList");
                    startActivity(intent);

                }
            } else {
                getVitalSign();
            }
        }
    };

    public void getVitalSign() {

        try{
            // Without a connection a dialog is shown and no request is made, so offset and lstlist
            // stay unchanged.
            if (!Util.hasInternetConnection(mContext)) {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            // reqOffset pins the offset this request was built with, for the check at the top of
            // onSuccess.
            final int reqOffset = offset;
            // The offset is sent as a decimal string, for example "0" for the first page.
            final RequestVSign reqvs = new RequestVSign(nric, mobile, offset+"");

            JSONObject jsonObj = reqvs.StringtoJsonObject(reqvs.objecttoJson());

            new VolleyVSign(mContext).GetVSignRequest(usertoken, jsonObj, new VolleyVSign.VolleyCallback() {
                @Override
                public void onSuccess(final String result, final ArrayList<VitalSign> arrayList) {
                    // A page for an offset that has since moved on was already appended.
                    if(reqOffset != offset) return;
                    if(arrayList.size() > 0) {
                        txt_errorlabel.setVisibility(View.GONE);
                        txt_vslabel.setVisibility(View.VISIBLE);
                        RerouteActivity.iv_text.setVisibility(View.VISIBLE);

                        lvVSignlist.setVisibility(View.VISIBLE);
                        // Worked example: 10 records loaded and offset 10; a page of 5 arrives,
                        // lstlist grows to 15, offset becomes 15, and setSelection(10) scrolls to
                        // the first new record after the rebuild has reset the list.
                        int orgSize = lstlist.size();
                        if(lstlist.size()>0){
                            lstlist.addAll(arrayList);
                            offset = lstlist.size();
                            LoadVitalSign(-1);
                            lvVSignlist.setSelection(orgSize);
                        }
                        else{
                            // For the first page the callback's list object becomes lstlist
                            // itself, and offset is set to its size.
                            lstlist = arrayList;
                            offset = lstlist.size();
                            LoadVitalSign(-1);
                        }
                        finalLoad = false;
                    }
                    else{
                        // An empty page after earlier ones only ends the paging: the records stay.
                        if(lstlist.size() == 0) {
                        lvVSignlist.setVisibility(View.GONE);
                        txt_errorlabel.setVisibility(View.VISIBLE);
                        RerouteActivity.iv_text.setVisibility(View.GONE);
                        RerouteActivity.iv_item.setVisibility(View.GONE);
                        HomeActivity.img_toolbar_back_btn.setVisibility(View.GONE);
                        txt_vslabel.setVisibility(View.GONE);
                        }
                        // In both cases finalLoad becomes true and the adapter is rebuilt with it.
                        finalLoad = true;
                        LoadVitalSign(-1);
                    }
                }

                @Override
                public void onFail(final String errorCode, final String errorMsg) {
                    // A failure with records already shown keeps them, sets finalLoad and scrolls
                    // back to the old last position; with none, the error label replaces the list
                    // and the toolbar items are hidden.
                    Log.e("errorCode", errorCode+"");
                    if(lstlist.size() == 0) {
                        lvVSignlist.setVisibility(View.GONE);
                        txt_errorlabel.setVisibility(View.VISIBLE);
                        RerouteActivity.iv_text.setVisibility(View.GONE);
                        RerouteActivity.iv_item.setVisibility(View.GONE);
                        HomeActivity.img_toolbar_back_btn.setVisibility(View.GONE);
                        txt_vslabel.setVisibility(View.GONE);
                    }
                    else {
                        txt_errorlabel.setVisibility(View.GONE);
                        RerouteActivity.iv_text.setVisibility(View.VISIBLE);
                        int orgSize = lstlist.size();
                        finalLoad = true;
                        LoadVitalSign(-1);
                        lvVSignlist.setSelection(orgSize);
                    }
                }
            });
        }
        catch (Exception e){e.printStackTrace();}
    }

    // A negative position rebuilds the whole list; otherwise only the given row is marked as selected
    public void LoadVitalSign(int position){
        // A new adapter is built from the current lstlist, finalLoad, isSelect and
        // selected_list_VSign, so a change to any of those fields shows only after this call.
        if(position < 0 ) {
            vsadapter = new VitalSignAdapter(mContext, lstlist, finalLoad, isSelect, selected_list_VSign);
            lvVSignlist.setAdapter(vsadapter);
            vsadapter.notifyDataSetChanged();
        }
        else {
            // Same visible-child lookup as in the item listener; the row is expected to be on
            // screen, which holds when it has just been tapped.
            int wantedPosition = position;
            int firstPosition = lvVSignlist.getFirstVisiblePosition();
            int wantedChild = wantedPosition - firstPosition;
            View wantedView = lvVSignlist.getChildAt(wantedChild);
            View rlimageselect = lvVSignlist.getAdapter().getView(position, wantedView, lvVSignlist).findViewById(R.id.rlimageselect);
            rlimageselect.setBackground(mContext.getResources().getDrawable(R.drawable.buttonround_benable));
        }
    }

}
