/*
 * Wraps a single PCPStatus string as {"PCPStatus":...} and can parse JSON text back into a
 * JSONObject, giving null when it does not parse.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestInsertTranPayment {
    String PCPStatus;

    public RequestInsertTranPayment( String PCPStatus) {
        this.PCPStatus = PCPStatus;
    }
    public String objecttoJson() {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // String.valueOf writes a null status as the text "null"; if anything throws, "" is
            // returned.
            obj.put("PCPStatus", String.valueOf(this.PCPStatus));
            jsonStr = obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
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
