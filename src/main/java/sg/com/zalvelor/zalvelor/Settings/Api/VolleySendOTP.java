/*
 * Requests a one-time password by posting the caller's JSON with client ID and key headers, and
 * reports back through VolleyForgotPassword's callback type. A reply Volley accepts as successful
 * calls onSuccess with an empty string whenever it has a Status field, whatever its value. An HTTP
 * error with a body goes to getError. A failure without a body shows a toast and then calls
 * onFail.
 */
package sg.com.zalvelor.zalvelor.Settings.Api;

import android.content.Context;
import android.util.Log;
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

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleySendOTP {

    /**
     * Used for string resources and the toast.
     */
    Context _vcontext;
    private String Tag_json_obj = "_req_sendotp_request";

    /**
     * Callers of GetSendOTPRequest pass VolleyForgotPassword.VolleyCallback, not this nested
     * interface.
     */
    public interface VolleyCallback {
        void onSuccess(String result);
        void onFail(String errorkey, String errormsg);
    }

    public VolleySendOTP(Context mcontext){
        _vcontext=mcontext;
    }

    /**
     * Unlike the password-reset request, this one attaches MobileClientID and MobileClientKey
     * headers taken from Constant.
     */
    public void GetSendOTPRequest(JSONObject bodyjson, final VolleyForgotPassword.VolleyCallback volleyCallback){

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://backend.example/EHA_V4/v1/member/sendOTP", bodyjson,
                createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("MobileClientID", Constant.MobileClientID);
                headers.put("MobileClientKey",Constant.MobileClientKey);
                return headers;
            }

            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // With zero retries, the first failure reaches the error listener directly.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        req.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(req, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyForgotPassword.VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response,volleyCallback);
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyForgotPassword.VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // Without a response body a toast appears, and the caller gets onFail
                    // with the default error code.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        byte[] htmlBodyBytes = error.networkResponse.data;
                        String ErrorBody = null;
                        try {

                            ErrorBody = new String(htmlBodyBytes, "UTF-8");
                            // getError answers through onFail on every path.
                            getError(ErrorBody,volleyCallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        // The caller gets the default code with the connection-failed text, not
                        // the default error message.
                        volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * No field of the reply is read for the result. A present Status, even one reporting failure,
     * gives onSuccess(""), and only a missing Status falls into the catch with no callback.
     */
    public void setTvResultText(JSONObject response, final VolleyForgotPassword.VolleyCallback volleyCallback) {
        try {
            String result="";
            // throws when the response carries no status
            response.getString("Status");
            volleyCallback.onSuccess(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds onFail's code and message from default strings plus the body. A top-level Message
     * takes precedence, and Data.ErrorCode and Data.ErrorMessage are read only when it is absent.
     * For example, {"Data":{"ErrorCode":"E2"}} gives onFail("E2", default message). A non-JSON
     * body fails in the JSONObject constructor, and the catch sends both defaults.
     */
    public void getError(String result, final VolleyForgotPassword.VolleyCallback volleyCallback){

        String errorcode=_vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);

        try {
            JSONObject errorjson = new JSONObject(result);
            // The parsed body is logged before any field is read, so a reply missing every
            // expected key still shows up in the log.
            Log.e("TestRegister", "errorjson: " + errorjson);
            if (errorjson.has("StatusCode")){
                // Read under the key held in the StatusCode string resource; a failing lookup
                // drops to the catch, which still reports the values set so far.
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
