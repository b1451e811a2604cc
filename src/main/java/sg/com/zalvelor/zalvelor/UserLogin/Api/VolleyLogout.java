/*
 * PostLogOutJsonData queues a JSON POST to the logout endpoint on the app-wide Volley queue, with
 * the access token as the Authorization header. A success is ignored and an error only prints its
 * stack trace, so the caller is never told the outcome.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;

/**
 * Tells the server the member logged out on this device: it ends the token and stops pushing to
 * the device. Nothing waits for the answer.
 */
public class VolleyLogout {
    Context _vcontext;
    private String Tag_json_obj = "_req_logout";

    public VolleyLogout(Context context) {
        this._vcontext = context;
    }

    public void PostLogOutJsonData(final String accesstoken, JSONObject body) {
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                "https://backend.example/EHA_V4/v1/member/logout", body,
                response -> { },
                error -> error.printStackTrace()) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                // The token goes out as given, with no scheme prefix added here, so the caller
                // must pass it in the form the server expects.
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // Zero retries: a failed logout call is not sent again.
        jor.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jor, Tag_json_obj);
    }
}
