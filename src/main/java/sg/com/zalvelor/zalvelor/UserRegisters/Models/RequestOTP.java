package sg.com.zalvelor.zalvelor.UserRegisters.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

/**
 * Body of the SMS-code check: the code and the mobile number (country code and number) it was
 * sent to, the number encrypted with the key from the crypto_key string resource.
 */
public class RequestOTP {
    Context mcontext;
    String otp;
    String mobile;

    public RequestOTP(Context context, String otp, String mobile) {
        this.mcontext = context;
        this.otp = otp;
        this.mobile = mobile;
    }

    /** Returns "" if the number can't be encrypted. */
    public String objecttoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("OTP", otp);
            json.put("Mobile", CryptoEngine._encrypt(mcontext, mobile, mcontext.getString(R.string.crypto_key)));
            json.put("APP", "MWAPP");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return json.toString();
    }

    /**
     * Returns null if requeststr cannot be parsed.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject object = null;
        try {
            object = new JSONObject(requeststr);
        } catch (Exception ex) {
            ex.toString();
        }
        return object;
    }
}
