/*
 * Sends a new enquiry to the enquiry service and turns the reply into an EnquiryResponse for the
 * caller. InsertEnquiry shows a blocking progress dialog and queues an authorised JSON POST.
 * Volley then calls either the success listener, which passes the JSON to setvolleyResultText, or
 * the error listener, which passes any response body to getError. Each of these result paths hides
 * the dialog and then reports through VolleyCallback.onSuccess or onFail, except the error
 * listener's exception branches, which only print a stack trace. The dialog and context fields are
 * shared by every request made through one instance.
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
import sg.com.zalvelor.zalvelor.Enquiry.Model.EnquiryResponse;
import sg.com.zalvelor.zalvelor.R;

public class VolleyEnquiryCreate {

    /**
     * Passed with each request to AppController's queue; the update and list classes in this
     * package use the same string.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;

    /**
     * One dialog per instance, so overlapping requests share it and the first reply to arrive
     * hides it.
     */
    private ProgressDialog pDialog;

    /**
     * onSuccess always receives the result string "Ok"; onFail receives a code and message taken
     * from the server reply or from string resources.
     */
    public interface VolleyCallback {
        void onSuccess(String result, EnquiryResponse bResp);

        void onFail(String errorCode, String errorMessage);
    }

    public VolleyEnquiryCreate(Context context) {
        this._vcontext = context;
        // Built once here so that later show and hide calls act on the same dialog; because it is
        // not cancelable, the back key does not close it.
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Returns right after queueing, and the outcome reaches volleyCallback later through the two
     * listeners. params becomes the JSON body and accesstoken is sent as the Authorization value
     * exactly as given.
     */
    public void InsertEnquiry(final String accesstoken, JSONObject params, final VolleyCallback volleyCallback) {
        showpDialog();
        String url = "https://enquiry-api.example/EnquiryServices/api/enquiry/insertEnquiry";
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
     * Three response shapes are handled. Status "OK" with a Data object gives its Code and
     * Message. Any other Status goes to onFail through getError. No Status reads Code and Message
     * from the top level.
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback Volleycallback) {
        // Hidden before parsing so that every exit, the catch included, leaves the dialog closed;
        // the second hide inside getError does nothing because hidepDialog checks isShowing.
        hidepDialog();

        EnquiryResponse bResp = new EnquiryResponse();

        try {
            if (resultjson.has("Status")) {
                String jsonstatus = resultjson.getString("Status");
                Log.e("jsonstatus", resultjson.toString());
                if (jsonstatus.equalsIgnoreCase("OK")) {
                    // A missing or non-object Data throws here, and the catch below then reports
                    // success with the empty EnquiryResponse built above.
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

                    bResp = new EnquiryResponse(Code, Message);
                } else {
                    // The whole reply goes to getError, so {"Status":"FAIL","Message":"x"} reaches
                    // onFail with message x; the return skips onSuccess.
                    getError(resultjson.toString(), Volleycallback);
                    return;
                }
            } else {
                if (resultjson.has("Code")) {
                    // get(...).toString() also accepts non-string values, so a numeric Code of 200
                    // becomes "200".
                    bResp.setCode(resultjson.get("Code").toString());
                }

                if (resultjson.has("Message")) {
                    bResp.setMessage(resultjson.get("Message").toString());
                }
            }

            Volleycallback.onSuccess("Ok", bResp);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is still reported as success, carrying whatever bResp held when the
            // exception was thrown.
            Volleycallback.onSuccess("Ok", bResp);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback Volleycallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only a reply with a body reaches getError. A failure without one hides the
                    // dialog, shows a toast and calls onFail with the default error code.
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
     * Starts from the default code and message resources and overrides them from the JSON in err;
     * a body that is not JSON, such as an HTML error page, fails in the constructor and onFail
     * gets both defaults.
     */
    public void getError(String err, VolleyCallback Volleycallback) {
        hidepDialog();
        String errorCode = _vcontext.getString(R.string.default_errorcode);
        String errorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject json_obj = new JSONObject(err);
            if (json_obj.has("StatusCode")) {
                // has() checks the literal key, but getString reads the key named by a string
                // resource; if that key is absent, getString throws and the catch reports the
                // values set so far.
                errorCode = json_obj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (json_obj.has("Message")) {
                errorMessage = json_obj.getString(_vcontext.getString(R.string.Message));
            } else {
                // Data is read only when there is no top-level Message, and its ErrorCode then
                // overrides StatusCode: {"StatusCode":"401","Data":{"ErrorCode":"E1"}} gives code
                // E1 with the default message.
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
        // Both helpers check isShowing, so repeated show or hide calls do nothing extra.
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
