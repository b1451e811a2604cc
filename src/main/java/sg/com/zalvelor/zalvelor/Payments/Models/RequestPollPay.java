/*
 * Wraps one transaction id string for a poll request. objecttoJson builds the text, and
 * StringtoJsonObject parses a reply, returning null if org.json throws.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestPollPay {
    public RequestPollPay(String transactionid) {
        this.transactionid = transactionid;
    }

    String transactionid;

    public  String objecttoJson(){
        // The id goes in unquoted, so "105" becomes {"transactionID":105}.
        return "{\"transactionID\":"+this.transactionid+"}";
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
