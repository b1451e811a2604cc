/*
 * Builds the JSON request for a payment status check from an int transaction id, and parses
 * replies with org.json, giving null if parsing throws.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestPaymentStatus {
    public RequestPaymentStatus(int transactionid) {
        this.transactionid = transactionid;
    }

    int  transactionid;

    public  String objecttoJson(){
        // Because the id is an int, the value is always a bare JSON number; for example 7 gives
        // {"transactionID":7  }.
        return "{\"transactionID\":"+this.transactionid+"  }";
    }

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
