/*
 * Posts a password-reset request body and reports the result through VolleyCallback. A reply
 * Volley accepts as successful goes to setTvResultText. It calls onSuccess for an Ok status and
 * otherwise hands the whole reply to getError, the same parser used for HTTP error bodies. A
 * network failure with no response body only shows a toast, and no callback is called. No progress
 * dialog is shown here.
 */
package sg.com.zalvelor.zalvelor.Settings.Api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyForgotPassword {

    /**
     * Used for string resources and the toast.
     */
    Context _vcontext;
    private String Tag_json_obj = "_req_forgotpwd_request";

    public interface VolleyCallback {
        void onSuccess(String result);
        void onFail(String errorkey, String errormsg);
    }

    public VolleyForgotPassword(Context mcontext){
        _vcontext=mcontext;
    }

    /**
     * The caller's JSON is sent as the body with only a Content-Type header; no token or client
     * keys are attached.
     */
    public void GetForgotPwdRequest(JSONObject bodyjson, VolleyCallback volleyCallback){

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://backend.example/EHA_V4/v1/member/resetpwd", bodyjson,
                createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");

                return headers;
            }

            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // With zero retries, a single failed attempt goes straight to the error listener.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        req.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(req, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response,volleyCallback);
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // Only an HTTP response with a body is parsed; a timeout or lost connection
                    // shows a toast, and the caller gets no callback.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        byte[] htmlBodyBytes = error.networkResponse.data;
                        String ErrorBody = null;
                        try {

                            ErrorBody = new String(htmlBodyBytes, "UTF-8");
                            // Error bodies share getError with non-Ok replies from
                            // setTvResultText.
                            getError(ErrorBody,volleyCallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * On Ok, onSuccess gets Data.Message, or "" when Data has no Message. Other statuses go to
     * getError. A missing Status, or Ok without Data, throws and no callback fires.
     */
    public void setTvResultText(JSONObject response, final VolleyCallback volleyCallback) {
        try {
            String result="";
            String status = response.getString("Status");
            if (status.equalsIgnoreCase("Ok")) {
                JSONObject data=response.getJSONObject("Data");
                if (data.has("Message")) {
                    result=data.getString("Message");
                }
            } else {
                // The reply is turned back into text so getError can parse it like an HTTP error
                // body, and returning keeps onSuccess from also firing.
                getError(response.toString(), volleyCallback);
                return;
            }
            // Reached only for an Ok status, so a single reply never triggers both onSuccess and
            // onFail.
            volleyCallback.onSuccess(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts from the default code and message strings and calls onFail on every path. A top-level
     * Message takes precedence, and Data is read only when Message is absent. For example,
     * {"Status":"Fail","Data":{"ErrorMessage":"No such user"}} gives onFail with the default code
     * and "No such user". A body that is not JSON, or a lookup that throws, also ends in onFail
     * with whatever was set before the failure.
     */
    public void getError(String result, final VolleyCallback volleyCallback){

        String errorcode=_vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);

        try {
            JSONObject errorjson = new JSONObject(result);
            if (errorjson.has("StatusCode")){
                // The value is read under the key held in the StatusCode string resource.
                errorcode= errorjson.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (errorjson.has("Message")){
                errormessage= errorjson.getString(_vcontext.getString(R.string.Message));
            }
            else if (errorjson.has("Data")) {
                JSONObject dataobj=errorjson.getJSONObject("Data");
                if (dataobj.has("ErrorCode")){
                    errorcode= dataobj.getString("ErrorCode");
                }
                if (dataobj.has("ErrorMessage")){
                    errormessage= dataobj.getString("ErrorMessage");
                }
            }
            volleyCallback.onFail(errorcode,errormessage);

        } catch (Exception e) {
            e.printStackTrace();
            volleyCallback.onFail(errorcode,errormessage);
        }
    }
}
