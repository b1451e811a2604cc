/*
 * Cancels an appointment by POSTing a caller-supplied JSON body with the caller's access token to
 * a fixed endpoint, showing a non-cancelable loading dialog while the request runs.
 * GetApptCancelJson builds the request and hands it to AppController's queue. Volley then calls
 * either the success listener, which passes the parsed reply to setTvResultText, or the error
 * listener, which passes a decoded error body to getError. Both paths dismiss the shared dialog
 * and report through VolleyCallback, except when no HTTP reply arrives, where a toast is shown
 * instead and neither callback runs.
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
 Volley Appointment Cancel
 */
public class VolleyAppointmentCancel {
    //tag for volley
    private String Tag_json_obj = "_req_appt_cancel";

    //Progress Dialog Loading...
    private ProgressDialog pDialog;
    /**
     * Used for string resources, toasts and building the dialog, so it must be a context that can
     * show a dialog.
     */
    Context _vcontext;

    /**
     * The dialog is created once here and reused by every request from this instance; being
     * non-cancelable, it closes only through hidepDialog.
     */
    public VolleyAppointmentCancel(Context _mcontext) {
        _vcontext = _mcontext;

        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /*volley json request*/
    public void GetApptCancelJson(final String accesstoken, JSONObject jsonObject, final VolleyAppointmentCancel.VolleyCallback volleyCallback) {
        //start progress dialog
        showpDialog();

        //local variables
        String endpoint = "https://api.example/services/api/appointment/cancelAppointment";
        // With no format arguments this returns the endpoint unchanged, as long as it holds no
        // percent sign.
        String encode = String.format(endpoint);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, encode, jsonObject,

                createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback)) {

            // The content type is sent both as a header and through getBodyContentType; the token
            // becomes the Authorization value exactly as passed, with no scheme prefix added.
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

        // Zero retries means the cancel is sent once and any timeout or failure goes straight to
        // the error listener; the backoff multiplier of 1.0 has no effect without retries.
        req.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                1.0f));
        // The tag is passed along with the request to AppController's queue.
        AppController.getInstance().addToRequestQueue(req, Tag_json_obj);

    }

    /*Callback to retrieve the result from response*/
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyAppointmentCancel.VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response, volleyCallback);

            }
        };
    }

    /*get response and call onSuccess callback interface*/
    public void setTvResultText(JSONObject response, VolleyCallback volleyCallback) {
        // Dismissed before parsing so the dialog closes whichever callback follows.
        hidepDialog();
        JSONObject jsonData;
        try {
            // A Status of "Ok" (any case) with a Data object reaches onSuccess, with Data's
            // Message or an empty string; another Status reaches onFail. A missing Status or
            // Data throws and is caught below, which reports failure.
            if (response.getString("Status").equalsIgnoreCase("Ok")) {
                jsonData = response.getJSONObject("Data");
                if (jsonData.has("Message")) {
                    volleyCallback.onSuccess(jsonData.getString("Message"));
                } else {
                    volleyCallback.onSuccess(jsonData.optString("Message"));
                }
            } else {
                // For example {"Status":"Error","Message":"x"} gives onFail("Error","x"); Message
                // is read with optString, so an absent one becomes an empty string.
                volleyCallback.onFail(response.getString("Status"), response.optString("Message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures report the default code and message from string resources.
            volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }


    /*Error Callback to get error code and error message*/
    private Response.ErrorListener createMyReqErrorListener(final VolleyAppointmentCancel.VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    // networkResponse is null when no HTTP reply arrived, such as on a connection
                    // failure; then only a toast is shown and the caller's callback is not called.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.data != null) {
                        String returnError;
                        try {
                            // The raw error body is decoded as UTF-8 and handed to getError, which
                            // also dismisses the dialog.
                            returnError = new String(error.networkResponse.data, "UTF-8");
                            getError(returnError, volleyCallback);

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
    public void getError(String error, VolleyAppointmentCancel.VolleyCallback volleyCallback) {
        hidepDialog();
        // Starts from the default code and message, then overrides them from the error body: a
        // top-level StatusCode sets the code, a top-level Message sets the message and skips Data,
        // otherwise Data's ErrorCode and ErrorMessage are used. For example
        // {"Data":{"ErrorCode":"E1","ErrorMessage":"m"}} gives onFail("E1","m").
        String statuscode = _vcontext.getString(R.string.default_errorcode);
        String message = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject Jsonobj = new JSONObject(error);
            if (Jsonobj.has("StatusCode")) {
                // The value is read under the key held in the StatusCode string resource, while
                // the check above uses the literal key.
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
            volleyCallback.onFail(statuscode, message);


        } catch (Exception E) {
            // A body that is not JSON, or any failed lookup, lands here and reports the defaults
            // or whatever values were read before the failure.
            E.printStackTrace();
            volleyCallback.onFail(statuscode, message);

        }
    }

    /*Callback class- implement onSuccess and onFail methods in class from where we are using this webservice to get the response*/
    public interface VolleyCallback {

        /**
         * Receives Data's Message text, or an empty string when it has none.
         */
        public void onSuccess(String result);

        /**
         * Receives the reply's Status and Message, values taken from an error body, or the default
         * resource strings.
         */
        public void onFail(String errorcode, String errormessage);
    }


    /**
     * The isShowing guards make a second show or hide a no-op, so overlapping calls on one
     * instance do not stack dialogs.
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
