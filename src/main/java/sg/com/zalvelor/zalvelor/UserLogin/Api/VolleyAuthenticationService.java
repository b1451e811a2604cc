package sg.com.zalvelor.zalvelor.UserLogin.Api;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

/**
 * Logs a member in: the OAuth password grant, whose answer holds access_token and token_type.
 */
public class VolleyAuthenticationService {
    Context _vcontext;
    private String Tag_json_obj = "_req_login";

    public VolleyAuthenticationService(Context context) {
        this._vcontext = context;
    }

    public void GetStringRequest(final String username, final String password, final VolleyCallback callback) {
        RetryPolicy policy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        final String form = new Uri.Builder()
                .appendQueryParameter("grant_type", "password")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .build().getEncodedQuery();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://backend.example/EHA_V4/token", null,
                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", getBodyContentType());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return form.getBytes(StandardCharsets.UTF_8);
            }
        };
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("access_token") && response.has("token_type")) {
                    callback.onSuccess(response);
                } else {
                    getError(response.toString(), callback);
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        getError(new String(error.networkResponse.data, "UTF-8"), callback);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    public void getError(String error, VolleyCallback callback) {
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(error);
            if (jsonObject.has("StatusCode")) {
                errorcode = jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (jsonObject.has("Message")) {
                errormessage = jsonObject.getString(_vcontext.getString(R.string.Message));
            } else if (jsonObject.has("Data")) {
                JSONObject data = jsonObject.getJSONObject("Data");
                if (data.has("ErrorCode")) {
                    errorcode = data.getString("ErrorCode");
                }
                if (data.has("ErrorMessage")) {
                    errormessage = data.getString("ErrorMessage");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        callback.onFail(errorcode, errormessage);
    }

    public interface VolleyCallback {
        void onSuccess(JSONObject json);

        void onFail(String errorCode, String errorMessage);
    }
}
