/*
 * Holds the fields of a request that adds a chat message and turns them into JSON text by string
 * concatenation, while StringtoJsonObject parses text back into a JSONObject. Only the message is
 * escaped, through JSONObject.quote; the two IDs are placed raw between quotes.
 */
package sg.com.zalvelor.zalvelor.Chat.Model;

import org.json.JSONObject;

public class RequestJsonAddChatContent  {

    String clinicMessageID;
    String message;
    String replyMessageID;

    public RequestJsonAddChatContent()
    {}

    /**
     * The clinicID argument is stored as clinicMessageID, and objecttoJson emits it under that
     * key.
     */
    public RequestJsonAddChatContent(String clinicID,String message,String replyMessageID)
    {
        this.clinicMessageID = clinicID;
        this.message = message;
        this.replyMessageID = replyMessageID;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getClinicMessageID() {
        return clinicMessageID;
    }

    public void setClinicMessageID(String clinicMessageID) {
        this.clinicMessageID = clinicMessageID;
    }

    public String getReplyMessageID() {
        return replyMessageID;
    }

    public void setReplyMessageID(String replyMessageID) {
        this.replyMessageID = replyMessageID;
    }

    /**
     * A null message goes through String.valueOf and comes out as the quoted text "null". A null
     * ID also appears as "null" inside its quotes.
     */
    public String objecttoJson() {
        // The message is free text, so it is escaped as a JSON string literal
        String requeststr = "{\"clinicMessageID\":\"" + clinicMessageID + "\",\"message\":" + JSONObject.quote(String.valueOf(message)) +
                ",\"replyMessageID\":\"" + replyMessageID + "\" }";
        return requeststr;
    }

    /**
     * Returns null when the text does not parse, and the exception text is thrown away.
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
