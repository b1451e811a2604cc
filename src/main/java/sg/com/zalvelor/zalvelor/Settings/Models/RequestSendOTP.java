/*
 * Builds the send-OTP JSON body and parses a JSON string into a JSONObject. Both the mobile number
 * and the member ID pass through CryptoEngine._encrypt, each with the key read from the crypto_key
 * string resource, beside the fixed APP value MWAPP. The stored context is needed for both the key
 * lookup and the encryption.
 */
package sg.com.zalvelor.zalvelor.Settings.Models;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

public class RequestSendOTP {

    Context mcontext;
    String member_id;
    String mobile;

    public RequestSendOTP(Context context, String member_id, String mobile){
        this.member_id = member_id;
        this.mobile = mobile;
        this.mcontext = context;
    }

    public String objecttoJson(){
        String json = "";
        // The string is assigned only after both encryptions succeed, so a failure in either
        // leaves json empty, and that empty string is logged and returned.
        try {
            json = "{\"Mobile\":\""
                    +CryptoEngine._encrypt(mcontext, mobile, mcontext.getString(R.string.crypto_key))
                    +"\",\"MemberID\":\""
                    +CryptoEngine._encrypt(mcontext, member_id, mcontext.getString(R.string.crypto_key))
                    +"\",\"APP\":\""
                    +"MWAPP"
                    +"\"}";
        } catch (Exception ex){
            ex.printStackTrace();
        }
        Log.e("account",json);
        return json;
    }

    /**
     * Returns null if requeststr cannot be parsed.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject object = null;
        try {
            object = new JSONObject(requeststr);
        } catch (Exception ex){
            ex.toString();
        }
        return object;
    }
}
