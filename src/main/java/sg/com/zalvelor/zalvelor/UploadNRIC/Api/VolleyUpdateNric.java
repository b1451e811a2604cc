package sg.com.zalvelor.zalvelor.UploadNRIC.Api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;

/**
 * Uploads the pictures of a profile's NRIC (front above back in one image, Base64) for the NRIC
 * and mobile number in the body, with the loading dialog up while it runs.
 */
public class VolleyUpdateNric extends MasterVolley {
    Context _vcontext;
    private String Tag_json_obj = "_req_upload_nric";

    public VolleyUpdateNric(Context context) {
        super(context);
        this._vcontext = context;
    }

    public void GetUpdateProfilePicRequest(JSONObject jsonObject, final String AccessToken, final VolleyCallback callback) {
        showDialog();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://records.example/services/api/patientInfo/uploadNRIC", jsonObject,
                response -> {
                    hideDialog();
                    if (response.optString("Status").equalsIgnoreCase("OK")) {
                        JSONObject data = response.optJSONObject("Data");
                        callback.onSuccess(data == null ? response.optString("Message") : data.optString("Message"));
                    } else {
                        MasterVolley.reportError(_vcontext, response.toString(), callback::onFail);
                    }
                },
                error -> {
                    hideDialog();
                    MasterVolley.reportError(_vcontext, error, callback::onFail);
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", AccessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String Status_Code, String Message);
    }
}
