/*
 * Carries the twelve values of an appointment booking request and turns them into a JSON text
 * body. ObjecttoJson builds the text by string concatenation with fixed keys and passes each value
 * through JSONObject.quote, so quotes and backslashes in names or remarks are escaped. Every value
 * is sent as a JSON string. StringtoJsonObject is a separate helper that parses any given text and
 * does not read the fields.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestAddBookingApptJson {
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

    public RequestAddBookingApptJson(String clinicID, String doctorSMC, String doctorName, String patientName, String patientNRIC, String patientNRICType, String patientMobile, String startDateTime, String endDateTime, String patientRemark, String service, String appointmentDocumentID) {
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
    }

    /**
     * Leaves every field as the empty string, so ObjecttoJson then yields all twelve keys with ""
     * as their values.
     */
    public RequestAddBookingApptJson() {
    }

    public String ObjecttoJson() {

        // Keys appear in a fixed order, separated by a comma and a newline; a JSON parser treats
        // the newlines as whitespace. For example, a clinicID of C1 gives the first member
        // "clinicID":"C1".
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
                "\"appointmentDocumentID\":" + JSONObject.quote(appointmentDocumentID) + "}";

        return message;
    }

    /**
     * Returns null instead of throwing when the text is not a valid JSON object, so callers must
     * check for null before use.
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
