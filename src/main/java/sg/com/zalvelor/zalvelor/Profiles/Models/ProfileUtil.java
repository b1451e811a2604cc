/*
 * Static helpers that move a patient profile between three forms: flat SharedPreferences keys
 * under R.string.preference_name, a MedicalProfile saved through DBMedProfile, and a
 * RequestJsonMedicalProfileUpload built for sending. saveProfilePreference writes a profile's
 * fields into preferences. createMedicalProfile reads the same keys back, stores the result in the
 * database and returns it, and clearProfilePreferences resets those keys. The remaining helpers
 * translate between display strings in resource arrays and stored indexes or codes, so those
 * arrays must keep their order for a stored value to keep meaning the same entry.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;

import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

public class ProfileUtil {

    /**
     * Blanks each profile key it names: text fields become "", while clinic id, country code and
     * member flag become 0. Gender, marital status, id type and language become -1, which the
     * index-to-text helpers below show as the first array entry and prepareJsonProfile sends as
     * language 2.
     */
    public static void clearProfilePreferences(Context mcontext){
        SharedPreferences sharedpreferences         = mcontext.getSharedPreferences(mcontext.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // All puts share one editor and one apply(), so the reset lands as a single batch; apply
        // updates the in-memory values at once and writes to disk in the background.
        sharedpreferences.edit().putInt(mcontext.getString(R.string.pref_profile_clinicid), 0).putString(mcontext.getString(R.string.pref_profile_nric), "").
                putString(mcontext.getString(R.string.pref_profile_name), "").putString(mcontext.getString(R.string.pref_profile_mobileno), "").
                putString(mcontext.getString(R.string.pref_profile_homeph), "").putString(mcontext.getString(R.string.pref_profile_dob), "").
                putInt(mcontext.getString(R.string.pref_profile_gender), -1).
                putInt(mcontext.getString(R.string.pref_profile_material), -1).
                putInt(mcontext.getString(R.string.pref_profile_idtype), -1).
                putInt(mcontext.getString(R.string.pref_profile_language), -1).
                putString(mcontext.getString(R.string.pref_profile_relation), "").
                putString(mcontext.getString(R.string.pref_profile_email), "").
                putString(mcontext.getString(R.string.pref_profile_postalcode), "").
                putString(mcontext.getString(R.string.pref_profile_block), "").
                putString(mcontext.getString(R.string.pref_profile_unitno), "").putString(mcontext.getString(R.string.pref_profile_street), "").
                putString(mcontext.getString(R.string.pref_profile_buildname), "").putString(mcontext.getString(R.string.pref_profile_nationality), "").
                putString(mcontext.getString(R.string.pref_profile_address1), "").putString(mcontext.getString(R.string.pref_profile_address2), "").
                putString(mcontext.getString(R.string.pref_profile_address3), "").putString(mcontext.getString(R.string.pref_profile_address4), "").
                putString(mcontext.getString(R.string.pref_profile_isocode), "").putInt(mcontext.getString(R.string.pref_profile_ccode), 0).
                putInt(mcontext.getString(R.string.pref_profile_member), 0).
                putString(mcontext.getString(R.string.pref_profile_allegy), "").
                apply();
    }
    /**
     * Returns the position of maritalstr in R.array.array_marriedStaus, found by List.indexOf, so
     * the match is exact and case-sensitive; it is the kind of index that getMaritalStatusStr
     * turns back into text.
     */
    public static int setMaritalStatus(Context mcontext,String maritalstr) {
        Resources res           = mcontext.getResources();
        String []array          = res.getStringArray(R.array.array_marriedStaus);
        ArrayList<String> list  = new ArrayList<String>(Arrays.asList(array));
        int index               = list.indexOf(maritalstr);
        if(index == -1)
            index               = list.indexOf(0);
        return index;
    }

    /**
     * Inverse of setMaritalStatus on the same array: -1, the value clearProfilePreferences stores,
     * shows as the first entry, and any other index outside the array makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public static String getMaritalStatusStr(Context mcontext,int index){
        Resources res           = mcontext.getResources();
        String []array          = res.getStringArray(R.array.array_marriedStaus);
        ArrayList<String> list  = new ArrayList<String>(Arrays.asList(array));

        if(index == -1)
            return list.get(0);
        else
            return list.get(index);
    }
    /**
     * A case-insensitive match with the R.string.female text gives 0, and any other text gives 1,
     * which is also the default createMedicalProfile reads; gender must not be null.
     */
    public static int setGender(Context mcontext,String gender)
    {
        return  gender.equalsIgnoreCase(mcontext.getResources().getString(R.string.female))? 0 : 1;
    }

    /**
     * Turns a stored gender code into text from R.array.array_gender, with -1 shown as the first
     * entry; because setGender gives female the code 0, the array must list the female text at
     * position 0 for the round trip to hold.
     */
    public static String getGenderStr(Context mcontext,int index)
    {
        Resources res                           = mcontext.getResources();
        String []array                          = res.getStringArray(R.array.array_gender);

        ArrayList<String> list                  = new ArrayList<String>(Arrays.asList(array));
        if(index == -1)
            return list.get(0);
        else
            return list.get(index);
    }

    /**
     * Same lookup as getGenderStr, here against R.array.array_nric_type for the id type stored
     * under pref_profile_idtype; -1 gives the first entry.
     */
    public static String getNricTypeStr(Context mcontext,int index)
    {
        Resources res2                          = mcontext.getResources();
        String []array2                         = res2.getStringArray(R.array.array_nric_type);

        ArrayList<String> list                  = new ArrayList<String>(Arrays.asList(array2));
        if(index == -1)
            return list.get(0);
        else
            return list.get(index);
    }


    /**
     * Normalises a nationality to its R.array.array_nationality2 form: the value is searched in
     * array_nationality and then in array_nationality2, and the index found is read from
     * array_nationality2, so the two arrays must align entry by entry.
     */
    public static String setNationality(Context mcontext,String Nationality_code)
    {
        Resources  res                          = mcontext.getResources();
        String []array                          = res.getStringArray(R.array.array_nationality);
        String []array2                         = res.getStringArray(R.array.array_nationality2);

        ArrayList   <String> list               = new ArrayList<String>(Arrays.asList(array));
        ArrayList   <String> list2              = new ArrayList<String>(Arrays.asList(array2));
        // For example, a value found at index 3 of array_nationality returns entry 3 of
        // array_nationality2.
        int         index                       = list.indexOf(Nationality_code);
        if(index == -1)
            index                               = list2.indexOf(Nationality_code);
        // When neither array holds the value, the entry "SINGAPORE CITIZEN" in array_nationality2
        // is used instead.
        if(index == -1)
            index                               = list2.indexOf("SINGAPORE CITIZEN");
        return list2.get(index);
    }

    /**
     * Runs the same two-step search as setNationality, but the index picks from
     * R.array.array_nationality_code, giving the code that prepareJsonProfile sends; all three
     * arrays must line up index by index.
     */
    public static String setNationalityCode(Context mcontext,String Nationality_code)
    {
        Resources res                     = mcontext.getResources();
        String[] array_code               = res.getStringArray(R.array.array_nationality_code);
        String[] array                     = res.getStringArray(R.array.array_nationality);
        String[] array2                    = res.getStringArray(R.array.array_nationality2);

        ArrayList<String> listCode        = new ArrayList<String>(Arrays.asList(array_code));
        ArrayList<String> list            = new ArrayList<String>(Arrays.asList(array));
        ArrayList<String> list2           = new ArrayList<String>(Arrays.asList(array2));
        int index                         = list.indexOf(Nationality_code);
        if(index == -1)
            index                         = list2.indexOf(Nationality_code);
        if(index == -1)
            index                         = list2.indexOf("SINGAPORE CITIZEN");
        return listCode.get(index);
    }



    /**
     * Copies a MedicalProfile into a new upload request. The caller supplies the clinic id, the HE
     * code and the four notification strings, while identity, address, contact, allergy, relation,
     * marital status, sex and language come from data.
     */
    public static RequestJsonMedicalProfileUpload prepareJsonProfile(Context context,int user_code,String mHECode,MedicalProfile data,String noti_sms,String noti_phone,String noti_emsg,String noti_email) {
        RequestJsonMedicalProfileUpload profilejson = new RequestJsonMedicalProfileUpload();
        profilejson.set_mcontext(context);
        profilejson.setClinicId(user_code);
        profilejson.setHecode(mHECode);
        profilejson.setNric(data.getNric());
        profilejson.setNricType(data.getNric_type());
        profilejson.setFullName(data.getNric_name());
        // Nationality is sent as a code, converted from the stored text by setNationalityCode.
        profilejson.setNationality(ProfileUtil.setNationalityCode(context,data.getNationality()));
        profilejson.setDateOfBirth(data.getDob());
        profilejson.createAddress(data.getBlock_no(), data.getStreet(), data.getBuilding_name(), data.getUnit_no(), data.getPostal_code(),data.getAddress1(),data.getAddress2(),data.getAddress3(),data.getAddress4());
        // getTel1() is a String, so + joins the two as text: country code 65 and number "91234567"
        // become the mobile "6591234567", while the home phone goes in the second slot unchanged.
        profilejson.createContact(data.getTel1_code()+data.getTel1(), data.getTel2(), data.getEmail(),data.getTel1_iso());
        profilejson.setAllergy(data.getAllergy());
        profilejson.setRelationship(data.getRelation());
        profilejson.setMarried_status(data.getMarried_staus());
        // -1 is the unset language that clearProfilePreferences stores and is sent as 2, the same
        // default createMedicalProfile reads; any other stored value is sent as it is.
        int language=4;
        if(data.getLanguage()==-1)
            language =2;
        else
            language=data.getLanguage();
        profilejson.setLanguage(language);
        profilejson.setSex(data.getGender());
        profilejson.setNoti_sms(noti_sms);
        profilejson.setNoti_phone(noti_phone);
        profilejson.setNoti_emsg(noti_emsg);
        profilejson.setNoti_email(noti_email);
        return profilejson;
    }

    /**
     * Rebuilds a MedicalProfile from the keys that saveProfilePreference writes, passes it to
     * DBMedProfile.updateMedicalProfile and returns it, so every call also writes the database.
     * Absent keys fall back to defaults: id type 0, gender 1, marital status 0, language 2, ISO
     * code "SG", country code 65 and empty text elsewhere.
     */
    public static MedicalProfile  createMedicalProfile(Context context) {
        DBMedProfile mDbMedProfile = new DBMedProfile(context);
        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        int patient_type=0;
        int id_type = sharedpreferences.getInt(context.getString(R.string.pref_profile_idtype), 0);
        int gender= sharedpreferences.getInt(context.getString(R.string.pref_profile_gender), 1);
        int marital_staus= sharedpreferences.getInt(context.getString(R.string.pref_profile_material), 0);;
        int language= sharedpreferences.getInt(context.getString(R.string.pref_profile_language), 2);;
        String nric=sharedpreferences.getString(context.getString(R.string.pref_profile_nric), "");;
        String patient_name=sharedpreferences.getString(context.getString(R.string.pref_profile_name), "");;
        String dob=sharedpreferences.getString(context.getString(R.string.pref_profile_dob), "");;
        String nationality=sharedpreferences.getString(context.getString(R.string.pref_profile_nationality), "");;
        String tel1=sharedpreferences.getString(context.getString(R.string.pref_profile_mobileno), "");;
        String tel1_iso=sharedpreferences.getString(context.getString(R.string.pref_profile_isocode), "SG");;
        int tel1_code=sharedpreferences.getInt(context.getString(R.string.pref_profile_ccode),65);;
        String email=sharedpreferences.getString(context.getString(R.string.pref_profile_email), "");;
        String block=sharedpreferences.getString(context.getString(R.string.pref_profile_block), "");;
        String unit_no=sharedpreferences.getString(context.getString(R.string.pref_profile_unitno), "");;
        String building_name=sharedpreferences.getString(context.getString(R.string.pref_profile_buildname), "");;
        String street=sharedpreferences.getString(context.getString(R.string.pref_profile_street), "");;
        String postal_code=sharedpreferences.getString(context.getString(R.string.pref_profile_postalcode), "");;

        String address1=sharedpreferences.getString(context.getString(R.string.pref_profile_address1), "");;
        String address2=sharedpreferences.getString(context.getString(R.string.pref_profile_address2), "");;
        String address3=sharedpreferences.getString(context.getString(R.string.pref_profile_address3), "");;
        String address4=sharedpreferences.getString(context.getString(R.string.pref_profile_address4), "");;

        // The member id comes from the login preference, not a profile key, so
        // clearProfilePreferences leaves it in place.
        String memberId = sharedpreferences.getString(context.getString(R.string.pref_login_memberId),"");
        String allergy= sharedpreferences.getString(context.getString(R.string.pref_profile_allegy), "");
        String tel2= sharedpreferences.getString(context.getString(R.string.pref_profile_homeph), "");;
        String relation= sharedpreferences.getString(context.getString(R.string.pref_profile_relation), "");;
        // The value passed first to the constructor comes from pref_profile_id, the key that
        // saveProfilePreference fills from getId().
        int clinic_id=sharedpreferences.getInt(context.getString(R.string.pref_profile_id), 0);
        int  member  = sharedpreferences.getInt(context.getString(R.string.pref_profile_member), 0);
        // Map the relation name to its numeric code; anything unrecognised counts as "1"
        String relation_str="0";
        // Matching ignores case and each later check overrides the else branch, so "spouse" first
        // gets "1" and then "3".
        if(relation.equalsIgnoreCase("MYSELF"))
            relation_str="0";
        else
            relation_str="1";
        if(relation.equalsIgnoreCase("UNKNOWN"))
            relation_str="1";
        if(relation.equalsIgnoreCase("PARENT"))
            relation_str="2";
        if(relation.equalsIgnoreCase("SPOUSE"))
            relation_str="3";
        if(relation.equalsIgnoreCase("SIBLING"))
            relation_str="4";
        if(relation.equalsIgnoreCase("CHILD"))
            relation_str="5";
        if(relation.equalsIgnoreCase("Relative/Next-Of-Kin"))
            relation_str="6";
        // Arguments must follow the MedicalProfile constructor order exactly, because many
        // neighbouring parameters share the type String or int and a swap would still compile.
        MedicalProfile mprofile = new MedicalProfile(clinic_id,0,id_type, nric, patient_name, gender, language, nationality, dob, block, street, building_name, unit_no, postal_code, tel1, tel2, email, allergy, memberId, relation_str,marital_staus,member,patient_type,tel1_iso, tel1_code,address1,address2,address3,address4);
        mDbMedProfile.updateMedicalProfile(mprofile);
        return mprofile;
    }

    /**
     * Writes every MedicalProfile field, plus the caller's clinic id and four notification
     * strings, into the profile preferences using the keys that createMedicalProfile reads. The
     * profile's getId() goes to pref_profile_id and clinicid to pref_profile_clinicid, all in one
     * editor batch committed by apply().
     */
    public static void saveProfilePreference(Context context,int clinicid,MedicalProfile medObject,String noti_sms,String noti_phone,String noti_emsg,String noti_email) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(context.getString(R.string.pref_profile_mobileno),medObject.getTel1()).putString(context.getString(R.string.pref_profile_nric), medObject.getNric()).
                putString(context.getString(R.string.pref_profile_isocode),medObject.getTel1_iso()).putInt(context.getString(R.string.pref_profile_ccode), medObject.getTel1_code()).
                putInt(context.getString(R.string.pref_profile_idtype), medObject.getNric_type()).
                putString(context.getString(R.string.pref_profile_name), medObject.getNric_name()).putString(context.getString(R.string.pref_profile_dob),medObject.getDob()).
                putInt(context.getString(R.string.pref_profile_language),medObject.getLanguage()).
                putString(context.getString(R.string.pref_profile_relation),medObject.getRelation()).putInt(context.getString(R.string.pref_profile_gender), medObject.getGender()).
                putInt(context.getString(R.string.pref_profile_material),medObject.getMarried_staus()).
                putString(context.getString(R.string.pref_profile_nationality), medObject.getNationality()).
                putString(context.getString(R.string.pref_profile_homeph), medObject.getTel2()).
                putString(context.getString(R.string.pref_profile_block), medObject.getBlock_no()).
                putString(context.getString(R.string.pref_profile_unitno), medObject.getUnit_no()).
                putString(context.getString(R.string.pref_profile_street), medObject.getStreet()).
                putString(context.getString(R.string.pref_profile_buildname), medObject.getBuilding_name()).
                putString(context.getString(R.string.pref_profile_postalcode), medObject.getPostal_code()).
                putString(context.getString(R.string.pref_profile_email), medObject.getEmail()).
                putString(context.getString(R.string.pref_profile_address1), medObject.getAddress1()).
                putString(context.getString(R.string.pref_profile_address2), medObject.getAddress2()).
                putString(context.getString(R.string.pref_profile_address3), medObject.getAddress3()).
                putString(context.getString(R.string.pref_profile_address4), medObject.getAddress4()).
                putString(context.getString(R.string.pref_profile_allegy),medObject.getAllergy()).putInt(context.getString(R.string.pref_profile_id),medObject.getId()).
                putInt(context.getString(R.string.pref_profile_member),medObject.getMember()).putInt(context.getString(R.string.pref_profile_clinicid), clinicid).
                putString(context.getString(R.string.pref_profile_noti_sms), noti_sms).putString(context.getString(R.string.pref_profile_noti_phone), noti_phone).
                putString(context.getString(R.string.pref_profile_noti_emsg), noti_emsg).putString(context.getString(R.string.pref_profile_noti_email), noti_email).
                apply();
    }

}
