/*
 * Carries a reference number, an add-to-queue flag and a PCPStatus, all as strings, and serialises
 * them to JSON under the keys RefNO, isAddToQueue and PCPStatus; the parse helper returns null on
 * bad input.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestInsertMWQueue {

    String RefNO;
    String isAddToQueue;
    String PCPStatus;

    public RequestInsertMWQueue(String refNO, String isAddToQueue, String PCPStatus) {
        // No "this." is needed because the field RefNO and the parameter refNO differ in case.
        RefNO = refNO;
        this.isAddToQueue = isAddToQueue;
        this.PCPStatus = PCPStatus;
    }

    public String objecttoJson() {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("RefNO", String.valueOf(RefNO));
            // The flag is sent as quoted text, e.g. "true", not as a JSON boolean.
            obj.put("isAddToQueue", String.valueOf(isAddToQueue));
            obj.put("PCPStatus", String.valueOf(PCPStatus));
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
