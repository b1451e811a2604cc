/*
 * Builds the JSON body for requesting vital signs by patient identity and date of birth, with an
 * optional paging offset. It can also parse a string into a JSONObject, returning null on failure.
 * fromdate and todate are never written into the body.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Models;

import org.json.JSONObject;

public class RequestVSignbyDate {
    String patientnric;
    int nric_type;
    String dob;
    String fromdate = "";
    String todate= "";
    String offset = "";

    /**
     * offset keeps its initial value here and is still written into the body.
     */
    public RequestVSignbyDate(String patientnric, int nric_type, String dob) {
        this.patientnric = patientnric;
        this.nric_type = nric_type;
        this.dob = dob;
    }

    public RequestVSignbyDate(String patientnric, int nric_type, String dob,String offset) {
        this.patientnric = patientnric;
        this.nric_type = nric_type;
        this.dob = dob;
        this.offset = offset;
    }

    public String objecttoJson(){
        String jsonString;

        // nric_type is an int, so it is written as a bare JSON number such as 1. The string fields
        // are quoted without escaping, so they must not contain double quotes.
        jsonString = "{" +
                "\"patientNric\":\"" + patientnric +"\",\n"+
                "\"patientNrictype\":" + nric_type +",\n"+
                "\"dob\":\"" + dob +"\",\n"+
                "\"offset\":\""+offset +"\"\n}";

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
