/*
 * Wraps one clinic message ID and writes it as JSON text under "clinicMessageID".
 * StringtoJsonObject parses text into a JSONObject and gives null if the text is not valid JSON.
 */
package sg.com.zalvelor.zalvelor.Chat.Model;

import org.json.JSONObject;

public class RequestJsonGetChatContentBeforeRead {
    String clinicMessageID;
    public RequestJsonGetChatContentBeforeRead(){}

    public RequestJsonGetChatContentBeforeRead(String clinicID) {
        this.clinicMessageID = clinicID;
    }

    public String getClinicMessageID() {
        return clinicMessageID;
    }

    public void setClinicMessageID(String clinicMessageID) {
        this.clinicMessageID = clinicMessageID;
    }

    public String objecttoJson() {
        // The ID is inserted between quotes without escaping, so a null field becomes "null".
        String requeststr = "{\"clinicMessageID\":\"" + clinicMessageID + "\" }";
        return requeststr;
    }

    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject objrequest = null;
        try {
            objrequest = new JSONObject(requeststr);
        } catch (Exception ex) {
            String retStr = ex.toString();
        }
        return objrequest;
    }
}
