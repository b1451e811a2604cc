/*
 * Sends a clinic identifier as the one-key JSON body {"clinicID":...} for the disclaimer request.
 * It also parses JSON text back, yielding null instead of an exception when the text is malformed.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestGetApptDisclaimer {

    String clinicID="";

    public RequestGetApptDisclaimer(String clinicID) {
        this.clinicID = clinicID;
    }

    public String objecttoJson() {

        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinicID) + "}";

        return message;
    }

    /**
     * The parse is unrelated to clinicID; callers get null rather than an exception on failure.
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
