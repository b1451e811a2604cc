package sg.com.zalvelor.zalvelor.Enquiry.Model;

import org.json.JSONObject;

/** The body that marks one enquiry's reply as read: {"enquiryID":"…"}. */
public class RequestEnquiryUpdateObj {
    String enquiryID;

    public RequestEnquiryUpdateObj(String enquiryID) {
        this.enquiryID = enquiryID;
    }

    public String objecttoJson() {
        return "{\"enquiryID\":\"" + enquiryID + "\"}";
    }

    //convert stringJson to JsonObject; null when it is not JSON
    public JSONObject StringtoJsonObject(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return null;
        }
    }
}
