/*
 * Holds a booking together with its deposit payment details and renders them as a fifteen-key JSON
 * text body. The first twelve keys match the appointment booking request, followed by
 * depositAmount, depositCurrency and memberID. Values are escaped with JSONObject.quote and always
 * emitted as JSON strings, so an amount such as 25.50 travels as "25.50", not as a number.
 * StringtoJsonObject is an unrelated parsing helper that returns null for text it cannot parse.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestInsertPayTran {

    String clinicID="";
    String doctorSMC="";
    String doctorName="";
    String patientName="";
    String patientNRIC="";
    String patientNRICType="";
    String patientMobile="";
    String startDateTime="";
    String endDateTime="";
    String patientRemark="";
    String service="";
    String appointmentDocumentID="";
    String depositAmount="";
    String depositCurrency="";
    String memberID="";

    /**
     * There is no no-argument constructor, so every value must be supplied. All fifteen parameters
     * are Strings, so swapping two of them still compiles; callers must keep this order.
     */
    public RequestInsertPayTran(String clinicID, String doctorSMC, String doctorName, String patientName, String patientNRIC, String patientNRICType, String patientMobile, String startDateTime, String endDateTime, String patientRemark, String service, String appointmentDocumentID, String depositAmount, String depositCurrency, String memberID) {
        this.clinicID = clinicID;
        this.doctorSMC = doctorSMC;
        this.doctorName = doctorName;
        this.patientName = patientName;
        this.patientNRIC = patientNRIC;
        this.patientNRICType = patientNRICType;
        this.patientMobile = patientMobile;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.patientRemark = patientRemark;
        this.service = service;
        this.appointmentDocumentID = appointmentDocumentID;
        this.depositAmount = depositAmount;
        this.depositCurrency = depositCurrency;
        this.memberID = memberID;
    }

    public String ObjecttoJson() {

        // Each member is followed by a comma and a newline except the last, which closes the
        // object, so adding a key means adding a comma after the member before it.
        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinicID) + ",\n" +
                "\"doctorSMC\":" + JSONObject.quote(doctorSMC) + ",\n" +
                "\"doctorName\":" + JSONObject.quote(doctorName) + ",\n" +
                "\"patientName\":" + JSONObject.quote(patientName) + ",\n" +
                "\"patientNRIC\":" + JSONObject.quote(patientNRIC) + ",\n" +
                "\"patientNRICType\":" + JSONObject.quote(patientNRICType) + ",\n" +
                "\"patientMobile\":" + JSONObject.quote(patientMobile) + ",\n" +
                "\"startDateTime\":" + JSONObject.quote(startDateTime) + ",\n" +
                "\"endDateTime\":" + JSONObject.quote(endDateTime) + ",\n" +
                "\"patientRemark\":" + JSONObject.quote(patientRemark) + ",\n" +
                "\"service\":" + JSONObject.quote(service) + ",\n" +
                "\"appointmentDocumentID\":" + JSONObject.quote(appointmentDocumentID) + ",\n" +
                "\"depositAmount\":" + JSONObject.quote(depositAmount) + ",\n" +
                "\"depositCurrency\":" + JSONObject.quote(depositCurrency) + ",\n" +
                "\"memberID\":" + JSONObject.quote(memberID) + "}";

        return message;
    }

    /**
     * On any parse exception the method returns null rather than passing the exception on.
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
