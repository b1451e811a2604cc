/*
 * Builds the JSON body for an account-info request from the constructor's values and parses a JSON
 * string back into a JSONObject. The mobile number goes through CryptoEngine._encrypt with the key
 * read from the crypto_key string resource. Email and country code are inserted as given, beside
 * the fixed APP value MWAPP. The stored context must be non-null, since both the key lookup and
 * the encryption use it.
 */
package sg.com.zalvelor.zalvelor.Settings.Models;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.R;

public class RequestAccountInfo {
    String mobile;
    String email;
    String countryisocode;
    String memberid;
    Context mcontext;




    public RequestAccountInfo(Context context, String memberid, String mobile, String email, String countryisocode){
        this.memberid = memberid;
        this.mobile = mobile;
        this.email = email;
        this.countryisocode = countryisocode;
        this.mcontext = context;
    }

    public String objecttoJson(){
        String json = "";

        // json is assigned only after the whole concatenation evaluates, so if encryption or the
        // key lookup throws, the empty string is logged and returned, never partial JSON.
        try {
          json = "{\"Mobile\":\""
                    +CryptoEngine._encrypt(mcontext, mobile, mcontext.getString(R.string.crypto_key))
                    +"\",\"Email\":\""
                    +email
                    +"\",\"CountryISOCode\":\""
                    +countryisocode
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
        JSONObject json = null;
        try {
            json = new JSONObject(requeststr);
        } catch (Exception ex){
            ex.toString();
        }
        return json;
    }
}
