/*
 * Wraps one report ID for a single-field JSON request body. It also parses JSON strings into a
 * JSONObject, giving null when parsing throws.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLabResultWebURL {
    String labRadReportID;

    public RequestLabResultWebURL(String labRadReportID) {
        this.labRadReportID = labRadReportID;
    }

    public String objecttoJson() {
        // A null ID is written as the quoted text null.
        String json ="{" +
                "\"labRadReportID\":\""+labRadReportID+"\"}";

        return json;
    }
    //convert stringJson to JsonObject
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj;
        try  {
            obj = new JSONObject(requeststr);
        } catch  (Exception e){e.toString(); obj=null;}
        return obj;
    }
}
