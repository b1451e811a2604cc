/*
 * Builds the JSON body for requesting vital signs by patient and mobile with a paging offset, and
 * can parse a string into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Models;

import org.json.JSONObject;

public class RequestVSign {
    String patientnric;
    String mobile;
    String offset;

    public RequestVSign(String patientnric, String mobile, String offset) {
        this.patientnric = patientnric;
        this.mobile = mobile;
        this.offset = offset;
    }

    public String objecttoJson(){
        String jsonString;

        // patientNric and offset are quoted, but mobile is inserted bare. mobile must therefore
        // already be valid JSON, such as plain digits, for StringtoJsonObject to parse the result.
        jsonString = "{" +
                "\"patientNric\":\"" + patientnric +"\",\n"+
                "\"mobile\":" + mobile +",\n"+
                "\"offset\":\"" + offset +"\"}";

        return  jsonString;
    }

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
