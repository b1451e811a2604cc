/*
 * Serializes a patient identifier and its integer type into a JSON body. It also parses JSON
 * strings into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLastLabResultList {
    String patientnric;
    int  patinetnrictype;

    public RequestLastLabResultList(String patientnric, int patinetnrictype ) {
        this.patientnric = patientnric;

        this.patinetnrictype = patinetnrictype;
    }
    public String objecttoJson() {
        // The identifier is quoted but the type is a bare number. With type 2 the output ends in
        // "patientnrictype":2} on the same line, with no newline before the closing brace.
        String json ="{\n\t" +
                "\"patientnric\":\""+patientnric+"\",\n\t"+
                "\"patientnrictype\":"+patinetnrictype+"" +
                "}";

        return json;
    }
    //convert stringJson to JsonObject
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj;
        // Returns null when requeststr cannot be parsed.
        try  {
            obj = new JSONObject(requeststr);
        } catch  (Exception e){e.toString(); obj=null;}
        return obj;
    }
}
