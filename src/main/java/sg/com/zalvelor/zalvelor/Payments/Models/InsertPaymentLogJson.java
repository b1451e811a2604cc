/*
 * Holds a card info string and a card number and turns them into a two-key JSON text; it can also
 * parse JSON text into a JSONObject, giving null when parsing fails.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class InsertPaymentLogJson {
    String cardInfo;
    String cardNumber;

    public InsertPaymentLogJson(String cardInfo, String cardNumber) {
        this.cardInfo = cardInfo;
        this.cardNumber = cardNumber;
    }

    public String ObjecttoJson(){
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // String.valueOf turns a null field into the text "null", so a missing value still
            // produces the key.
            obj.put("cardInfo", String.valueOf(cardInfo));
            obj.put("cardNumber", String.valueOf(cardNumber));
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
