/*
 * Builds the one-field JSON request that carries a telemedicine ID, and parses a response string
 * into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Telemed.Model;

import org.json.JSONObject;

public class RequestGetReceivedCall {
    String teleMedicineID = "";
    /*{
      "teleMedicineID": ""
    }*/

    public RequestGetReceivedCall(String tele_id) {
        this.teleMedicineID = tele_id;
    }

    public String objecttoJson() {

        // Produces a single line, so tele_id "T1" gives {"teleMedicineID":"T1"}, without the tab
        // and newlines of the room request.
        String json = "{"+
            "\"teleMedicineID\":\""+this.teleMedicineID+"\""+
        "}"
        ;
        return json;
    }

    /**
     * Returns null instead of throwing when requeststr cannot be parsed as JSON.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        // Stays null if parsing throws, so callers must check for null.
        JSONObject obj = null;
        try {
            obj = new JSONObject(requeststr);
        } catch (Exception ex) {
            ex.toString();
        }
        return obj;
    }
}
