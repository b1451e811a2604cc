/*
 * Fetches appointment disclaimer text by POSTing the caller's JSON body with an access token to a
 * fixed endpoint, with a non-cancelable loading dialog shown meanwhile. GetDisclaimer queues the
 * request through AppController; a parsed reply goes to setvolleyResultText and an HTTP error body
 * goes to getError. Both hide the shared dialog and report through VolleyCallback. When no HTTP
 * reply arrives, a toast is shown and neither callback runs.
 */
package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

/*
Volley Appointment Disclaimer
 */
public class VolleyApptDisclaimer {
    //Progress Dialog Loading...
    private ProgressDialog pDialog;
    /**
     * Passed with every request from this class to AppController's queue.
     */
    private String Tag_json_obj = "_req_get_apptdisclaimer";//tag for volley
    /**
     * Source of string resources and toasts and owner of the dialog, so it must be able to show
     * one.
     */
    Context _vcontext;

    public VolleyApptDisclaimer(Context context) {
        this._vcontext = context;
        // Created once and reused for each request; the message here is a literal rather than a
        // string resource.
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    /*volley json request*/
    public void GetDisclaimer(final String accesstoken, JSONObject jsobj, final VolleyApptDisclaimer.VolleyCallback callback) {
        showpDialog();

        //Local variables
        String endpoint = "https://api.example/services/api/appointment/getAppointmentDisclaimer";
        JsonObjectRequest sr = new JsonObjectRequest(Request.Method.POST, endpoint, jsobj,

                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {

            // The token is sent as the Authorization header verbatim; the JSON content type is
            // given both as a header and via getBodyContentType.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // No retries: a failure or timeout on the single attempt goes straight to the error
        // listener.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                1.0f));
        AppController.getInstance().addToRequestQueue(sr, Tag_json_obj);
    }

    /*Callback to retrieve the result from response*/
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyApptDisclaimer.VolleyCallback callbackvolley) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callbackvolley);

            }
        };
    }

    /*Callback to get the result from response*/
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback callback) {
        // Hidden first so every branch below leaves the dialog closed.
        hidepDialog();
        try {
            // A reply with no Status key skips every branch, so neither callback is called.
            if (resultjson.has("Status")) {
                // Status is trimmed and compared ignoring case, so " ok " counts as OK.
                if (resultjson.getString("Status").trim().equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {
                        JSONObject jsonData = resultjson.getJSONObject("Data");
                        // Success always passes "Ok" as the status; a Data object without
                        // disclaimerText yields an empty string, so {"Status":"OK","Data":{}}
                        // gives onSuccess("Ok","").
                        callback.onSuccess("Ok", jsonData.has("disclaimerText") ? jsonData.getString("disclaimerText") : "");


                    } else {
                        // A Status of OK without Data is reported as failure; getString throws if
                        // Message is absent, sending control to the catch below.
                        callback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));
                    }
                } else {
                    callback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Here the code is an empty string, not the default error code resource used by
            // getError.
            callback.onFail("", _vcontext.getString(R.string.default_errormessage));
        }
    }

    /*Error Callback to get error code and error message*/
    private Response.ErrorListener createMyReqErrorListener(final VolleyApptDisclaimer.VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed up front, so both the error-body path and the no-reply path close the
                // dialog.
                hidepDialog();
                try {

                    NetworkResponse networkResponse = error.networkResponse;
                    // A null networkResponse means no HTTP reply arrived, so only a toast is
                    // shown.
                    if (networkResponse != null && networkResponse.data != null) {
                        String returnError;
                        try {
                            // The error body is decoded as UTF-8 and parsed by getError.
                            returnError = new String(error.networkResponse.data, "UTF-8");
                            getError(returnError, callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*fetch error message*/
    public void getError(String error, VolleyCallback callback) {
        hidepDialog();
        // Starts from the default code and message; a top-level StatusCode sets the code, a
        // top-level Message sets the message and skips Data, otherwise Data's ErrorCode and
        // ErrorMessage fill them in. For example {"StatusCode":"401","Message":"x"} gives
        // onFail("401","x").
        String statuscode = _vcontext.getString(R.string.default_errorcode);
        String message = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject Jsonobj = new JSONObject(error);
            if (Jsonobj.has("StatusCode")) {
                // The value is read under the key held in the StatusCode string resource.
                statuscode = Jsonobj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (Jsonobj.has("Message")) {
                message = Jsonobj.getString(_vcontext.getString(R.string.Message));
            } else if (Jsonobj.has("Data")) {
                JSONObject myarrayEvents = Jsonobj.getJSONObject("Data");
                if (myarrayEvents.has("ErrorCode")) {
                    statuscode = myarrayEvents.getString("ErrorCode");
                }
                if (myarrayEvents.has("ErrorMessage")) {
                    message = myarrayEvents.getString("ErrorMessage");
                }
            }
            callback.onFail(statuscode, message);


        } catch (Exception E) {
            // A body that is not JSON, or any failed lookup, ends here and reports the defaults or
            // whatever values were read before the failure.
            E.printStackTrace();
            callback.onFail(statuscode, message);

        }
    }

    /*Callback class- implement onSuccess and onFail methods in class from where we are using this webservice to get the response*/
    public interface VolleyCallback {
        /**
         * status is always "Ok" as passed by setvolleyResultText; disclaimer may be empty.
         */
        public void onSuccess(String status, String disclaimer);

        /**
         * statuscode may be the reply's Status, a code from an error body, the default resource,
         * or an empty string after a parse failure.
         */
        public void onFail(String statuscode, String message);
    }


    /**
     * The isShowing guards make repeated show or hide calls no-ops.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
