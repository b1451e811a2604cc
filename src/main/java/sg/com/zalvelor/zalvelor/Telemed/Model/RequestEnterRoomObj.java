/*
 * Builds the JSON request body that names a room ID, and parses a response string into a
 * JSONObject.
 */
package sg.com.zalvelor.zalvelor.Telemed.Model;

import org.json.JSONObject;

public class RequestEnterRoomObj {

    String roomID;

    public RequestEnterRoomObj(String tele_roomID) {
        this.roomID = tele_roomID;
    }

    /**
     * The ID is inserted between the quotes as it stands, so roomID "abc" yields {, a tab-indented
     * "roomID":"abc" line, then }; a null ID becomes the text null.
     */
    public String objecttoJson() {
        String json = "{\n" +
        "\t\"roomID\":\"" + roomID + "\"\n" +
        "}"
        ;
        return json;
    }

    /**
     * Returns null instead of throwing when requeststr cannot be parsed as JSON.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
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
