/*
 * Builds the JSON request body for a password change and parses it into a JSONObject. The old and
 * new passwords are each encrypted by CryptoEngine._encrypt with the crypto_key string resource
 * before being placed in the Oldpassword and Newpassword fields.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Models;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

public class RequestChangePassword {
    Context _mcontext;

    String memberid;
    String oldpassword;
    String newpassword;

    public RequestChangePassword(Context _mcontext, String memberid, String oldpassword, String newpassword) {
        this._mcontext = _mcontext;
        this.memberid = memberid;
        this.oldpassword = oldpassword;
        this.newpassword = newpassword;
    }

    /**
     * If either encryption throws, the trace is printed and "" is returned, because requeststr is
     * only assigned after both fields have been encrypted.
     */
    public String objecttoJson() {
        String requeststr = "";
        try {
            requeststr = "{\"Oldpassword\":\"" + CryptoEngine._encrypt (_mcontext,oldpassword, _mcontext.getString(R.string.crypto_key)) + "\"," +
                    "\"Newpassword\":\"" + CryptoEngine._encrypt (_mcontext,newpassword, _mcontext.getString(R.string.crypto_key))  + "\"  }";


        } catch (Exception e) {

            e.printStackTrace();
        }


        return requeststr;
    }
    /**
     * Any parse failure, such as the "" from a failed objecttoJson, is swallowed and null is
     * returned.
     */
    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject jsonOobject = null;
        try {
            jsonOobject = new JSONObject(requeststr);
        } catch (Exception e) {
            e.toString();
        }
        return jsonOobject;
    }

}
