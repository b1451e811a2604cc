/*
 * Asks the checkMobileNoExist service whether a mobile number is registered and reports the result
 * through VolleyCallback. CheckMobileNoExist shows a progress dialog that cannot be cancelled and
 * posts the caller's JSON through the AppController request queue. Each Volley listener hides the
 * dialog before anything else. A success reply goes to setVolleyResult, which calls onSuccess with
 * Data.isRegistered. Replies that don't fit, and HTTP errors that carry a body, go to getError,
 * which takes an error code and message from the body and falls back to string-resource defaults.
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

public class VolleyCheckMobileNoExist
{
    Context _vcontext;

    /**
     * Tag passed with the request to AppController's queue.
     */
    private String Tag_Json_Object = "_req_check_mobile_no_exist";
    private ProgressDialog pDialog;

    /**
     * onSuccess gets Data.isRegistered. onFailure gets a code and message taken from the server
     * body, an exception, or string resources.
     */
    public interface VolleyCallback
    {
        void onSuccess(boolean isRegistered);
        void onFailure(String errorCode, String errorMsg);
    }

    public VolleyCheckMobileNoExist(Context _vcontext)
    {
        this._vcontext = _vcontext;

        // One dialog is created per instance and shared by every call. setCancelable(false) stops
        // the user from dismissing it while a request is pending.
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    public void CheckMobileNoExist(JSONObject jsonObject, final VolleyCallback callback)
    {
        // showpDialog skips show() when the dialog is already up, so a second call while a request
        // is pending doesn't stack another dialog.
        showpDialog();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://services.example/zalveLorServices/api/preRegister/checkMobileNoExist",
                jsonObject,
                createRequestSuccessListener(callback),
                createRequestFailureListener(callback))
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                // The same JSON content type is sent both as a header and as the body type.
                params.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Adding request timeout
        int _connection_time_out = 0;
        // DefaultRetryPolicy(0, 0, backoff) gives an initial timeout of 0 ms and no retries, so a
        // single failure goes straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(_connection_time_out, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_Json_Object);
    }

    private Response.Listener<JSONObject> createRequestSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before parsing, so it closes whatever setVolleyResult
                // decides.
                hidepDialog();
                setVolleyResult(response, callback);
            }
        };
    }

    /**
     * When Status is absent, is not "OK", or Data is missing, the reply goes to getError.
     */
    public void setVolleyResult(JSONObject jsonresult,  VolleyCallback callback)
    {
        try
        {
            if(jsonresult.has("Status"))
            {
                String Status = jsonresult.getString("Status");
                Log.e("Json Status: ", jsonresult.toString());
                // For example, {"Status":"ok","Data":{"isRegistered":true}} matches here, since
                // the check ignores case, and gives onSuccess(true).
                if (Status.equalsIgnoreCase("OK"))
                {
                    if (jsonresult.has("Data"))
                    {
                        JSONObject jsonObject = jsonresult.getJSONObject("Data");
                        if (jsonObject.has("isRegistered")) {
                            callback.onSuccess(jsonObject.getBoolean("isRegistered"));
                        } else {
                            // A Data object without isRegistered reports the Status value as the
                            // error code, with a fixed message.
                            callback.onFailure(Status, "Something went wrong. Please try later.");
                        }
                        // This return stops an OK reply that has Data from also reaching getError
                        // below.
                        return;
                    }
                }
            }
            // getError parses this reply text again, so its StatusCode, Message or
            // Data.ErrorCode/ErrorMessage fill in the failure.
            getError(jsonresult.toString(), callback);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // getBoolean throws when isRegistered is neither a boolean nor a "true"/"false"
            // string. That case ends here with an empty error code and the exception message.
            callback.onFailure("", e.getMessage());
        }
    }

    private Response.ErrorListener createRequestFailureListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hiding comes first so the dialog closes on every error path.
                hidepDialog();
                try {

                // Only a response with a body reaches getError. Timeouts and connection failures
                // show a toast and report the resource defaults through onFailure.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "UTF-8");
                        getError(responseBody, callback);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    callback.onFailure(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
               } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts from the default code and message resources and overrides them from the body. A
     * StatusCode key sets the code, read using the StatusCode string resource as the key. A
     * Message key sets the message; only when Message is absent are Data.ErrorCode and
     * Data.ErrorMessage used. For example,
     * {"StatusCode":"400","Data":{"ErrorCode":"E1","ErrorMessage":"Taken"}} gives code E1 and
     * message Taken.
     */
    public void getError(String responseBody, VolleyCallback callback)
    {
        String errorCode = _vcontext.getString(R.string.default_errorcode);
        String errorMessage = _vcontext.getString(R.string.default_errormessage);
        try
        {
            // A body that isn't a JSON object throws here, and the catch reports the defaults.
            JSONObject j = new JSONObject(responseBody);

            if (j.has("StatusCode")) {
                errorCode = j.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (j.has("Message"))
            {
                errorMessage = j.getString(_vcontext.getString(R.string.Message));
            }
            else if (j.has("Data"))
            {
                JSONObject jsonObj = j.getJSONObject("Data");
                if (jsonObj.has("ErrorCode")) {
                    errorCode = jsonObj.getString("ErrorCode");
                }
                if (jsonObj.has("ErrorMessage")) {
                    errorMessage = jsonObj.getString("ErrorMessage");
                }
            }

            callback.onFailure(errorCode, errorMessage);

        } catch (Exception e) {
            e.printStackTrace();
            // Reports whatever values were set before the exception, or the defaults if none were.
            callback.onFailure(errorCode, errorMessage);
        }
    }

    private void showpDialog()
    {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only if the dialog is showing, so a later call after it has closed does nothing.
     */
    private void hidepDialog()
    {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
