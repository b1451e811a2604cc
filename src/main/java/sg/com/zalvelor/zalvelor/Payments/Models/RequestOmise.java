/*
 * Holds the four values of a card payment request and turns them into a JSON text by joining
 * strings. StringtoJsonObject parses a reply text with org.json and does not touch the fields,
 * which are set only through the constructor.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestOmise {
    public RequestOmise(String transactionID, String cardToken,String  cardGroup,String deliveryType) {
        this.transactionID = transactionID;
        this.cardToken = cardToken;
        this.cardGroup = cardGroup;
        this.deliveryType = deliveryType;
    }

    String transactionID;
    String cardToken;
    String cardGroup;
    String deliveryType;

    public  String objecttoJson(){
        String req="";
        try{
            // Each value is placed between quotes as its plain text, so a null field becomes the
            // string "null"; for example deliveryType "1" ends the text with "deliveryType":"1"}.
            // If the concatenation throws, req keeps its empty start value and "" is returned.
            req="{\"transactionID\":\""+this.transactionID+"\"," +
                    "\"cardToken\":\""+this.cardToken+"\"," +
                    "\"cardGroup\":\""+this.cardGroup+"\"," +
                    "\"deliveryType\":\""+this.deliveryType+"\"}";

        }catch (Exception ex){

           ex.printStackTrace();
        }
        return req;
    }

    /**
     * Returns null when requeststr is null or is not a JSON object.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject requestjsonObj= null;
        try {
           requestjsonObj= new JSONObject(requeststr);

        }catch (Exception ex){
            ex.toString();
        }
     return requestjsonObj;
    }

}
