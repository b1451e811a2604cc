/*
 * Holds a message ID and writes it as a one-field JSON request string under the key "messageID".
 * StringtoJsonObject parses such text back into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Chat.Model;

import org.json.JSONObject;

public class RequestJsonDeleteChatContent {
    String MessageID;

    public RequestJsonDeleteChatContent(){}

    public RequestJsonDeleteChatContent(String messageid) {
        MessageID = messageid;
    }
    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String objecttoJson() {
        // The ID is concatenated without escaping, so a null ID is sent as "null".
        String requeststr = "{\"messageID\":\"" + MessageID + "\" }";
        return requeststr;
    }

    /**
     * Returns null when parsing fails.
     */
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
