/*
 * Wraps one transaction id in a JSON text and parses reply texts into a JSONObject, returning null
 * when parsing throws.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestPayAtClinic {
    public RequestPayAtClinic(String transactionid) {
        this.transactionid = transactionid;
    }

    String transactionid;

    public  String objecttoJson(){
        // The id is written without quotes, so "42" yields {"transactionID":42  }, which reads as
        // a JSON number.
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
