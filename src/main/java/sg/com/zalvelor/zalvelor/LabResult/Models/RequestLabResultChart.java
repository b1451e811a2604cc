/*
 * Builds a JSON request body by string concatenation from the six values given to the constructor.
 * It also parses any JSON string into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import org.json.JSONObject;

public class RequestLabResultChart {
    String loincCode;
    String LabCode;
    String patientnric;
    String patientnrictype;
    String fromdate;
    String Todate;

    public RequestLabResultChart( String loincCode, String labCode, String patientnric, String patientnrictype, String fromdate, String todate) {
        this.loincCode = loincCode;
        LabCode = labCode;
        this.patientnric = patientnric;
        this.patientnrictype = patientnrictype;
        this.fromdate = fromdate;
        Todate = todate;
    }
    public String objecttoJson() {
        // Produces a tab-indented, multi-line object with each value inserted as given, so a null
        // field becomes the quoted text null, as in "LabCode": "null". patientnrictype is the only
        // value written without quotes, so its text lands as a raw JSON token. For example, 1
        // yields "patientnrictype": 1.
        String json ="{\n\t" +
                "\"loincCode\":\""+loincCode+"\",\n\t"+
                "\"LabCode\": \""+LabCode+"\",\n\t"+
                "\"patientnric\":\""+patientnric+"\",\n\t"+
                "\"patientnrictype\": "+patientnrictype+",\n\t"+
                "\"fromdate\":\""+fromdate+"\",\n\t"+
                "\"Todate\":\""+Todate+"\"\n" +
                "}";

        return json;
    }
    //convert stringJson to JsonObject
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj;
        // Returns null when requeststr cannot be parsed, so callers must check before use.
        try  {
            obj = new JSONObject(requeststr);
        } catch  (Exception e){e.toString(); obj=null;}
        return obj;
    }
}
