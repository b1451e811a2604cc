/*
 * Posts a one-time-password verification request and hands back either the member ID the server
 * returns or an error code and message. GetOTPJsonData shows a non-cancelable progress dialog and
 * queues one POST through AppController. A 2xx reply goes to setTvResultText, which dismisses the
 * dialog and reads Status, Data and memberID. A failed request with a body goes to getError, which
 * also dismisses the dialog and pulls out a code and message. The failure path without a body
 * dismisses the dialog itself, so every path that reaches the callback has closed the dialog
 * first.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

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

public class VolleyOTP {
    /**
     * Tag passed with each request to AppController's queue.
     */
    private String Tag_json_obj = "_req_smsotp_request";
    Context _vcontext;
    private ProgressDialog pDialog;

    public VolleyOTP(Context mcontext){
        _vcontext = mcontext;
        pDialog = new ProgressDialog(_vcontext);
        // The loading text comes from a string resource, so it follows the app's locale.
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * The request body is sent exactly as given. Results come back only through callback.
     */
    public void GetOTPJsonData(JSONObject jsonObject, final VolleyCallback callback){
        showpDialog();
        // String.format with no arguments and no format specifiers returns the URL unchanged.
        String url = String.format("https://services.example/zalveLorServices/api/verifyOTP/verify");
        Log.e("smstoken url", url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)
        ){
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return headers;
            }

            @Override
            public String getBodyContentType() {

                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Max retries is 0 and the backoff multiplier is 1, so a failed verification is not resent
        // automatically.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response, callback);
            }
        };
    }

    // Passes the verified member ID or the server's error to the callback
    public void setTvResultText(JSONObject response, final VolleyCallback callback) {
        // Dismissed before parsing, so the dialog closes whichever branch below runs.
        hidepDialog();
        Log.e("smsmemberid",response.toString());

        try {
            String Status = response.getString("Status");
            // Matched ignoring case. For example, {"Status":"OK","Data":{"memberID":"M7"}} calls
            // onSuccess("M7").
            if(Status.equalsIgnoreCase("Ok")){
                // On OK, Data must be a JSON object. Otherwise getJSONObject throws into the catch
                // below.
                JSONObject jsonObject = response.getJSONObject("Data");
                if (jsonObject.has("memberID")) {
                    String memberID = jsonObject.getString("memberID");
                    callback.onSuccess(memberID);
                }else {
                    // The reply's own Status text is passed as the error code here.
                    callback.onFail(Status, "missing memberID");
                }
            }else{
                // Error text comes from "Data.Message" when Data exists, otherwise from the
                // top-level "Message". Data without "Message" reports the default error message.
                if (response.has("Data")) {
                    JSONObject jsonObject = response.getJSONObject("Data");
                    if (jsonObject.has("Message")) {
                        String error = jsonObject.getString("Message");
                        callback.onFail(Status, error);
                    } else {
                        callback.onFail(Status, _vcontext.getString(R.string.default_errormessage));
                    }
                }else {
                    // With neither Data nor a top-level Message, getString throws and the catch
                    // below handles it.
                    String errormess = response.getString("Message");
                    callback.onFail(Status, errormess);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /* Method to handle errors that occurred during
     * make request*/
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Without a response body a toast is shown, the dialog is dismissed and the
                    // failure is reported to the callback.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // The raw error body is decoded as UTF-8 before it is logged and
                            // parsed.
                            String res = new String(error.networkResponse.data,"UTF-8");
                            Log.e("Response Error Upload", res);
                            getError(res, callback);
                        } catch (UnsupportedEncodingException exUnsupportedEncodingException) {
                            exUnsupportedEncodingException.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        hidepDialog();
                        // The message passed on is the same connection-failed text that the toast
                        // shows, not the default error message.
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts from the default code and message resources and overrides them with what the body
     * provides, so a body that is not JSON reports both defaults. For example,
     * {"Data":{"ErrorMessage":"expired"}} gives the default code with the message "expired".
     */
    public void getError(String res, final VolleyCallback callback) {
        hidepDialog();
        String ErrorCode = _vcontext.getString(R.string.default_errorcode), ErrorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(res);
            ErrorCode = jsonObject.has("StatusCode") ? jsonObject.getString(_vcontext.getString(R.string.StatusCode)):ErrorCode;
            // A top-level Message takes priority. Data is consulted only when Message is absent.
            if(jsonObject.has("Message")){
                ErrorMessage = jsonObject.getString(_vcontext.getString(R.string.Message));
            }else{
                if(jsonObject.has("Data")){
                    JSONObject data = jsonObject.getJSONObject("Data");
                    // When present, Data's ErrorCode replaces any StatusCode read above.
                    ErrorCode = data.has("ErrorCode") ? data.getString("ErrorCode"):ErrorCode;
                    ErrorMessage = data.has("ErrorMessage") ? data.getString("ErrorMessage"):ErrorMessage;
                }
            }
            callback.onFail(ErrorCode, ErrorMessage);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Values assigned before the exception are kept, so a partly parsed body still reports
            // what was found.
            callback.onFail(ErrorCode, ErrorMessage);
        }
    }
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //callback to track on any fail or success case
    public interface VolleyCallback {
        /**
         * Receives memberID exactly as the server sent it inside Data.
         */
        void onSuccess(String memberID);
        void onFail(String ErrorCode, String ErrorMessage);
    }
}
