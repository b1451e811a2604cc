/*
 * Builds the JSON body for registering a patient in a clinic queue. The profile-based constructor
 * reads a MedicalProfile, maps its nationality and relationship through string-array resources,
 * and builds nested RequestAddress and RequestContact objects. The field-by-field constructor
 * stores the values it is given. ObjecttoJson encrypts the clinic id with a key from resources, so
 * the Context must be set first, and it embeds the JSON of the nested objects. StringtoJsonObject
 * parses a reply string and returns null when the text is not valid JSON.
 */
package sg.com.zalvelor.zalvelor.Queue.Models;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

public class RequestJsonQueueRegister {
        int ClinicId;
        String Nric;
        int NricType;
        String FullName;
        int Sex;
        String Nationality;
        String DateOfBirth;
        RequestAddress Address;
        RequestContact Contact;
        String Allergy;
        String relationship;
        int married_status;
        String hecode;
        int language;
        int doctor;
        String visittype;
        /**
         * Kept so that ObjecttoJson can read the crypto key resource and pass a context to the
         * encryption. The no-argument constructor leaves it null.
         */
        Context _mcontext;
    public RequestJsonQueueRegister()
    {

    }
    public String ObjecttoJson(RequestJsonQueueRegister dataobject)
    {
        String encript_clinic_id = null;
        try{
            // The clinic id is converted to text and encrypted before it is sent. If encryption
            // throws, the stack trace is printed and the value stays null.
            encript_clinic_id = CryptoEngine._encrypt(_mcontext,ClinicId+"",_mcontext.getString(R.string.crypto_key));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // NricType, Sex and Doctor are written as bare numbers, while Marital and Language are
        // quoted even though they are ints. visittype goes out under the key telemedicine. Address
        // and Contact must be non-null here, because their own ObjecttoJson is called on them.
        return      "{ \"ClinicId\":\""+encript_clinic_id  +"\"," +
                "\"Nric\":\""+Nric  +"\"," +
                "\"NricType\":"+NricType  +"," +
                "\"FullName\":\""+FullName  +"\"," +
                "\"Sex\":"+Sex  +"," +
                "\"Nationality\":\""+Nationality  +"\"," +
                "\"DateOfBirth\":\""+DateOfBirth  +"\"," +
                "\"Address\":"+Address.ObjecttoJson(getAddress())  +"," +
                "\"Contact\":"+Contact.ObjecttoJson(getContact())  +"," +
                "\"Allergy\":\""+Allergy  +"\"," +
                "\"Relationship\":\""+relationship  +"\"," +
                "\"Marital\":\""+married_status  +"\"," +
                "\"Language\":\""+language  +"\"," +
                "\"HECode\":\""+hecode  +"\"," +
                "\"Doctor\":"+doctor  +"," +
                "\"telemedicine\":\""+visittype  +"\"}";
    }


    public RequestJsonQueueRegister(MedicalProfile med,int _clinicid,String _nric,int _nricType,String hecode,int _doctorid,String _telemedicine,Context context)
    {
        // The nationality name lists and the code list are used as parallel arrays. A name's index
        // in either name list selects the code at the same index, so all three arrays must stay
        // aligned in order and length.
        String[] stringarraycode = context.getResources().getStringArray(R.array.array_nationality_code);
        String[] stringarray = context.getResources().getStringArray(R.array.array_nationality);
        ArrayList<String> array_nationality_code = new ArrayList<>(Arrays.asList(stringarraycode));
        String[] stringarray2 = context.getResources().getStringArray(R.array.array_nationality2);
        ArrayList<String> array_nationality2 = new ArrayList<>(Arrays.asList(stringarray2));
        ArrayList<String> array_nationality = new ArrayList<>(Arrays.asList(stringarray));
        String[] relation = context.getResources().getStringArray(R.array.array_relation);
        String[] relationother = context.getResources().getStringArray(R.array.array_relation2);
        ArrayList<String> array_relation = new ArrayList<>(Arrays.asList(relation));
        ArrayList<String> array_relationother = new ArrayList<>(Arrays.asList(relationother));

        // Example: a nationality at index 5 of the first list is sent as element 5 of the code
        // list. So is one that is missing from the first list but sits at index 5 of the second
        // list. A name found in neither list gives an empty code.
        int x = array_nationality.indexOf(med.getNationality());
        String code="";
        if(x==-1)
        {
            int y = array_nationality2.indexOf(med.getNationality());
            if(y==-1)
            {
                code="";
            }
            else {
                code = array_nationality_code.get(y);
            }
        }else{
            code = array_nationality_code.get(x);
        }
        String rel_value = "";
        // A relation found in the main list is sent unchanged. One found only in the other list at
        // index z is replaced by the main list's entry at z, so both arrays must hold matching
        // entries in the same order. A relation found in neither list becomes an empty string.
        int y = array_relation.indexOf(med.getRelation());
        if(y==-1)
        {
            int z = array_relationother.indexOf(med.getRelation());

            if(z==-1)
            {
                rel_value="";
            }
            else{
                rel_value = array_relation.get(z);
            }
        }
        else{
            rel_value = array_relation.get(y);
        }
        ClinicId = _clinicid;
        Nric = med.getNric();
        NricType = med.getNric_type();
        FullName = med.getNric_name();
        Sex = med.getGender();
        Nationality = code;
        DateOfBirth = med.getDob();
        Address = new RequestAddress(med.getBlock_no(),med.getStreet(),med.getBuilding_name(),med.getUnit_no(),med.getPostal_code(),med.getAddress1(),med.getAddress2(),med.getAddress3(),med.getAddress4());
        // Mobile is the Tel1 dialling code with Tel1 appended, while Tel1 keeps the bare number
        // and the ISO code is passed as the country code. For example, code "65" and number
        // "91234567" give Mobile "6591234567".
        Contact = new RequestContact(med.getTel1_code()+med.getTel1(),med.getTel1(),med.getEmail(),med.getTel1_iso());
        Allergy = med.getAllergy();
        relationship = rel_value;
        married_status = med.getMarried_staus();
        this.hecode = hecode;
        language = med.getLanguage();
        doctor = _doctorid;
        visittype = _telemedicine;
        _mcontext = context;
    }

    /**
     * Stores each argument exactly as passed, with no resource lookups. Nationality must therefore
     * already be a code and relationship already a final relation value, and mcontext is still
     * needed for ObjecttoJson.
     */
    public RequestJsonQueueRegister(int clinicId, String nric, int nricType, String fullName, int sex, String nationality, String dateOfBirth, RequestAddress address, RequestContact contact, String allergy, String relationship, int married_status, String hecode, int language, int doctor, String visittype,Context mcontext) {
        ClinicId = clinicId;
        Nric = nric;
        NricType = nricType;
        FullName = fullName;
        Sex = sex;
        Nationality = nationality;
        DateOfBirth = dateOfBirth;
        Address = address;
        Contact = contact;
        Allergy = allergy;
        this.relationship = relationship;
        this.married_status = married_status;
        this.hecode = hecode;
        this.language = language;
        this.doctor = doctor;
        this.visittype = visittype;
        this._mcontext = mcontext;
    }

    public int getClinicId() {
        return ClinicId;
    }

    public void setClinicId(int clinicId) {
        ClinicId = clinicId;
    }

    public String getNric() {
        return Nric;
    }

    public void setNric(String nric) {
        Nric = nric;
    }

    public int getNricType() {
        return NricType;
    }

    public void setNricType(int nricType) {
        NricType = nricType;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public RequestAddress getAddress() {
        return Address;
    }

    public void setAddress(RequestAddress address) {
        Address = address;
    }

    public RequestContact getContact() {
        return Contact;
    }

    public void setContact(RequestContact contact) {
        Contact = contact;
    }

    public String getAllergy() {
        return Allergy;
    }

    public void setAllergy(String allergy) {
        Allergy = allergy;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public int getMarried_status() {
        return married_status;
    }

    public void setMarried_status(int married_status) {
        this.married_status = married_status;
    }

    public String getHecode() {
        return hecode;
    }

    public void setHecode(String hecode) {
        this.hecode = hecode;
    }

    public int getDoctor() {
        return doctor;
    }

    public void setDoctor(int doctor) {
        this.doctor = doctor;
    }

    public String getVisittype() {
        return visittype;
    }

    public void setVisittype(String visittype) {
        this.visittype = visittype;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
    /**
     * Returns null when the text cannot be parsed, so callers must check the result before using
     * it. The exception is discarded without being logged.
     */
    public JSONObject StringtoJsonObject(String requeststr)
    {
        JSONObject object = null;
        try{
            object = new JSONObject(requeststr);
        }
        catch (Exception e)
        {
            e.toString();
            return object;
        }
        return object;
    }
}
