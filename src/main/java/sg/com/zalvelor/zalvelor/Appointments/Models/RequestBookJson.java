/*
 * Collects one appointment request's values in the constructor, and ObjecttoJson turns them into
 * JSON text for the server. StringtoJsonObject parses that text back into a JSONObject, the form a
 * MasterVolley post takes as its body. Only memberID and clinicID go through
 * CryptoEngine._encrypt, both with the same key, which is read again at each call.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

/**
 * Body of an appointment request (a date and session, not a fixed slot). The member id and the
 * clinic id are sent encrypted with the key from the crypto_key string resource; every value is a
 * JSON string.
 */
public class RequestBookJson {
    Context mcontext;
    String memberID;
    int clinicID;
    int doctorID;
    String apptDate;
    String patientNRIC;
    String patientName;
    String patientEmail;
    String patientMobile;
    String patientNRICType;
    String session;
    String doctorName;
    String patientRemark;
    String countryISOCode;
    String service;
    String newPatient;
    String appointmentDocumentID;

    /**
     * Stores each argument as given, with no checks; a null one only shows up later, as the text
     * "null" in the JSON.
     */
    public RequestBookJson(Context context, String memberID, int clinicID, int doctorID, String apptDate, String patientNRIC,
                           String patientName, String patientEmail, String patientMobile, String patientNRICType, String session,
                           String doctorName, String patientRemark, String countryISOCode, String service, String newPatient,
                           String appointmentDocumentID) {
        this.mcontext = context;
        this.memberID = memberID;
        this.clinicID = clinicID;
        this.doctorID = doctorID;
        this.apptDate = apptDate;
        this.patientNRIC = patientNRIC;
        this.patientName = patientName;
        this.patientEmail = patientEmail;
        this.patientMobile = patientMobile;
        this.patientNRICType = patientNRICType;
        this.session = session;
        this.doctorName = doctorName;
        this.patientRemark = patientRemark;
        this.countryISOCode = countryISOCode;
        this.service = service;
        this.newPatient = newPatient;
        this.appointmentDocumentID = appointmentDocumentID;
    }

    /** Returns "" if the ids can't be encrypted. */
    public String ObjecttoJson() {
        JSONObject json = new JSONObject();
        try {
            String key = mcontext.getString(R.string.crypto_key);
            // String.valueOf turns a null memberID into the text "null", which is then encrypted;
            // the same holds for each field below, so a null field is sent as "null" rather than
            // dropped.
            json.put("memberID", CryptoEngine._encrypt(mcontext, String.valueOf(memberID), key));
            // The int becomes decimal text first, e.g. 7 gives "7", and is only then encrypted;
            // doctorID below is sent as plain decimal text the same way.
            json.put("clinicID", CryptoEngine._encrypt(mcontext, String.valueOf(clinicID), key));
            json.put("doctorID", String.valueOf(doctorID));
            json.put("apptDate", String.valueOf(apptDate));
            json.put("session", String.valueOf(session));
            json.put("doctorName", String.valueOf(doctorName));
            json.put("patientNRIC", String.valueOf(patientNRIC));
            json.put("patientNRICType", String.valueOf(patientNRICType));
            json.put("patientName", String.valueOf(patientName));
            json.put("patientEmail", String.valueOf(patientEmail));
            json.put("patientMobile", String.valueOf(patientMobile));
            json.put("countryISOCode", String.valueOf(countryISOCode));
            json.put("patientRemark", String.valueOf(patientRemark));
            json.put("service", String.valueOf(service));
            json.put("newPatient", String.valueOf(newPatient));
            json.put("appointmentDocumentID", String.valueOf(appointmentDocumentID));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return json.toString();
    }

    /** Returns null if the text is not JSON. */
    public JSONObject StringtoJsonObject(String requeststr) {
        // The JSONObject constructor throws on malformed text; that is caught and turned into
        // null, so a caller gets null rather than an exception.
        try {
            return new JSONObject(requeststr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
