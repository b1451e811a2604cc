/*
 * Gathers card and amount details for a payment call and serialises them to JSON. On the way it
 * encrypts the password with CryptoEngine, using a key read from string resources, and strips the
 * decimal point from the amount. objecttoJson needs the Context, which only the nine-argument
 * constructor sets. With the no-argument constructor the call fails inside the try and returns "".
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

public class RequestMakePayment {

    String cardHolderName;
    String cvv;
    String expiryDate;
    String transactionID;
    String pan;
    String totalAmount;
    String paymentMode;
    String password;
    /**
     * Used only to reach CryptoEngine and the key resource during serialisation.
     */
    Context _mcontext;

    public RequestMakePayment(){
        this.cardHolderName = "";
        this.cvv = "";
        this.expiryDate = "";
        this.transactionID = "";
        this.pan = "";
        this.totalAmount = "";
        this.paymentMode = "";

        this.password = "";
    }

    public RequestMakePayment(Context context, String cardHolderName, String cvv,
                              String expiryDate,String transactionID,String pan, String totalAmount, String paymentMode,
                              String password) {
        _mcontext = context;
        this.cardHolderName = cardHolderName;
        this.cvv = cvv;
        this.expiryDate = expiryDate;
        this.transactionID = transactionID;
        this.pan = pan;
        this.totalAmount = totalAmount;
        this.paymentMode = paymentMode;
        this.password = password;

    }

    public String objecttoJson() {
        String jsonStr = "";
        try {
            // ""+password turns a null password into the text "null" before it is encrypted.
            String enryptedPW = CryptoEngine._encrypt(_mcontext, ""+password, _mcontext.getString(R.string.crypto_key));
            // replace removes every ".", e.g. "12.50" becomes "1250" while "12.5" becomes "125",
            // so the result depends on how many decimals the caller supplies.
            String realTotalAmount = totalAmount.replace(".","");
            JSONObject obj = new JSONObject();
            obj.put("cardHolderName", String.valueOf(cardHolderName));
            obj.put("cvv", String.valueOf(cvv));
            obj.put("expiryDate", String.valueOf(expiryDate));
            obj.put("pan", String.valueOf(pan));
            obj.put("transactionID", String.valueOf(transactionID));
            obj.put("totalAmount", String.valueOf(realTotalAmount));
            obj.put("paymentMode", String.valueOf(paymentMode));
            // Only the encrypted form goes into the JSON; the plain password stays in the field.
            obj.put("password", String.valueOf(enryptedPW));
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
