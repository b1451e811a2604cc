/*
 * Keeps a member ID and writes it into a one-field JSON request body, with a helper that parses
 * text into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Events.Models;

import org.json.JSONObject;

public class RequestEventView {
    Long MemberId;

    public RequestEventView(long memberid) {
        MemberId = memberid;
    }

    public String objecttoJson() {

        String jst = "";
        // The boxed Long is written as digits, so 7 gives {"MemberID":7  }, which holds a JSON
        // number.
        jst = "{\"MemberID\":" + MemberId + "" + "  }";
        return jst;
    }

    /**
     * Returns null if requeststr does not parse.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(requeststr);
        } catch (Exception ex) {
            ex.toString();
        }
        return obj;
    }
}
