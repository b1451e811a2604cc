/*
 * Holds a push ID and a VoIP push ID and turns them into a JSON string with mobileOS always "1".
 * StringtoJsonObject parses that string and returns null if parsing fails.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Models;

import org.json.JSONObject;

public class RequestUpdatePushID {
    public String pushid;
    public String voidPushID;

    public RequestUpdatePushID(String pushid, String voidPushID) {
        this.pushid = pushid;
        this.voidPushID = voidPushID;
    }

    /**
     * Values are concatenated inside quotes, so a null field becomes the string "null".
     */
    public String ObjecttoJson() {
        String json = "{\"voipPushID\":\"" + voidPushID + "\", " +
                "\"PushId\":\"" + pushid + "\", " +
                "\"mobileOS\":\"1\" }";

        return json;
    }

    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject jsonOobject = null;
        try {
            jsonOobject = new JSONObject(requeststr);
        } catch (Exception e) {
            e.toString();
        }
        return jsonOobject;
    }

}
