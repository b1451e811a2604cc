/*
 * Shows the clinic a profile is being sent to and, on confirm, uploads the medical profile to it
 * and then registers the member profile, with both requests built from values held in shared
 * preferences. onCreateView reads the clinic id and four notification consent strings, loads the
 * clinic from the local database, binds the views, fills the labels and wires the button. A
 * debounced click runs callapiUploadProfile, which posts the profile only for a verified account
 * with a stored access token. Its success callback runs callvolleyinsertMemberprofile, whose own
 * success sets two flags and clears the profile preferences. passIt lets the host switch the
 * clinic later; upclinic must be loaded before LoadClinicData or the upload reads it.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyInsertMemberListProfile;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyUploadMedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.PassData;
import sg.com.zalvelor.zalvelor.Profiles.Models.ProfileUtil;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestJsonMedicalProfileUpload;
import sg.com.zalvelor.zalvelor.Profiles.Models.Requestinsertprofilejson;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class FourProfileFragment extends Fragment  implements PassData {

    /**
     * Static, so shared by every instance; onCreateView sets it from preferences, with 0 when no
     * clinic id is stored.
     */
    public static int clinicid;
    /**
     * Elapsed-realtime stamp of the last accepted click; starting at 0 lets the first click pass
     * once the device has been up over a second.
     */
    private long mLastClickTime = 0;
    SharedPreferences preferences = null;

    Button btn_puploadConfirm;
    TextView txtpclinicaddress,txtclinichecode,txtprofileclinicname;
    DBClinicInfo dbclinic;
    ClinicInfo upclinic;
    DBMedProfile dbmedprofile;
    /**
     * Consent values read from preferences, empty by default, and passed unchanged into the upload
     * JSON; passIt reloads them.
     */
    String noti_sms = "", noti_phone = "", noti_emsg = "", noti_email = "";
    /**
     * Written by setNric from the stored id type.
     */
    int nricType = 0;

    /**
     * Neither argument is stored in the fragment; f_tab_id must be non-null because toString is
     * called on it for the log.
     */
    public static FourProfileFragment newInstance(int position,String f_tab_id) {
        FourProfileFragment fragment = new FourProfileFragment();
        Log.e("fourparam", f_tab_id.toString());
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("careate", "time");

        super.onCreate(savedInstanceState);

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tab", "FourProfileFragment");

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_four_profile, container, false);
        // Both database helpers take the activity, which is attached while onCreateView runs.
        dbmedprofile = new DBMedProfile(getActivity());
        dbclinic= new DBClinicInfo(getActivity());
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        clinicid= preferences.getInt(getString(R.string.pref_profile_clinicid), 0);
        noti_sms = preferences.getString(getString(R.string.pref_profile_noti_sms), "");
        noti_phone = preferences.getString(getString(R.string.pref_profile_noti_phone), "");
        noti_emsg = preferences.getString(getString(R.string.pref_profile_noti_emsg), "");
        noti_email = preferences.getString(getString(R.string.pref_profile_noti_email), "");

        Log.e("fourid",""+clinicid);
        // Loaded before LoadClinicData, SGAddress and the upload, which all dereference upclinic.
        upclinic =dbclinic.getClinicInfo(clinicid);

        // viewbyid has to run first, since LoadClinicData and setEvent use the views it finds.
        viewbyid(view);
        LoadClinicData();
        setEvent();

        return view;
    }

    public void viewbyid(View v)
    {
        txtpclinicaddress = (TextView)v.findViewById(R.id.txtpclinicaddress);
        txtclinichecode= (TextView)v.findViewById(R.id.txtprofilehecode);
        txtprofileclinicname= (TextView)v.findViewById(R.id.txtprofileclinicname);
        btn_puploadConfirm =(Button)v.findViewById(R.id.btn_puploadConfirm);

    }

    public void setEvent()
    {

        btn_puploadConfirm.setOnClickListener(uploadConfirmOnClickListener);
    }
//clinic detail
    public void LoadClinicData()
    {
       // The name must be non-null, since both the log and equals dereference it; an empty name
       // shows the not-found text instead.
       Log.e("qrclinic",upclinic.get_name());

        if(upclinic.get_name().equals(""))
        {
            txtprofileclinicname.setText(getActivity().getString(R.string.clinic_not_found));
        }
        else {
            txtprofileclinicname.setText(upclinic.get_name());
        }
        txtclinichecode.setText(upclinic.getHecode());
        // The address comes from SGAddress, built from the clinic's address parts.
        txtpclinicaddress.setText(SGAddress());
    }

    View.OnClickListener uploadConfirmOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mis-clicking prevention, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            callapiUploadProfile();
        }
    };

    public void callapiUploadProfile()
    {
        try
        {
            boolean isAccountExist = false;
            // Without a connection the dialog is shown and nothing is built or sent.
            if (!Util.hasInternetConnection(getActivity())) {
                Util.showInternetRequiredDialog(getActivity(), getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            } else {

                //use for json
                final MedicalProfile mprofile = ProfileUtil.createMedicalProfile(getActivity());
                // The JSON carries the clinic id, its HE code, the profile and the four consent
                // strings; the same mprofile is also handed to the upload request.
                RequestJsonMedicalProfileUpload rprofile = ProfileUtil.prepareJsonProfile(
                        getActivity(), upclinic.get_id(), upclinic.getHecode(), mprofile,
                        noti_sms, noti_phone, noti_emsg, noti_email);
                // The request object is turned into a JSON string and then parsed into a
                // JSONObject for the POST.
                JSONObject jsonObject= rprofile.StringtoJsonObject(((RequestJsonMedicalProfileUpload) rprofile).ObjecttoJson(rprofile));

                if(preferences.getBoolean(getString(R.string.pref_is_account_verified), false))
                {
                    isAccountExist = true;

                }

                // Both must hold: a verified account and a non-empty access token; otherwise the
                // failure dialog below is shown and no request is made.
                if (isAccountExist && preferences.getString(getString(R.string.pref_login_Access_token), "").length()>0 ) {
                    new VolleyUploadMedicalProfile(getActivity(), upclinic.get_name(), mprofile).PostUploaddProfileJson(preferences.getString(getString(R.string.pref_login_Access_token), ""),jsonObject, new VolleyUploadMedicalProfile.VolleyCallback() {
                        @Override
                        public void onSuccess(String result)
                        {
                            // Member id and token are read again from preferences when the
                            // response arrives, not captured before the request.
                            String pMemberId = preferences.getString(getString(R.string.pref_login_memberId), "");
                            String pAccessToken = preferences.getString(getString(R.string.pref_login_Access_token), "");

                            callvolleyinsertMemberprofile(pMemberId,pAccessToken);


                        }

                        @Override
                        public void onFail(String errorcode,String errormessage) {

                            Util.showAlertDialog(getActivity(), errorcode, errormessage,CreateProfileActivity.from);
                        }
                    });
                }
                else
                {
                    Util.showAlertDialog(getActivity(), getString(R.string.profile_submission_fail), getString(R.string.error_upload_profile_fail));

                }
            }
        }
        catch (Exception e)
        {
            // Any exception while building or sending is only printed; the user sees no dialog for
            // it.
            e.printStackTrace();
        }
    }
        /**
         * Maps the stored id type 3 to 0, 0 to 1, 1 to 2 and any other value to 3; e.g. a stored 2
         * gives nricType 3.
         */
        public void setNric()
        {

            int idType = preferences.getInt(getString(R.string.pref_profile_idtype), 0);

            nricType =idType;

            if (idType == 3) {

                nricType = 0;
            }
            else if (idType == 0) {

                nricType = 1;
            }
            else if (idType == 1) {

                nricType = 2;
            }
            else
            {
                nricType = 3;
            }

    }

    /**
     * Reads each member field from preferences with defaults (country code 65, ISO "SG", gender 1,
     * language 1), turns the relation text into an id and posts the member profile with the given
     * access token.
     */
    public void callvolleyinsertMemberprofile(final  String memberid, String accesstoken)
    {
            //use for insert member profile
            String accountName = preferences.getString(getString(R.string.pref_profile_name), "");
            String accountICNO = preferences.getString(getString(R.string.pref_profile_nric), "");
            String dob = preferences.getString(getString(R.string.pref_profile_dob), "");
            setNric();
            String mobileNo = preferences.getString(getString(R.string.pref_profile_mobileno), "");
            int cCode = preferences.getInt(getString(R.string.pref_profile_ccode), 65);
            String isoCode = preferences.getString(getString(R.string.pref_profile_isocode), "SG");
            // Reads the same id-type key as setNric, but sends the raw stored value rather than
            // nricType.
            int nationality_id = preferences.getInt(getString(R.string.pref_profile_idtype), 0);
            String emailid = preferences.getString(getString(R.string.pref_profile_email), "");
            int gender = preferences.getInt(getString(R.string.pref_profile_gender), 1);
            String nationality = preferences.getString(getString(R.string.pref_profile_nationality), "");
            int languageid = preferences.getInt(getString(R.string.pref_profile_language), 1);
            int medicationid = preferences.getInt(getString(R.string.pref_profile_material), 0);
            String homePhone = preferences.getString(getString(R.string.pref_profile_homeph), "");
            String postalcode = preferences.getString(getString(R.string.pref_profile_postalcode), "");
            String block = preferences.getString(getString(R.string.pref_profile_block), "");
            String street = preferences.getString(getString(R.string.pref_profile_street), "");
            String building = preferences.getString(getString(R.string.pref_profile_buildname), "");
            String unitno = preferences.getString(getString(R.string.pref_profile_unitno), "");
            String address1 = preferences.getString(getString(R.string.pref_profile_address1), "");
            String address2 = preferences.getString(getString(R.string.pref_profile_address2), "");
            String address3 = preferences.getString(getString(R.string.pref_profile_address3), "");
            String address4 = preferences.getString(getString(R.string.pref_profile_address4), "");
            String allergy = preferences.getString(getString(R.string.pref_profile_allegy), "");
            String pysicalrelation = preferences.getString(getString(R.string.pref_profile_relation), "UNKNOWN");
            // Starts at "1", so relation text not matched below, e.g. "FRIEND", is sent as "1";
            // matching ignores case, so "myself" gives "0".
            String relationid = "1";

            if (pysicalrelation.equalsIgnoreCase("MYSELF")) {

                relationid = "0";
            }
            else  if (pysicalrelation.equalsIgnoreCase("UNKNOWN"))
            {
                relationid = "1";
            }
            else  if (pysicalrelation.equalsIgnoreCase("PARENT")) {

                relationid = "2";
            }
            else  if (pysicalrelation.equalsIgnoreCase("SPOUSE")) {

             relationid = "3";
             }
            else  if (pysicalrelation.equalsIgnoreCase("SIBLING")) {

              relationid = "4";
             }
            else  if (pysicalrelation.equalsIgnoreCase("CHILD")) {

              relationid = "5";
            }
            else  if (pysicalrelation.equalsIgnoreCase("Relative/Next-Of-Kin"))
            {
                relationid = "6";
            }

        Requestinsertprofilejson reqinsertprofile = null;

        // Without a connection nothing is sent and, unlike callapiUploadProfile, no dialog is
        // shown.
        if (Util.hasInternetConnection(getActivity())) {
                 // cCode + mobileNo joins an int and a string with no separator: 65 and "91234567"
                 // give "6591234567".
                 reqinsertprofile = new Requestinsertprofilejson(getActivity(), isoCode, cCode + mobileNo,
                        accountName, accountICNO, String.valueOf(nationality_id), emailid, dob, String.valueOf(gender), nationality,
                        String.valueOf(languageid), relationid, String.valueOf(medicationid), homePhone, postalcode,
                        block, street, building, unitno, address1, address2, address3, address4, allergy);

                JSONObject jsonREQ = reqinsertprofile.StringtoJsonObject(reqinsertprofile.objecttoJson());

                // call volly here
                new VolleyInsertMemberListProfile(getActivity()).GetInsertMemberprofileRequest(jsonREQ,accesstoken, new VolleyInsertMemberListProfile.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        ProfileUtil.createMedicalProfile(getActivity());

                        // The two flags are written before clearProfilePreferences runs; the
                        // dialog's clinic name comes from the in-memory upclinic, which the
                        // clearing does not change.
                        preferences.edit().putBoolean(getString(R.string.pref_update_profile_flag), true).putBoolean(getString(R.string.pref_data_pin_flag), true).apply();
                        ProfileUtil.clearProfilePreferences(getActivity());
                        Util.showAlertDialog(getActivity(), getString(R.string.profile_submission_success), getActivity().getString(R.string.error_upload_success) + ":\n\n" + upclinic.get_name(), "createprofile");

                    }

                    @Override
                    public void onFail(String errorcode,String errormessage) {
                        // The failure dialog shows only the message under the registration title;
                        // the error code is not shown.
                        Util.showAlertDialog(getActivity(), getString(R.string.reg), errormessage);

                    }
                });

         }

        }


    /**
     * Builds a three-line address from the clinic's parts: block "12", unit "#03-04", building
     * "Tower", street "Main Rd", postal "123456" give "12,#03-04 ,Tower", "Main Rd" and
     * "S(123456)". The parts checked with equals must be non-null.
     */
    public String SGAddress()
    {
        String unitno ="",blockno = "",building = "",street = "",postal = "",address = "";

        blockno = upclinic.getClinic_address().getBlockno();
        unitno = upclinic.getClinic_address().getUnitno();
        street = upclinic.getClinic_address().getStreet();
        building = upclinic.getClinic_address().getBuilding();
        postal = upclinic.getClinic_address().getPostal();

        if(!blockno.equals(""))
        {
            address = blockno + ",";
        }
        if(!unitno.equals(""))
        {
            address = address+ unitno;
        }
        if(!building.equals(""))
        {
            address = address+ " ," + building;
        }
        // Both line breaks are added whatever is empty, so a clinic with no block, unit or
        // building still gets a blank first line.
        address =address+ "\n";
        address = address + street;
        address =address+ "\n";

           if(!postal.equals(""))
        {
            address = address+ "S(";
            address = address+ postal+")";
        }
        return address;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void passIt(String clinicid) {

        // clinicid must be a decimal integer or parseInt throws NumberFormatException. upclinic,
        // the labels and the consent flags change; the static clinicid field keeps its old value.
        upclinic = dbclinic.getClinicInfo(Integer.parseInt(clinicid));
        // This page was made while page 2 showed, before the scan stored the consent: read it now.
        noti_sms = preferences.getString(getString(R.string.pref_profile_noti_sms), "");
        noti_phone = preferences.getString(getString(R.string.pref_profile_noti_phone), "");
        noti_emsg = preferences.getString(getString(R.string.pref_profile_noti_emsg), "");
        noti_email = preferences.getString(getString(R.string.pref_profile_noti_email), "");
        // Refreshes the labels from the new upclinic; a later upload also uses it, since
        // callapiUploadProfile reads upclinic rather than the static clinicid.
        LoadClinicData();

    }


}
