package sg.com.zalvelor.zalvelor.Events.Models;

import org.json.JSONObject;

public class RequestEventView {
    Long MemberId;

    public RequestEventView(long memberid) {
        MemberId = memberid;
    }

    /**
     * MemberId is written as a bare number: 7 gives {"MemberID":7  }.
     */
    public String objecttoJson() {

        String jst = "";
        jst = "{\"MemberID\":" + MemberId + "" + "  }";
        return jst;
    }

    /**
     * Returns null if otpstr does not parse.
     */
    public JSONObject StringtoJsonObject(String otpstr) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(otpstr);
        } catch (Exception ex) {
            ex.toString();
        }
        return obj;
    }
}
