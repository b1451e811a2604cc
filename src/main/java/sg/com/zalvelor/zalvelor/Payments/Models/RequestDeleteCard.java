/*
 * Builds the JSON text {"cardID":...} by hand for a delete-card request, and parses JSON text into
 * a JSONObject, returning null when parsing fails.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestDeleteCard {
    String cardID;

    public RequestDeleteCard(String cardID) {
        this.cardID = cardID;
    }

    public String objecttoJson() {
        String jsonStr = "{" +
                "\"cardID\":"+JSONObject.quote(cardID)+" }";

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
