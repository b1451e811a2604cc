package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;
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
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://services.example/SharedServices/api/shared/getAddressByPostalCode", body,
                createMyReqSuccessListener(callback), error -> MasterVolley.reportError(_vcontext, error, callback::onFail)) {
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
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
