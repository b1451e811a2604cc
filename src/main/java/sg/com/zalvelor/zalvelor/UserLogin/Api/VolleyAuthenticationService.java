/*
 * GetStringRequest posts the username and password as a URL-encoded form to the token endpoint. It
 * does so by overriding the body and content type of a JsonObjectRequest that carries no JSON
 * body, and queues it on the app-wide Volley queue under its tag. A reply counts as success only
 * when it has both access_token and token_type; any other reply goes through
 * MasterVolley.reportError. An error reply whose JSON "Data" object carries a memberID goes to
 * onNoPassword instead of onFail.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;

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
        // No retries are allowed, so a failed login is reported once and never sent again.
        RetryPolicy policy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Each value is percent-encoded, so a password containing "&" or "=" becomes %26 or %3D
        // and cannot split the form into extra fields.
        final String form = new Uri.Builder()
                .appendQueryParameter("grant_type", "password")
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .build().getEncodedQuery();

        // The JSON body is null because getBody below supplies the form bytes instead.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://backend.example/EHA_V4/token", null,
                createMyReqSuccessListener(callback),
                error -> {
                    // The password-less case is checked first, so such a refusal never reaches
                    // onFail.
                    String memberID = memberIdWithoutPassword(error);
                    if (memberID != null) {
                        callback.onNoPassword(memberID);
                    } else {
                        MasterVolley.reportError(_vcontext, error, callback::onFail);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header reuses getBodyContentType, so the header and the declared body type
                // always agree.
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
                // A reply that parses but lacks either field, such as one holding only an error
                // message, is passed to onFail as text.
                if (response.has("access_token") && response.has("token_type")) {
                    callback.onSuccess(response);
                } else {
                    MasterVolley.reportError(_vcontext, response.toString(), callback::onFail);
                }
            }
        };
    }

    /** The memberID a refusal names: the account has no password yet (a migrant worker's first login). */
    private static String memberIdWithoutPassword(VolleyError error) {
        // Errors with no server reply, such as no connection or a timeout, carry no
        // networkResponse and fall through to onFail.
        if (error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        try {
            // For example, an error body of {"Data":{"memberID":"M1"}} yields "M1", while a body
            // that is not JSON throws JSONException and yields null.
            JSONObject data = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).optJSONObject("Data");
            // A missing "Data" object or a missing memberID key both give null, which means an
            // ordinary failure.
            return data == null ? null : data.optString("memberID", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * onNoPassword has an empty default, so callers that implement only onSuccess and onFail still
     * compile, and for them that case does nothing.
     */
    public interface VolleyCallback {
        void onSuccess(JSONObject json);

        void onFail(String errorCode, String errorMessage);

        /** The account has no password yet: its memberID, for the date-of-birth check. */
        default void onNoPassword(String memberID) {
        }
    }
}
