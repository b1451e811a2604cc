/*
 * Pairs a clinic ID with a paging offset and writes both as JSON string fields. StringtoJsonObject
 * gives null when the text does not parse.
 */
package sg.com.zalvelor.zalvelor.Chat.Model;

import org.json.JSONObject;

public class RequestJsonGetChatContentByID {
    String ClinicID;
    String offset;

    public RequestJsonGetChatContentByID() {}

    public RequestJsonGetChatContentByID(String CLinicID,String Offset) {
        this.ClinicID = CLinicID;
        this.offset = Offset;
    }
    public String getClinicID() {
        return ClinicID;
    }

    public void setClinicID(String clinicID) {
        ClinicID = clinicID;
    }
    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String objecttoJson() {
        // ClinicID goes out under the key "clinicMessageID", not "ClinicID". The offset is sent as
        // a quoted string, e.g. "20", not as a number.
        String requeststr = "{\"clinicMessageID\":\"" + ClinicID + "\",\"offset\":\"" + offset + "\" }";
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
