/*
 * Requests the country list with no body and no access token, turns each entry of the response's
 * Data array into a CountryCode (ISO code, numeric dialling code, name) and hands the whole list
 * to the callback. Transport errors go through MasterVolley.reportError.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.R;

/**
 * The countries a mobile number can be registered in, with their dialling codes.
 */
public class VolleyCountryCode {
    Context _vcontext;
    private String Tag_json_obj = "_req_country_code";

    public VolleyCountryCode(Context context) {
        this._vcontext = context;
    }

    public void GetCountryCodeJsonData(final VolleyCallback callback) {
        MasterVolley.send("https://services.example/SharedServices/api/shared/getCountryCode", null, null, Tag_json_obj,
                createMyReqSuccessListener(callback), error -> MasterVolley.reportError(_vcontext, error, callback::onFail));
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<CountryCode> codes = new ArrayList<>();
                try {
                    // A missing Data array, a missing key, or a CountryCode that is not a number
                    // in any entry drops the whole list, and the callback gets the default error
                    // code and message instead.
                    JSONArray data = response.getJSONArray("Data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject code = data.getJSONObject(i);
                        codes.add(new CountryCode(code.getString("ISOCode"), code.getInt("CountryCode"), code.getString("CountryName")));
                    }
                    // Called inside the try, so an exception thrown by the caller's onSuccess also
                    // ends in onFail.
                    callback.onSuccess(codes);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
            }
        };
    }

    public interface VolleyCallback {
        void onSuccess(ArrayList<CountryCode> codes);

        void onFail(String errorCode, String errorDesc);
    }
}
