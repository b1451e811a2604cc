/*
 * Holds a deposit-paying booking described by an appointment date and a session rather than start
 * and end times, and renders it as an eighteen-key JSON text body. Compared with the other
 * pay-transaction request, it identifies the doctor by doctorID and adds patientEmail,
 * countryISOCode and newPatient. Each value goes through JSONObject.quote and is written as a JSON
 * string, so a depositAmount of 10 is sent as "10". StringtoJsonObject is independent of the
 * fields and gives null on failure.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestInsertPayTran2 {

    String clinicID="";
    String doctorID="";
    String doctorName="";
    String patientEmail="";
    String patientName="";
    String patientNRIC="";
    String patientNRICType="";
    String patientMobile="";
    String countryISOCode="";
    String apptDate="";
    String session="";
    String patientRemark="";
    String service="";
    String newPatient="";
    String appointmentDocumentID="";
    String depositAmount="";
    String depositCurrency="";
    String memberID="";

    /**
     * All eighteen values are positional String parameters, so swapping two arguments compiles
     * without error; callers must keep this exact order.
     */
    public RequestInsertPayTran2(String clinicID, String doctorID, String doctorName, String patientEmail, String patientName, String patientNRIC, String patientNRICType, String patientMobile, String countryISOCode, String apptDate, String session, String patientRemark, String service, String newPatient, String appointmentDocumentID, String depositAmount, String depositCurrency, String memberID) {
        this.clinicID = clinicID;
        this.doctorID = doctorID;
        this.doctorName = doctorName;
        this.patientEmail = patientEmail;
        this.patientName = patientName;
        this.patientNRIC = patientNRIC;
        this.patientNRICType = patientNRICType;
        this.patientMobile = patientMobile;
        this.countryISOCode = countryISOCode;
        this.apptDate = apptDate;
        this.session = session;
        this.patientRemark = patientRemark;
        this.service = service;
        this.newPatient = newPatient;
        this.appointmentDocumentID = appointmentDocumentID;
        this.depositAmount = depositAmount;
        this.depositCurrency = depositCurrency;
        this.memberID = memberID;
    }

    public String ObjecttoJson() {

        // The key order follows the constructor's parameter order. Each member except the last is
        // followed by a comma and a newline, and the last one closes the object.
        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinicID) + ",\n" +
                "\"doctorID\":" + JSONObject.quote(doctorID) + ",\n" +
                "\"doctorName\":" + JSONObject.quote(doctorName) + ",\n" +
                "\"patientEmail\":" + JSONObject.quote(patientEmail) + ",\n" +
                "\"patientName\":" + JSONObject.quote(patientName) + ",\n" +
                "\"patientNRIC\":" + JSONObject.quote(patientNRIC) + ",\n" +
                "\"patientNRICType\":" + JSONObject.quote(patientNRICType) + ",\n" +
                "\"patientMobile\":" + JSONObject.quote(patientMobile) + ",\n" +
                "\"countryISOCode\":" + JSONObject.quote(countryISOCode) + ",\n" +
                "\"apptDate\":" + JSONObject.quote(apptDate) + ",\n" +
                "\"session\":" + JSONObject.quote(session) + ",\n" +
                "\"patientRemark\":" + JSONObject.quote(patientRemark) + ",\n" +
                "\"service\":" + JSONObject.quote(service) + ",\n" +
                "\"newPatient\":" + JSONObject.quote(newPatient) + ",\n" +
                "\"appointmentDocumentID\":" + JSONObject.quote(appointmentDocumentID) + ",\n" +
                "\"depositAmount\":" + JSONObject.quote(depositAmount) + ",\n" +
                "\"depositCurrency\":" + JSONObject.quote(depositCurrency) + ",\n" +
                "\"memberID\":" + JSONObject.quote(memberID) + "}";

        return message;
    }

    /**
     * Returns null on any parsing exception instead of passing it on.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject reqHere;

        try {
            reqHere = new JSONObject(requeststr);

        } catch (Exception ex) {
            String er = ex.toString();
            reqHere = null;
        }
        return reqHere;
    }
}
