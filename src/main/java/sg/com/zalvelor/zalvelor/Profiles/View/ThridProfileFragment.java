/*
 * Collects the allergy text on the last data-entry page of profile creation and offers two paths,
 * both reading the other profile fields that earlier pages left in shared preferences. The upload
 * button first checks that the local database has no profile for this member and NRIC. It then
 * gets notification consent flags from a dialog and launches a QR scan. The scan result is handled
 * in onActivityResult, which stores the clinic id and flags and hands the id to the next pager
 * page. The local save button builds an insert request from the preferences and, on success,
 * creates the local medical profile and clears the stored profile fields.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyInsertMemberListProfile;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Models.ProfileUtil;
import sg.com.zalvelor.zalvelor.Profiles.Models.Requestinsertprofilejson;
import sg.com.zalvelor.zalvelor.QRScan.QrScanActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ThridProfileFragment extends Fragment {


    Button btn_profilelocalsave;
    Button btn_profileuploadserver;
    EditText editText_allegy;
    /**
     * Static so the dialog and request callbacks can reach the activity; it is set in onCreateView
     * and cleared in onDetach.
     */
    public static Context context;

    DBMedProfile dbmedprofile;
    public SharedPreferences preferences = null;
    /**
     * Shared by both button listeners, so a click on either one blocks the other for one second
     * too.
     */
    private long mLastClickTime = 0;
    DBClinicInfo databaseHandlerClinicInfo;
    /**
     * Single-character consent flags taken from the consent dialog result, held here until a valid
     * QR scan writes them to preferences.
     */
    String noti_sms ="";
    String noti_phone = "";
    String noti_emsg = "";
    String noti_email = "";
    /**
     * Written by setNric but not read by any code shown here.
     */
    int nricType = 0;


    public ThridProfileFragment() {
        // Required empty public constructor
    }


    public static ThridProfileFragment newInstance(int sectionNumber,String profiletype) {
        ThridProfileFragment fragment = new ThridProfileFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Records which tab was showing so the host can restore it after recreation.
        outState.putString("tab","ThridProfileFragment");

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_thrid_profile, container, false);
        // All profile fields for the request are read from this named preferences file.
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        dbmedprofile = new DBMedProfile(getActivity());
        databaseHandlerClinicInfo = new DBClinicInfo(getActivity());


        // Must be set before setEvent, because the click handlers pass this static context to the
        // consent dialog.
        context = getActivity();
        viewbyid(rootView);
        setEvent();



        return rootView;
    }

    public void viewbyid(View rootview)
    {

        editText_allegy = (EditText)rootview.findViewById(R.id.editText_allegy);

        btn_profileuploadserver = (Button)rootview.findViewById(R.id.btn_profileuploadserver);
        btn_profilelocalsave = (Button)rootview.findViewById(R.id.btn_profilelocalsave);



    }

    public void setEvent()
    {
        btn_profilelocalsave.setOnClickListener(localSaveOnClickListener);
        btn_profileuploadserver.setOnClickListener(uploadServerOnClickListener);
    }



    View.OnClickListener uploadServerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Ignores any click within 1000 ms of the last accepted one. For example, clicks at
            // 5000 ms and 5600 ms run once, and a third click at 6100 ms runs again.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            String alergy = editText_allegy.getText().toString();

            // The allergy is saved before the flow moves on, so the request built later from
            // preferences includes it.
            preferences.edit().putString(getString(R.string.pref_profile_allegy),alergy).commit();

            String memberid = preferences.getString(getString(R.string.pref_login_memberId), "");
            String nric = preferences.getString(getString(R.string.pref_profile_nric),"");

            // An empty NRIC name on the returned record means no local profile yet exists for this
            // NRIC and member, so only then does the consent and scan flow start.
            if(dbmedprofile.getMedProfilebyNRIC_memberid(nric,memberid).getNric_name().equals(""))
            {
                // The consent result holds one flag character per notification channel
                Util.showClinicConsentDialog(context, HECODE -> {

                    // Takes characters 0 to 3 of the dialog result as SMS, phone, message and
                    // email flags, so the result must have at least four characters.
                    noti_sms = HECODE.substring(0,1);
                    noti_phone = HECODE.substring(1,2);
                    noti_emsg = HECODE.substring(2,3);
                    noti_email = HECODE.substring(3,4);

                    // The scan is started only after consent, so the flags are set before
                    // onActivityResult reads them.
                    callQRCodeScreen();
                });
            }
            else {
                Util.showAlertDialog(getActivity(), getResources().getString(R.string.reg), getResources().getString(R.string.duplicate_nric));
            }


        }
    };

    View.OnClickListener localSaveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            String alergy = editText_allegy.getText().toString();

            // The allergy is stored first because callvolleyinsertMemberprofile reads it back from
            // preferences rather than from the field.
            preferences.edit().putString(getString(R.string.pref_profile_allegy),alergy).commit();

            String memberid = preferences.getString(getString(R.string.pref_login_memberId), "");
            String access_token = preferences.getString(getString(R.string.pref_login_Access_token), "");

            callvolleyinsertMemberprofile(memberid,access_token);



        }
    };

    public void callQRCodeScreen() {

        // Ties the scan to this fragment so the result comes back to its onActivityResult.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(QrScanActivity.class);
        integrator.setOrientationLocked(false);
        integrator.setPrompt(getString(R.string.scan_title));
        integrator.initiateScan();

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // A cancelled or failed return can carry no data, in which case nothing is done; any
        // exception while handling a scan is only printed.
        if(data != null) {
            try {
                IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                if (scanningResult != null) {
                    // we have a result
                    String HECODE = scanningResult.getContents();

                    if (!HECODE.matches("")) {
                        // do a search here based on the HECODE

                        ClinicInfo clinic = databaseHandlerClinicInfo.getClinicInfobyHECODE(HECODE);
                        if (clinic == null) {
                            Util.showAlertDialog(getActivity(), getResources().getString(R.string.reg), getResources().getString(R.string.invalid_qr));
                        } else {

                            // Stores the clinic id together with the consent flags collected
                            // before the scan, in one edit.
                            preferences.edit().putInt(getString(R.string.pref_profile_clinicid),clinic.get_id())
                                    .putString(getString(R.string.pref_profile_noti_sms),noti_sms)
                                    .putString(getString(R.string.pref_profile_noti_phone),noti_phone)
                                    .putString(getString(R.string.pref_profile_noti_emsg),noti_emsg)
                                    .putString(getString(R.string.pref_profile_noti_email),noti_email)
                                    .apply();

                            int cid = preferences.getInt(getString(R.string.pref_profile_clinicid),0);
                            Log.e("thirdcid",clinic.get_id()+","+clinic.get_name().toString()+", "+cid);
                            // Moves the pager to the fourth page, at index 3.
                            CreateProfileActivity.vpager_pro.setCurrentItem(3);
                            // Rebuilds the tag that FragmentPagerAdapter gives its pages,
                            // "android:switcher:<container id>:<position>", to find the fragment
                            // now at index 3. That fragment is expected to be a
                            // FourProfileFragment.
                            String currentFragment = "android:switcher:" + R.id.container + ":" + CreateProfileActivity.vpager_pro.getCurrentItem();
                            FourProfileFragment f = (FourProfileFragment) (getActivity().getSupportFragmentManager().findFragmentByTag(currentFragment));
                            // Hands the clinic id to the next page as a string, read back from
                            // preferences just after it was written.
                            f.passIt(String.valueOf(cid));



                        }


                    }
                }

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void setNric()
    {
        // Map the stored id type to the type code used by the service
        int nric_type = preferences.getInt(getString(R.string.pref_profile_idtype),0);
        // Maps stored id type to nricType: 3 becomes 0, 0 becomes 1, 1 becomes 2, and any other
        // value becomes 3. For example, a stored 2 gives 3.
        if(nric_type == 3) {

            nricType = 0;
        }
        else if(nric_type == 0){

            nricType = 1;
        }
        else if(nric_type == 1){
            nricType = 2;
        }else {

            nricType = 3;
        }
    }


    public void callvolleyinsertMemberprofile(String memberid, String accesstoken)
    {

        String name = preferences.getString(getString(R.string.pref_profile_name), "");
        String nric = preferences.getString(getString(R.string.pref_profile_nric), "");
        String dob = preferences.getString(getString(R.string.pref_profile_dob), "");
        setNric();

        String mobileno= preferences.getString(getString(R.string.pref_profile_mobileno), "");
        // Missing country code defaults to 65 and ISO code to "SG".
        int ccode = preferences.getInt(getString(R.string.pref_profile_ccode), 65);

        String isocode = preferences.getString(getString(R.string.pref_profile_isocode), "SG");

        int idtype = preferences.getInt(getString(R.string.pref_profile_idtype), 0);
        String email = preferences.getString(getString(R.string.pref_profile_email), "");
        int gender = preferences.getInt(getString(R.string.pref_profile_gender), 1);
        String nationality = preferences.getString(getString(R.string.pref_profile_nationality), "");
        int lang = preferences.getInt(getString(R.string.pref_profile_language), 1);

        // Relation code starts as "0" and is overridden below from the stored relation text.
        String relation = "0";

        int details = preferences.getInt(getString(R.string.pref_profile_material), 0);
        String homeph = preferences.getString(getString(R.string.pref_profile_homeph), "");
        String postalcode = preferences.getString(getString(R.string.pref_profile_postalcode), "");
        String block = preferences.getString(getString(R.string.pref_profile_block), "");
        String street = preferences.getString(getString(R.string.pref_profile_street), "");
        String floor = preferences.getString(getString(R.string.pref_profile_buildname), "");
        String unit = preferences.getString(getString(R.string.pref_profile_unitno), "");
        String add1 = preferences.getString(getString(R.string.pref_profile_address1), "");
        String add2 = preferences.getString(getString(R.string.pref_profile_address2), "");
        String add3 = preferences.getString(getString(R.string.pref_profile_address3), "");
        String add4 = preferences.getString(getString(R.string.pref_profile_address4), "");
        String allergy = preferences.getString(getString(R.string.pref_profile_allegy), "");

        String member_relation = preferences.getString(getString(R.string.pref_profile_relation),"UNKNOWN");

        // Matching ignores case. "MYSELF" gives "0" and any other text gives "1", and later
        // matches override that. For example, "spouse" becomes "3" and a missing value ("UNKNOWN")
        // stays "1".
        if(member_relation.equalsIgnoreCase("MYSELF")){
            relation = "0";
        }else {
            relation = "1";
        }

        if(member_relation.equalsIgnoreCase("UNKNOWN")){
            relation = "1";
        }

        if(member_relation.equalsIgnoreCase("PARENT")){
            relation = "2";
        }
        if(member_relation.equalsIgnoreCase("SPOUSE")){
            relation = "3";
        }
        if(member_relation.equalsIgnoreCase("SIBLING")){
            relation = "4";
        }
        if(member_relation.equalsIgnoreCase("CHILD")){
            relation = "5";
        }
        if(member_relation.equalsIgnoreCase("Relative/Next-Of-Kin")){
            relation = "6";
        }


        boolean isInternetPresent = Util.hasInternetConnection(getActivity());
        // With no connection nothing is sent and no message is shown.
        if(isInternetPresent) {
            // The int code and the string number are joined by concatenation, so 65 and "91234567"
            // become "6591234567".
            Requestinsertprofilejson jsonupdprofie = new Requestinsertprofilejson(getActivity(), isocode, ccode + mobileno, name, nric, String.valueOf(idtype), email, dob, String.valueOf(gender), nationality, String.valueOf(lang), relation, String.valueOf(details), homeph, postalcode, block, street, floor, unit, add1, add2, add3, add4,allergy);
            String resquest = jsonupdprofie.objecttoJson();
            JSONObject jsonObject = jsonupdprofie.StringtoJsonObject(resquest);

            VolleyInsertMemberListProfile volleyprofile = new VolleyInsertMemberListProfile(getActivity());
            volleyprofile.GetInsertMemberprofileRequest(jsonObject,accesstoken, new VolleyInsertMemberListProfile.VolleyCallback() {
                @Override
                public void onSuccess(String message) {

                    // Writes back the id type that was sent. This and the medical profile creation
                    // run before the profile preferences are cleared.
                    preferences.edit().putInt(getString(R.string.pref_profile_idtype), idtype).commit();

                    ProfileUtil.createMedicalProfile(context);

                    // Both flags are set on success only; a failed request leaves them untouched
                    // and only shows the server message.
                    preferences.edit().putBoolean(getString(R.string.pref_update_profile_flag),true).putBoolean(getString(R.string.pref_data_pin_flag),true).apply();

                    ProfileUtil.clearProfilePreferences(getActivity());

                    Util.showAlertDialog(getActivity(), getString(R.string.menu_biodata), message,"createprofile");


                }

                @Override
                public void onFail(String code, String message) {

                    Util.showAlertDialog(getActivity(), getResources().getString(R.string.reg), message);


                }
            });
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static context only if it still refers to this fragment's activity, so a
        // newer fragment's context is not lost.
        if (context == getActivity()) {
            context = null;
        }

    }

}
