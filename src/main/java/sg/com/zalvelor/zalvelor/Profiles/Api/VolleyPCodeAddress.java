/*
 * Posts the given body without an access token and hands the Data object's Block, Street and
 * Building strings to the callback. Transport errors go through MasterVolley.reportError.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.R;

/**
 * Looks up the block, street and building of a Singapore postal code.
 */
public class VolleyPCodeAddress {
    Context _vcontext;
    private String Tag_json_obj = "_req_postal_code";

    public VolleyPCodeAddress(Context context) {
        this._vcontext = context;
    }

    public void GetPCodeAddressRequest(JSONObject body, final VolleyCallback callback) {
        MasterVolley.send("https://services.example/SharedServices/api/shared/getAddressByPostalCode", body, null, Tag_json_obj,
                createMyReqSuccessListener(callback), error -> MasterVolley.reportError(_vcontext, error, callback::onFail));
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing Data object or a missing key among the three gives the default
                    // error code and message; since onSuccess runs inside the try, an exception it
                    // throws does the same.
                    JSONObject data = response.getJSONObject("Data");
                    callback.onSuccess(data.getString("Block"), data.getString("Street"), data.getString("Building"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
            }
        };
    }

    public interface VolleyCallback {
        void onSuccess(String block, String street, String building);

        void onFail(String errorCode, String errorMessage);
    }
}
