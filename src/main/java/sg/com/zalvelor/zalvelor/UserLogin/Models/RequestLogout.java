package sg.com.zalvelor.zalvelor.UserLogin.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the logout call: the device's OS ("1" is Android) and its push id, which the server
 * stops sending to.
 */
public class RequestLogout {
    public String mobileOS;
    public String pushId;

    public RequestLogout(String mobileOS, String pushId) {
        this.mobileOS = mobileOS;
        this.pushId = pushId;
    }

    public String ObjecttoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobileOS", mobileOS);
            json.put("PushId", pushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null if the text cannot be parsed.
     */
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
