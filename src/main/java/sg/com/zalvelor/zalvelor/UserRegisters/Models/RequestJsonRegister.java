/*
 * Holds one sign-up's answers as package-private strings and turns them into the JSON body of the
 * sign-up call; StringtoJsonObject then parses that text back into a JSONObject for the request.
 * ObjecttoJson reads the values of the instance passed to it, but it encrypts the password with
 * the context of the instance it is called on, so that context must not be null. Only the password
 * is encrypted; every other value is sent as given.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

/**
 * Body of the sign-up: what the four steps collected, the SMS code and the device's push id. The
 * password is encrypted with the key from the crypto_key string resource.
 */
public class RequestJsonRegister {
    /**
     * Not sent; used only in ObjecttoJson to read the crypto_key resource and to encrypt the
     * password.
     */
    Context context;
    String otp;
    String pushToken;
    String isoCode;
    String mobile;
    String name;
    String mobileOS;
    String nric;
    String idType;
    String password;
    String email;
    String dob;
    String gender;
    String nationality;
    String language;
    String registrantId;
    String marital;
    String wearableID;
    String postalCode;
    String block;
    String street;
    String building;
    String unitNo;
    String address1;
    String address2;
    String address3;
    String address4;
    String memAccumulatedPoint;
    String registrationPlatform;
    String company;
    String medGroup;
    String sector;

    /**
     * Stores each argument as given, with no checks. All arguments but the first are Strings, so
     * two swapped arguments still compile and go out under the wrong JSON keys.
     */
    public RequestJsonRegister(Context context, String otp, String pushToken, String isoCode,
            String mobile, String name, String mobileOS, String nric, String idType,
            String password, String email, String dob, String gender, String nationality,
            String language, String registrantId, String marital, String wearableID,
            String postalCode, String block, String street, String building, String unitNo,
            String address1, String address2, String address3, String address4,
            String memAccumulatedPoint, String registrationPlatform, String company,
            String medGroup, String sector) {
        this.context = context;
        this.otp = otp;
        this.pushToken = pushToken;
        this.isoCode = isoCode;
        this.mobile = mobile;
        this.name = name;
        this.mobileOS = mobileOS;
        this.nric = nric;
        this.idType = idType;
        this.password = password;
        this.email = email;
        this.dob = dob;
        this.gender = gender;
        this.nationality = nationality;
        this.language = language;
        this.registrantId = registrantId;
        this.marital = marital;
        this.wearableID = wearableID;
        this.postalCode = postalCode;
        this.block = block;
        this.street = street;
        this.building = building;
        this.unitNo = unitNo;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
        this.memAccumulatedPoint = memAccumulatedPoint;
        this.registrationPlatform = registrationPlatform;
        this.company = company;
        this.medGroup = medGroup;
        this.sector = sector;
    }

    /** Returns "" if the password can't be encrypted. */
    public String ObjecttoJson(RequestJsonRegister request) {
        // The JSON keys are the server's names, not the field names: for example pushToken goes
        // out as PushId, idType as NricType, dob as DateOfBirth and gender as Sex.
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a field left null is left
            // out of the body rather than sent as null.
            json.put("OTP", request.otp);
            json.put("PushId", request.pushToken);
            json.put("CountryISOCode", request.isoCode);
            json.put("Mobile", request.mobile);
            json.put("FullName", request.name);
            json.put("MobileOS", request.mobileOS);
            json.put("Nric", request.nric);
            json.put("NricType", request.idType);
            // The password is encrypted before it is put, so the plain text never enters the JSON.
            // A failure in the encryption or in reading the key resource jumps to the catch below,
            // and the whole body becomes "".
            json.put("Password", CryptoEngine._encrypt(context, request.password, context.getString(R.string.crypto_key)));
            json.put("Email", request.email);
            json.put("DateOfBirth", request.dob);
            json.put("Sex", request.gender);
            json.put("Nationality", request.nationality);
            json.put("Language", request.language);
            json.put("RegistrantId", request.registrantId);
            json.put("Marital", request.marital);
            json.put("WearableID", request.wearableID);
            json.put("PostalCode", request.postalCode);
            json.put("Block", request.block);
            json.put("Street", request.street);
            json.put("Building", request.building);
            json.put("UnitNo", request.unitNo);
            json.put("Address1", request.address1);
            json.put("Address2", request.address2);
            json.put("Address3", request.address3);
            json.put("Address4", request.address4);
            json.put("MemAccumulatedPoint", request.memAccumulatedPoint);
            json.put("RegistrationPlatform", request.registrationPlatform);
            json.put("Company", request.company);
            json.put("MedGroup", request.medGroup);
            json.put("Sector", request.sector);
        } catch (Exception e) {
            e.printStackTrace();
            // If this "" is passed on to StringtoJsonObject, parsing fails and that method returns
            // null.
            return "";
        }
        return json.toString();
    }

    /**
     * Returns null if the text cannot be parsed.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject jsonOobject = null;
        try {
            // Any parse failure, including "" from a failed ObjecttoJson, is caught below, and
            // null is returned.
            jsonOobject = new JSONObject(requeststr);
        } catch (Exception e) {
            e.toString();
        }
        return jsonOobject;
    }
}
