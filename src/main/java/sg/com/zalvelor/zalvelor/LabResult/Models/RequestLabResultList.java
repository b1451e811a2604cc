/*
 * Turns a patient identifier, an identifier type and a request date into a JSON body by
 * concatenation. It also parses JSON strings into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLabResultList {
    String patientnric;
    String requestdate;
    int  patinetnrictype;

    public RequestLabResultList(String patientnric, String requestdate, int patinetnrictype ) {
        this.patientnric = patientnric;
        this.requestdate = requestdate;
        this.patinetnrictype = patinetnrictype;
    }
    public String objecttoJson() {
        // The integer type is written bare while the two strings are quoted; type 1 gives
        // "patientnrictype":1. The extra newline before the closing brace is only whitespace and
        // does not change the parsed object.
        String json ="{\n\t" +
                "\"patientnric\":\""+patientnric+"\",\n\t"+
                "\"patientnrictype\":"+patinetnrictype+",\n\t" +
                "\"requestdate\":\""+requestdate+"\"\n" +
                "\n}";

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
