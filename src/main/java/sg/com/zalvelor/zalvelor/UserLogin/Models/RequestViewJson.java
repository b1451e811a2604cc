/*
 * Wraps a member ID as {"MemberId" :<id>} and parses that text into a JSONObject, or returns null
 * if parsing fails.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Models;

import org.json.JSONObject;

public class RequestViewJson {
    public String memberid;

    public RequestViewJson(String memberid) {
        this.memberid = memberid;
    }
    /**
     * memberid goes in unquoted, so "42" yields {"MemberId" :42}, which holds a numeric value.
     */
    public String ObjecttoJson() {
        String json = "{\"MemberId\" :" + memberid + "}";

        return json;
    }
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject jsonOobject = null;
        try {
            jsonOobject = new JSONObject(requeststr);

        }
        catch (Exception e) {
            e.toString();
        }
        return jsonOobject;
    }

}
