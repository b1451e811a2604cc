/*
 * Builds the JSON request body for deleting one vital-sign entry, identified by vid, and can parse
 * a string into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Models;

import org.json.JSONObject;

public class RequestDeleteVSign {

    Long vid;

    public RequestDeleteVSign(Long vid) {
        this.vid = vid;
    }

    public String objecttoJson(){
        String jsonString;

        jsonString = "{" +"\"vid\" : " + vid +" }";

        return  jsonString;
    }

    /**
     * Returns null when the string is not valid JSON, because the exception is caught and dropped.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj = null;
        try {
            obj = new JSONObject(requeststr);
        }catch (Exception e){
            String error = e.toString();
        }

        return obj;
    }
}
