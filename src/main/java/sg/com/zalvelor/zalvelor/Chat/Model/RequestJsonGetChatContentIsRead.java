/*
 * Builds a JSON request that lists message IDs: getClinicMessageList joins the uppercased IDs of
 * the UnreadMessage list, and objecttoJson wraps them in a "messageIDList" array. ClinicID is
 * stored but not written into the JSON. StringtoJsonObject parses text and returns null on
 * failure.
 */
package sg.com.zalvelor.zalvelor.Chat.Model;

import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Chat.Entities.UnreadMessage;

public class RequestJsonGetChatContentIsRead {
    String ClinicID;
    String appendStr="";
    ArrayList<UnreadMessage> MessageIDList;

    public RequestJsonGetChatContentIsRead() {}

    public RequestJsonGetChatContentIsRead(String CLinicID,ArrayList<UnreadMessage> MessageIDs) {
        this.ClinicID = CLinicID;
        this.MessageIDList = MessageIDs;
    }

    public String getClinicID() {
        return ClinicID;
    }

    public void setClinicID(String clinicID) {
        ClinicID = clinicID;
    }

    /**
     * Needs the two-argument constructor, because the no-argument one leaves the list unset. Each
     * ID is quoted and uppercased, and only the last has no trailing ",\n". For example, IDs "ab"
     * and "cd" give "\"AB\",\n\"CD\"". An empty list gives "", so the array comes out as "[  ]".
     */
    public String getClinicMessageList() {
        String clinicMessageListStr = "";

        if (MessageIDList.size() > 0) {
            for (int i = 0; i < MessageIDList.size(); i++) {
                if(i == (MessageIDList.size()-1)){
                        clinicMessageListStr += "\"" + MessageIDList.get(i).getClinicMessageID().toUpperCase() + "\"";
                }
                else
                {
                        clinicMessageListStr += "\"" + MessageIDList.get(i).getClinicMessageID().toUpperCase() + "\",\n";
                }
            }
        }
        return clinicMessageListStr;
    }

    public String objecttoJson() {
        String requeststr = "{\"messageIDList\": [ " + getClinicMessageList() + " ]}";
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
