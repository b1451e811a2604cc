/*
 * Takes every value of a new profile in one constructor, and objecttoJson writes them as a single
 * flat JSON object. The address fields sit beside the person's fields rather than being nested.
 * All values are Strings, so indexes such as sex or language go out as text. The context is only
 * stored.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body that adds a medical profile to the member's account: the person, their contact and
 * address. Numbers (ID type, sex, language, marital status) go as the index strings the pages
 * stored; the relationship as its code "0".."6".
 */
public class Requestinsertprofilejson {
    Context context;
    String isoCode;
    String mobile;
    String name;
    String nric;
    String idType;
    String email;
    String dob;
    String gender;
    String nationality;
    String language;
    String relationship;
    String marital;
    String homePhone;
    String postalCode;
    String block;
    String street;
    String building;
    String unitNo;
    String address1;
    String address2;
    String address3;
    String address4;
    String allergy;

    /**
     * Twenty-three String arguments follow the context, all positional. A swapped pair still
     * compiles and sends values under the wrong keys, so callers must follow this order exactly.
     */
    public Requestinsertprofilejson(Context context, String isoCode, String mobile, String name, String nric,
            String idType, String email, String dob, String gender, String nationality, String language,
            String relationship, String marital, String homePhone, String postalCode, String block,
            String street, String building, String unitNo, String address1, String address2,
            String address3, String address4, String allergy) {
        this.context = context;
        this.isoCode = isoCode;
        this.mobile = mobile;
        this.name = name;
        this.nric = nric;
        this.idType = idType;
        this.email = email;
        this.dob = dob;
        this.gender = gender;
        this.nationality = nationality;
        this.language = language;
        this.relationship = relationship;
        this.marital = marital;
        this.homePhone = homePhone;
        this.postalCode = postalCode;
        this.block = block;
        this.street = street;
        this.building = building;
        this.unitNo = unitNo;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
        this.allergy = allergy;
    }

    /**
     * homePhone goes out as "Tel1", and mobile as "Mobile" with "CountryISOCode" beside it. A null
     * field is left out of the output, because org.json removes a key whose value is null; an
     * empty string is sent as "".
     */
    public String objecttoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("CountryISOCode", isoCode);
            json.put("Mobile", mobile);
            json.put("FullName", name);
            json.put("Nric", nric);
            json.put("NricType", idType);
            json.put("Email", email);
            json.put("DateOfBirth", dob);
            json.put("Sex", gender);
            json.put("Nationality", nationality);
            json.put("Language", language);
            json.put("Relationship", relationship);
            json.put("Marital", marital);
            json.put("Tel1", homePhone);
            json.put("PostalCode", postalCode);
            json.put("Block", block);
            json.put("Street", street);
            json.put("Building", building);
            json.put("UnitNo", unitNo);
            json.put("Address1", address1);
            json.put("Address2", address2);
            json.put("Address3", address3);
            json.put("Address4", address4);
            json.put("Allergy", allergy);
        } catch (JSONException e) {
            // On failure the trace is printed and the keys put so far are still returned.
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
