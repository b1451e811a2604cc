package sg.com.zalvelor.zalvelor.UserRegisters.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

/**
 * Body of the password reset: the key the SMS-code check gave, and the new password typed twice,
 * all encrypted with the key from the crypto_key string resource.
 */
public class RequestResetPassword {
    Context mcontext;
    String resetKey;
    String confirmPassword;
    String newPassword;

    public RequestResetPassword(Context context, String resetKey, String confirmPassword, String newPassword) {
        this.mcontext = context;
        this.resetKey = resetKey;
        this.confirmPassword = confirmPassword;
        this.newPassword = newPassword;
    }

    /** Returns "" if a value can't be encrypted. */
    public String objecttoJson() {
        JSONObject json = new JSONObject();
        try {
            String key = mcontext.getString(R.string.crypto_key);
            json.put("MemberID", CryptoEngine._encrypt(mcontext, resetKey, key));
            json.put("Newpassword", CryptoEngine._encrypt(mcontext, newPassword, key));
            json.put("Confirmpassword", CryptoEngine._encrypt(mcontext, confirmPassword, key));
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
