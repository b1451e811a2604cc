/*
 * Serializes a paging offset into a one-field JSON body. It also parses JSON strings into a
 * JSONObject, returning null when parsing throws.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLabResultLastList {
    int offset;
    String patientnric="";
    int patinetnrictype=-1;

    public RequestLabResultLastList(int offset) {
        this.offset = offset;
    }
    /**
     * Only offset is written. For offset 20 the result is { newline, tab, "offset":20, newline, }.
     */
    public String objecttoJson() {
        String json ="{\n\t" +
                "\"offset\":"+offset+
                "\n}";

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
