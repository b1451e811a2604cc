/*
 * Keeps an event ID and writes it into a one-field JSON request body, with a helper that parses
 * text into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Events.Models;

import org.json.JSONObject;

public class RequestEventRegistration {
    String EventID;

    public RequestEventRegistration(String eventid) {
        EventID = eventid;
    }

    public String objecttoJson() {

        String jst = "";
        // The ID is inserted unquoted, so "42" gives {"EventID":42  }, which holds a JSON number.
        jst = "{\"EventID\":" + EventID + "" + "  }";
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
