/*
 * Uploads an appointment document by POSTing a JSON body built by the caller, with the access
 * token as the Authorization header, and reports the result through VolleyCallback. UploadApptDoc
 * shows the progress dialog and queues the request on AppController's queue. Volley then calls one
 * of two listeners: the success listener hands the parsed JSON to setvolleyResultText, and the
 * error listener decodes any error body and hands it to getError. Both paths dismiss the same
 * dialog before they call back.
 */
package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.app.ProgressDialog;
import android.content.Context;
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

public class VolleyUploadApptDoc {

    /**
     * Shared by the request start and both listeners, and bound to the Context given to the
     * constructor, so that context must be one that can show dialogs.
     */
    private ProgressDialog pDialog;
    private String Tag_json_obj = "_req_upload_appt_doc";
    Context _vcontext;

    public VolleyUploadApptDoc(Context sContext) {
        this._vcontext = sContext;
        pDialog = new ProgressDialog(_vcontext);
        // Not cancelable, so the user can't dismiss it; it closes only through hidepDialog when a
        // listener runs.
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    /**
     * Posts the JSON body to upload an appointment document, without retries.
     */
    public void UploadApptDoc(final String accesstoken, JSONObject body, final VolleyCallback volleyCallback) {
        showpDialog();

        JsonObjectRequest jsonreq = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/services/api/appointment/uploadAppointmentDocument",
                body, createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {
            //set headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("Content-Type", "APPLICATION/json; charset=utf-8");
                // The token is sent exactly as given, so the caller must include any scheme prefix
                // the server expects.
                param.put("Authorization", accesstoken);
                return param;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // A zero initial timeout and zero retries mean a failed attempt goes straight to the error
        // listener instead of being resent.
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under Tag_json_obj on the app-wide queue from AppController; the request runs
        // asynchronously, so this method returns before any callback.
        AppController.getInstance().addToRequestQueue(jsonreq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, volleyCallback);
            }
        };
    }

    /**
     * Dispatches a successful HTTP response by its Status field. A trimmed, case-insensitive "OK"
     * with a Data object yields onSuccess("Ok", Data.Message or ""), and any other Status goes to
     * onFail with Status and the top-level Message. For example {"Status":" ok
     * ","Data":{"Message":"Saved"}} gives onSuccess("Ok","Saved").
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback volleyCallback) {
        hidepDialog();
        try {
            if (resultjson.has("Status")) {
                if (resultjson.getString("Status").trim().equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {
                        JSONObject jsonObject = resultjson.getJSONObject("Data");

                        String Message = "";
                        if (jsonObject.has("Message")) {
                            Message = jsonObject.getString("Message");
                        }

                        volleyCallback.onSuccess("Ok", Message);
                    } else {
                        // "OK" without Data counts as a failure; if the top-level Message is
                        // absent, getString throws and the catch reports the default error text
                        // instead.
                        volleyCallback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));
                    }
                } else {
                    volleyCallback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on missing keys or a Data value that isn't an object; the status code passed
            // here is an empty string.
            volleyCallback.onFail("", _vcontext.getString(R.string.default_errormessage));
        }
    }

    //Display Error on the Volley Request
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before branching so the dialog closes even when only a toast follows.
                hidepDialog();
                try {
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // The server's error body is decoded as UTF-8 and parsed by getError;
                            // a failure with no response data falls to the toast branch.
                            String body = new String(error.networkResponse.data, "UTF-8");
                            getError(body, volleyCallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //default connection error message
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Builds the failure code and message from an error body, starting from the resource defaults
     * so that a non-JSON body or missing keys still report something. A top-level Message takes
     * precedence, and only when it is absent is Data read, where ErrorCode also overrides
     * StatusCode. For example {"Data":{"ErrorCode":"E12","ErrorMessage":"Bad file"}} gives
     * onFail("E12","Bad file").
     */
    public void getError(String messagebody, VolleyCallback volleyCallback) {
        hidepDialog();
        String StatusCode = _vcontext.getString(R.string.default_errorcode);
        String Message = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(messagebody);

            if (jsonObject.has("StatusCode")) {
                StatusCode = jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (jsonObject.has("Message")) {
                Message = jsonObject.getString(_vcontext.getString(R.string.Message));
            } else if (jsonObject.has("Data")) {
                JSONObject objdata = jsonObject.getJSONObject("Data");
                if (objdata.has("ErrorCode")) {
                    StatusCode = objdata.getString("ErrorCode");
                }
                if (objdata.has("ErrorMessage")) {
                    Message = objdata.getString("ErrorMessage");
                }
            }
            volleyCallback.onFail(StatusCode, Message);
        } catch (Exception e) {
            e.printStackTrace();
            // Values read before the exception are kept, so a partial parse reports a mix of
            // server values and defaults.
            volleyCallback.onFail(StatusCode, Message);
        }
    }

    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        // On the error path hidepDialog runs twice, in the listener and then in getError; this
        // check makes the second call do nothing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Callback to report the server's response
     */
    public interface VolleyCallback {
        /**
         * This class always passes the literal "Ok" as StatusCode, with the server's Data.Message,
         * possibly empty, as result.
         */
        void onSuccess(String StatusCode, String result);

        /**
         * StatusCode is the server's Status or StatusCode, a Data ErrorCode, the resource default,
         * or an empty string after a success body fails to parse.
         */
        void onFail(String StatusCode, String result);
    }

}
