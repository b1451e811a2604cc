/*
 * Collects a clinic upload through setters and two builders; ObjecttoJson then turns it into one
 * JSON string. createAddress nests the address as its own object, and createContact builds a
 * RequestContact that is serialized and nested the same way. set_mcontext must run before
 * ObjecttoJson, which needs the context both for the encryption call and for the key string
 * resource.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

/**
 * The body that uploads a medical profile to a clinic: the person, their address and contact,
 * and the ways the clinic may reach them. The clinic id goes encrypted, as the queue's does.
 */
public class RequestJsonMedicalProfileUpload {
    private Context _mcontext;
    private int ClinicId;
    private String Hecode = "";
    private String Nric = "";
    private int NricType;
    private String FullName = "";
    private String Nationality = "";
    private String DateOfBirth = "";
    /**
     * Address and Contact start empty. An upload sent without createAddress or createContact still
     * carries an empty address object and a contact built from four empty strings.
     */
    private JSONObject Address = new JSONObject();
    private RequestContact Contact = new RequestContact("", "", "", "");
    private String Allergy = "";
    private String Relationship = "";
    private int Marital;
    private int Language;
    private int Sex;
    private String Noti_sms = "", Noti_phone = "", Noti_emsg = "", Noti_email = "";

    public void set_mcontext(Context _mcontext) {
        this._mcontext = _mcontext;
    }

    public void setClinicId(int clinicId) {
        ClinicId = clinicId;
    }

    public void setHecode(String hecode) {
        Hecode = hecode;
    }

    public void setNric(String nric) {
        Nric = nric;
    }

    public void setNricType(int nricType) {
        NricType = nricType;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void createAddress(String block, String street, String building, String unit, String postal,
                              String address1, String address2, String address3, String address4) {
        // A new object is made on each call, so a second call keeps no keys from the first.
        // org.json removes a key whose value is null, so a null argument leaves that key out
        // instead of sending null.
        Address = new JSONObject();
        try {
            Address.put("Block", block).put("Street", street).put("Building", building).put("UnitNo", unit)
                    .put("PostalCode", postal).put("Address1", address1).put("Address2", address2)
                    .put("Address3", address3).put("Address4", address4);
        } catch (JSONException e) {
            // On failure the trace is printed, and Address keeps the keys put before the failing
            // one.
            e.printStackTrace();
        }
    }

    public void createContact(String mobile, String tel2, String email, String countryisocode) {
        Contact = new RequestContact(mobile, tel2, email, countryisocode);
    }

    public void setAllergy(String allergy) {
        Allergy = allergy;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public void setMarried_status(int married_status) {
        Marital = married_status;
    }

    public void setLanguage(int language) {
        Language = language;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setNoti_sms(String noti_sms) {
        Noti_sms = noti_sms;
    }

    public void setNoti_phone(String noti_phone) {
        Noti_phone = noti_phone;
    }

    public void setNoti_emsg(String noti_emsg) {
        Noti_emsg = noti_emsg;
    }

    public void setNoti_email(String noti_email) {
        Noti_email = noti_email;
    }

    /** Serializes this object; the dataobject argument is not read. */
    public String ObjecttoJson(RequestJsonMedicalProfileUpload dataobject) {
        // The whole chain sits in one try. If _mcontext is null or the encryption call throws,
        // nothing has been put yet and the method returns "{}". A later failure returns only the
        // keys put before it.
        JSONObject json = new JSONObject();
        try {
            // ClinicId travels as the encrypted text of its decimal string, so 12 is encrypted as
            // "12". Contact comes back from its own ObjecttoJson as a string and is parsed here,
            // so it nests as a JSON object rather than a quoted string.
            json.put("ClinicId", CryptoEngine._encrypt(_mcontext, String.valueOf(ClinicId), _mcontext.getString(R.string.crypto_key)))
                    .put("HECode", Hecode).put("Nric", Nric).put("NricType", NricType).put("FullName", FullName)
                    .put("Sex", Sex).put("Nationality", Nationality).put("DateOfBirth", DateOfBirth)
                    .put("Address", Address).put("Contact", new JSONObject(Contact.ObjecttoJson(Contact)))
                    .put("Allergy", Allergy).put("Relationship", Relationship).put("Marital", Marital)
                    .put("Language", Language).put("NotiSMS", Noti_sms).put("NotiPhone", Noti_phone)
                    .put("NotiEMsg", Noti_emsg).put("NotiEmail", Noti_email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Returns null when requeststr is not valid JSON. */
    public JSONObject StringtoJsonObject(String requeststr) {
        try {
            return new JSONObject(requeststr);
        } catch (JSONException e) {
            return null;
        }
    }
}
