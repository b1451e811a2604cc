/*
 * Wraps a single clinic identifier into a one-key JSON body, and parses JSON text back into a
 * JSONObject, returning null when parsing fails.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestAppointmentUsers {

    String clinincId="";

    public RequestAppointmentUsers(String clinincId) {
        this.clinincId = clinincId;
    }

    /**
     * The field clinincId is written under the key clinicID; the spaces before the closing brace
     * are only whitespace.
     */
    public String objecttoJson() {
        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinincId) +
                "  }";

        return message;

    }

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
