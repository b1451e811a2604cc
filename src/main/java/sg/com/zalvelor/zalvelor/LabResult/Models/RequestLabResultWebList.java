/*
 * Builds a compact, one-line JSON body from a type and a mobile number. It also parses JSON
 * strings into a JSONObject, yielding null on failure.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLabResultWebList {
    String type;
    String mobileNo;

    public RequestLabResultWebList(String type, String mobileNo) {
        this.type = type;
        this.mobileNo = mobileNo;
    }

    public String objecttoJson() {
        // Adds a third field, APP, whose value is fixed in the code rather than set through the
        // constructor.
        String json ="{" +
                "\"type\":\""+type+"\","+
                "\"mobileNo\":\""+mobileNo+"\"," +
                "\"APP\":\"SATA\"}";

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
