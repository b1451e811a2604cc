/*
 * Wraps a reference number as the JSON text {"refNo":...}, built by hand with JSONObject.quote
 * escaping the value, and parses JSON text into a JSONObject, giving null on failure.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestEMartPollPay {

    String refNo;

    public RequestEMartPollPay(String refNo) {
        this.refNo = refNo;
    }

    public String objecttoJson() {
        String jsonStr = "{" +
                "\"refNo\":"+ JSONObject.quote(refNo) +"}";

        return jsonStr;
    }

    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj = null;
        try{
            obj = new JSONObject(requeststr);
        }catch (Exception e){
        }
        return obj;
    }
}
