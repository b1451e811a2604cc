/*
 * Holds a delivery address ID, a card token, a card group and the payer's mobile, nric and name,
 * and serialises them to a six-key JSON text. StringtoJsonObject parses JSON text into a
 * JSONObject and gives null on failure.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestMakePaymentEMart {
    String deliveryAddressID;
    String cardToken;
    String cardGroup;
    String mobile;
    String nric;
    String name;

    /**
     * Parameters come in the order address ID, card token, card group, mobile, nric, name; all are
     * strings, so the compiler will not catch swapped arguments.
     */
    public RequestMakePaymentEMart(String deliveryAddressID, String cardToken, String cardGroup,
                          String mobile, String nric, String name) {
        this.deliveryAddressID = deliveryAddressID;
        this.cardToken = cardToken;
        this.cardGroup = cardGroup;
        this.mobile = mobile;
        this.nric = nric;
        this.name = name;
    }

    public String objecttoJson() {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // String.valueOf sends a null field as the text "null" rather than leaving the key
            // out.
            obj.put("deliveryAddressID", String.valueOf(this.deliveryAddressID));
            obj.put("cardToken", String.valueOf(this.cardToken));
            obj.put("cardGroup", String.valueOf(this.cardGroup));
            obj.put("mobile", String.valueOf(this.mobile));
            obj.put("nric", String.valueOf(this.nric));
            obj.put("name", String.valueOf(this.name));
            jsonStr = obj.toString();
        } catch (Exception e){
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
