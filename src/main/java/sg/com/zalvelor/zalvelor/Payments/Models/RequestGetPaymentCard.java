/*
 * Builds a request body holding only the card ID under the key "cardID", quoted and escaped by
 * JSONObject.quote, and parses JSON text into a JSONObject, giving null on failure.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestGetPaymentCard {
    String cardid;
    public RequestGetPaymentCard( String cardid) {
        this.cardid = cardid;
    }

    public String objecttoJson() {
        String jsonStr = "{" +
                "\"cardID\":"+JSONObject.quote(cardid)+"  }";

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
