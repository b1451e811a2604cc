/*
 * Sends a JSON body to the pre-registration special-character check endpoint and reports the
 * outcome through VolleyCallback. CheckSpecialCharacterExist shows a blocking progress dialog and
 * then queues a single POST through AppController. The success listener and the error listener
 * each dismiss that dialog before they do anything else. A 2xx JSON reply goes to setVolleyResult,
 * which reads Status and Data, while an HTTP error that has a body goes to getError, which pulls a
 * code and a message out of it. The single context given to the constructor backs the dialog, the
 * toast and every string resource lookup.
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
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyCheckSpecialCharacterExist {
    /**
     * Tag passed with each request to AppController's queue and shared by every request this class
     * sends.
     */
    private String Tag_Json_Object = "_req_check_special_character_exist";
    Context _vcontext;
    /**
     * Created once per instance. showpDialog and hidepDialog check isShowing first, so a second
     * show or hide is skipped.
     */
    private ProgressDialog pDialog;

    public VolleyCheckSpecialCharacterExist(Context mcontext) {
        _vcontext = mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        // Non-cancelable, so the dialog stays up until one of the listeners dismisses it.
        pDialog.setCancelable(false);
    }

    /**
     * The caller supplies the complete request body and nothing is added to it. The result arrives
     * later through callback, not as a return value.
     */
    public void CheckSpecialCharacterExist(JSONObject jsonObject, final VolleyCallback callback) {
        showpDialog();
        Log.d("TestRegister","CheckSpecialCharacterExist triggered");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://services.example/zalveLorServices/api/preRegister/checkSpecialCharacterExist", jsonObject,
                createRequestSuccessListener(callback),
                createRequestFailureListener(callback)
        ) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sent alongside getBodyContentType below, which Volley uses as the content type
                // of the body.
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return headers;
            }

            @Override
            public String getBodyContentType() {

                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Max retries is 0 and the backoff multiplier is 1, so the POST is sent once and any error
        // goes straight to the failure listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_Json_Object);
    }

    private Response.Listener<JSONObject> createRequestSuccessListener(final VolleyCallback callback) {
        return response -> {
            hidepDialog();
            setVolleyResult(response, callback);
        };
    }

    // Passes the check result or the server's rejection to the callback
    public void setVolleyResult(JSONObject response, final VolleyCallback callback) {
        try {
            // Status is matched ignoring case, so "ok" counts as OK. For example,
            // {"Status":"ok","Data":{"isValid":false,"message":"x"}} calls onSuccess(false, "x").
            if (response.has("Status")) {
                String Status = response.getString("Status");
                Log.e("Json Status: ", response.toString());
                if (Status.equalsIgnoreCase("OK")) {
                    if (response.has("Data")) {
                        JSONObject jsonObj = response.getJSONObject("Data");
                        // Both keys are required. With only one of them, the reply is reported as
                        // a failure with Status as the code.
                        if (jsonObj.has("isValid") && jsonObj.has("message")) {
                            boolean isValid = jsonObj.getBoolean("isValid");
                            String message = jsonObj.getString("message");
                            callback.onSuccess(isValid, message);
                        }else {
                            callback.onFailure(Status, "Something went wrong. Please try later.");
                        }
                    }
                } else if (Status.equalsIgnoreCase("NotAcceptable")) {
                    // NotAcceptable uses the server's top-level Message, or the default error code
                    // resource text when Message is absent.
                    String errorCode = _vcontext.getString(R.string.default_errorcode);
                    String errorMessage = response.has("Message") ? response.getString("Message") : errorCode;
                    callback.onFailure(Status, errorMessage);
                }
            }
        } catch (Exception exException) {
            exException.printStackTrace();
            // JSON type errors, such as a Data value that is not an object, end here with an empty
            // error code.
            callback.onFailure("", exException.getMessage());
        }

    }

    /* Method to handle errors that occurred during
     * make request*/
    private Response.ErrorListener createRequestFailureListener(final VolleyCallback callback) {
        return error -> {
            hidepDialog();
            try {
                // Only a response with a body is parsed. When there is no body, a toast is shown
                // and onFailure gets the resource defaults.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // The raw error body is decoded as UTF-8 before it is parsed as JSON.
                        String response = new String(error.networkResponse.data, "UTF-8");
                        getError(response, callback);
                    } catch (UnsupportedEncodingException exUnsupportedEncodingException) {
                        exUnsupportedEncodingException.printStackTrace();
                    }
                } else {
                    Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    callback.onFailure(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        };
    }

    /**
     * Starts from the default code and message resources and overrides them with whatever the body
     * provides, so a body that is not JSON keeps both defaults. For example,
     * {"Data":{"ErrorCode":"E1"}} gives code E1 with the default message.
     */
    public void getError(String error, final VolleyCallback callback) {
        String errorCode = _vcontext.getString(R.string.default_errorcode), errorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(error);
            errorCode = jsonObject.has("StatusCode") ? jsonObject.getString(_vcontext.getString(R.string.StatusCode)) : errorCode;
            // A top-level Message takes priority. Data's ErrorCode and ErrorMessage are read only
            // when Message is absent.
            if (jsonObject.has("Message")) {
                errorMessage = jsonObject.getString(_vcontext.getString(R.string.Message));
            } else {
                if (jsonObject.has("Data")) {
                    JSONObject data = jsonObject.getJSONObject("Data");
                    errorCode = data.has("ErrorCode") ? data.getString("ErrorCode") : errorCode;
                    errorMessage = data.has("ErrorMessage") ? data.getString("ErrorMessage") : errorMessage;
                }
            }
            callback.onFailure(errorCode, errorMessage);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Values assigned before the exception are kept, so a partly parsed body still reports
            // what was found.
            callback.onFailure(errorCode, errorMessage);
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
         * isValid and message come straight from the Data object of the reply.
         */
        void onSuccess(boolean isValid, String message);

        void onFailure(String errorCode, String message);
    }
}
