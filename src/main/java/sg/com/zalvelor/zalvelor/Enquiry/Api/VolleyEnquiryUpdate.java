/*
 * Posts an update for an enquiry to the enquiry service and reports the outcome as a
 * BroadcastResponse. UpdateEnquiry shows a non-cancelable progress dialog and queues an authorised
 * JSON POST. The success listener hands the reply to setvolleyResultText, and the error listener
 * hands any response body to getError. Both hide the shared dialog before calling VolleyCallback,
 * except the error listener's exception branches, which only print a stack trace.
 */
package sg.com.zalvelor.zalvelor.Enquiry.Api;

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
import sg.com.zalvelor.zalvelor.Broadcast.Model.BroadcastResponse;
import sg.com.zalvelor.zalvelor.R;

public class VolleyEnquiryUpdate {
    /**
     * Passed with each request to AppController's queue; the create and list classes in this
     * package use the same string.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;

    /**
     * Shared by every request from this instance, so the first reply to arrive closes it even if
     * another request is still pending.
     */
    private ProgressDialog pDialog;

    /**
     * The success payload is a BroadcastResponse, not the EnquiryResponse used by the create
     * class.
     */
    public interface VolleyCallback {
        void onSuccess(String result, BroadcastResponse bResp);

        void onFail(String errorCode, String errorMessage);
    }

    public VolleyEnquiryUpdate(Context context) {
        this._vcontext = context;
        // Built once so that showpDialog and hidepDialog always act on the same dialog.
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Returns as soon as the request is queued; the caller learns the result only through
     * volleyCallback.
     */
    public void UpdateEnquiry(final String accesstoken, JSONObject params, final VolleyCallback volleyCallback) {
        showpDialog();
        String url = "https://enquiry-api.example/EnquiryServices/api/enquiry/updateEnquiryIsRead";
        JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        };

        // No timeout and no retries
        jsonobjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonobjectRequest, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Volleyresult) {
                setvolleyResultText(Volleyresult, volleyCallback);
            }
        };
    }

    /**
     * Only Status "OK" with a Data object fills the response. Any other Status goes to onFail
     * through getError. No Status at all gives an empty BroadcastResponse that is still reported
     * as success.
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback Volleycallback) {
        // Hidden first so the dialog closes on every path, including a parse exception.
        hidepDialog();

        BroadcastResponse bResp = new BroadcastResponse();

        try {
            if (resultjson.has("Status")) {
                String jsonstatus = resultjson.getString("Status");
                Log.e("jsonstatus", resultjson.toString());
                if (jsonstatus.equalsIgnoreCase("OK")) {
                    // If Data is missing or not an object, this throws and the catch reports
                    // success with the empty BroadcastResponse.
                    JSONObject dataObj = resultjson.getJSONObject("Data");
                    String Code, Message;
                    if (dataObj.has("Code")) {
                        Code = dataObj.getString("Code");
                    } else {
                        Code = "";
                    }
                    if (dataObj.has("Message")) {
                        Message = dataObj.getString("Message");
                    } else {
                        Message = "";
                    }

                    bResp = new BroadcastResponse(Code, Message);
                } else {
                    // The full reply is parsed again by getError, so a non-OK Status with a
                    // Message reaches onFail with that text; the return prevents a second
                    // callback.
                    getError(resultjson.toString(), Volleycallback);
                    return;
                }
            }

            Volleycallback.onSuccess("Ok", bResp);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions still end in onSuccess with "Ok", so the caller cannot tell a malformed
            // reply from an empty one.
            Volleycallback.onSuccess("Ok", bResp);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback Volleycallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Without a response body the user sees a toast and onFail receives the
                    // default error code.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {

                            String responseBody = new String(error.networkResponse.data, "UTF-8");

                            getError(responseBody, Volleycallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        Volleycallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Begins with the code and message from string resources and replaces them from the parsed
     * err; if err is not valid JSON, onFail gets both defaults.
     */
    public void getError(String err, VolleyCallback Volleycallback) {
        hidepDialog();
        String errorCode = _vcontext.getString(R.string.default_errorcode);
        String errorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject json_obj = new JSONObject(err);
            if (json_obj.has("StatusCode")) {
                // has() checks the literal key while getString reads the key held in a string
                // resource; a mismatch throws, and the catch reports the values gathered so far.
                errorCode = json_obj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (json_obj.has("Message")) {
                errorMessage = json_obj.getString(_vcontext.getString(R.string.Message));
            } else {
                // Data's ErrorCode and ErrorMessage are used only when there is no top-level
                // Message, and ErrorCode then overrides StatusCode.
                if (json_obj.has("Data")) {
                    JSONObject json_data = json_obj.getJSONObject("Data");
                    if (json_data.has("ErrorCode")) {
                        errorCode = json_data.getString("ErrorCode");
                    }
                    if (json_data.has("ErrorMessage")) {
                        errorMessage = json_data.getString("ErrorMessage");
                    }
                }
            }
            Volleycallback.onFail(errorCode, errorMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
            Volleycallback.onFail(errorCode, errorMessage);
        }

    }

    private void showpDialog() {
        // The isShowing checks make repeated show and hide calls have no further effect.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
