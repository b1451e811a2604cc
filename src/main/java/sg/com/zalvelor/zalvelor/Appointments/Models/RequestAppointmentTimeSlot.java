/*
 * Packs a clinic, a doctor and a date for a time-slot lookup into a JSON text body, and offers a
 * helper that parses text back into a JSONObject. The two methods are independent: the parser does
 * not use the stored fields.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestAppointmentTimeSlot {

    String clinicID="";
    String doctorSMC="";
    String appointmentDate="";

    public RequestAppointmentTimeSlot(String clinicID, String doctorSMC, String appointmentDate) {
        this.clinicID = clinicID;
        this.doctorSMC = doctorSMC;
        this.appointmentDate = appointmentDate;
    }

    /**
     * Builds the time-slot lookup body with fixed keys. clinicID, doctorSMC and appointmentDate are escaped
     * with JSONObject.quote.
     */
    public String objecttoJson() {

        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinicID) + ",\n" +
                "\"doctorSMC\":" + JSONObject.quote(doctorSMC) + ",\n" +
                "\"appointmentDate\":" + JSONObject.quote(appointmentDate) + "}";

        return message;
    }

    /**
     * Any exception while parsing is caught and null is returned; valid object text comes back as
     * the parsed JSONObject.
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
