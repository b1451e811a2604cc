/*
 * Posts a caller-built JSON body, together with an access token, to a member push-ID update
 * endpoint on the shared app request queue. A reply goes to setTvResultText, which may call
 * onSuccess. Transport errors go to an error listener that holds no callback, so onFail is never
 * invoked by this class. Exceptions in either path are logged with printStackTrace.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyUpdatePushID {
    private String Tag_json_obj = "_req_login_out";
    Context _vcontext;
    public interface VolleyCallback{
        void onSuccess();

        void onFail(String code, String msg);
    }

    public VolleyUpdatePushID(Context mcontext) {
        this._vcontext = mcontext;
    }
    /**
     * The caller owns both the request body and the token. mobreg is passed to the request as
     * given, and accesstoken is sent unchanged as the Authorization header value.
     */
    public void PostUpdatePushIDJsonData(final String accesstoken, JSONObject mobreg, final VolleyCallback callback){
        // String.format with no arguments returns the pattern as written.
        String url = String.format("https://backend.example/EHA_V4/v1/member/updatePushID");
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, mobreg,
                createMyReqSuccessListener(callback),createMyReqErrorListener()) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }
            @Override
            public String getBodyContentType()
            {
                return "APPLICATION/json; charset=utf-8";
            }

        };
        // Initial timeout of 0 ms and zero retries, so one failed attempt is final.
        jor.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jor,Tag_json_obj);

    }
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response,callback);
            }
        };
    }
    /**
     * Data and IsSuccess are read only when Status equals Ok, ignoring case. The getString result
     * is discarded, so it serves only as a check that throws when the field is missing. Any other
     * Status value goes straight to onSuccess. A missing Status, Data or IsSuccess throws, and the
     * catch then logs it with no callback.
     */
    public void setTvResultText(JSONObject jobjres,final VolleyCallback callback){
        try {
            if (jobjres.getString("Status").equalsIgnoreCase("Ok")) {
                JSONObject jsondata = jobjres.getJSONObject("Data");
                jsondata.getString("IsSuccess");
            }
            callback.onSuccess();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A null networkResponse throws inside the outer try and is only logged. A
                    // response with no data skips everything silently.
                    if (error.networkResponse.data != null) {
                        try {

                            String body = new String(error.networkResponse.data, "UTF-8");
                            // The HTTP status code is passed alongside the decoded body.
                            int stcode=error.networkResponse.statusCode;

                            getError(body,stcode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }
    /**
     * No callback is reachable from here, because none is passed in. A body that fails to parse as
     * JSON is only logged.
     */
    public void getError(String errres,int statuscode){
        try {
            _vcontext.getString(R.string.default_errorcode);
            _vcontext.getString(R.string.default_errormessage);

            new JSONObject(errres);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
