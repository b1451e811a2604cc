/*
 * Cancels a queue entry by sending a caller-built JSON body by POST to the queue service's
 * cancelQueue endpoint, with the clinic id encrypted into a ClinicId header. Results are reported
 * through a VolleyCallback whose onSuccess takes only the status. GetQueueCancelJson shows a
 * progress dialog, encrypts the id with CryptoEngine and the crypto_key resource, and queues the
 * request through AppController. Here the handlers close the dialog instead of the listeners.
 * setTvResultText closes it for a parsed reply, getError for an error body, and the error listener
 * itself only when no body arrived.
 */
package sg.com.zalvelor.zalvelor.Queue.Api;

import android.app.ProgressDialog;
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

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyQueueCancel {
    private ProgressDialog pDialog;
    /**
     * Tag passed to AppController with each request this class queues.
     */
    private String Tag_json_obj = "_req_queue_cancel";
    Context _vcontext;

    /**
     * The dialog shows the Loading string and cannot be cancelled by the user, so only the
     * handlers below dismiss it.
     */
    public VolleyQueueCancel(Context _mcontext) {
        _vcontext = _mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * clinicid is turned into text by string concatenation before encryption; for example, 12
     * becomes "12".
     */
    public void GetQueueCancelJson(final String accesstoken, final int clinicid, JSONObject QueObj,
                                   final VolleyCallback callback) {

        try {
            showpDialog();

            Log.e("rqcanceljson", QueObj.toString());

            // The encrypted id is computed once, outside getHeaders, and kept final so that every
            // call to getHeaders sends the same value. An exception here goes to the outer catch,
            // and the request is then not queued.
            final String encrypt_clinicid = CryptoEngine._encrypt(_vcontext, "" + clinicid, _vcontext.getString(R.string.crypto_key));

            String url = String.format("https://queue-server.example/QueueServices/api/queue/cancelQueue");
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    url, QueObj, createMyReqSuccessListener(callback),
                    createMyReqErrorListener(callback)) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    headers.put("Authorization", accesstoken);
                    headers.put("ClinicId", encrypt_clinicid);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return String.format("APPLICATION/json; charset=utf-8");

                }

            };
            // Volley makes a single attempt with no retries; the 0 is the initial timeout in
            // milliseconds.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            req.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(req, Tag_json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This listener does not hide the dialog, because setTvResultText does that as its first step.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response, callback);
            }

        };
    }

    public void setTvResultText(JSONObject response, final VolleyCallback callback) {
        hidepDialog();

        try {
            // Status is required here. getString throws if it is absent, and the catch below
            // reports that through onFail.
            String Status = response.getString("Status");

            if (Status.equalsIgnoreCase("Ok")) {

                callback.onSuccess("Ok");

            } else {
                String ErrorMsg = "";
                // On a non-Ok status, Data is required. Without it, getJSONObject throws, and the
                // catch reports the default code and message instead of the Queue code.
                JSONObject jobjData = response.getJSONObject("Data");
                if (jobjData.has("ErrorMessage")) {
                    ErrorMsg = jobjData.getString("ErrorMessage");

                }

                // The code argument is the Queue string resource; the message comes from
                // Data.ErrorMessage, or is empty if that field is absent.
                callback.onFail(_vcontext.getResources().getString(R.string.Queue),
                        ErrorMsg);

            }

            // The reply is logged only after a callback has returned without an exception.
            Log.e("rescancel", response.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure is reported to the caller with the default code and message, so a
            // malformed reply still reaches onFail.
            callback.onFail(_vcontext.getString(R.string.default_errorcode),
                    _vcontext.getString(R.string.default_errormessage));
        }

    }


    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String responseBody =
                                    new String(error.networkResponse.data, "UTF-8");

                            Log.e("Response Error Upload", responseBody);
                            // getError hides the dialog itself, so this branch does not call
                            // hidepDialog.
                            getError(responseBody, callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a response body, this branch closes the dialog, shows a toast
                        // and reports the connection-failure message with the default code.
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),
                                _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
    }


    /**
     * The dialog is hidden first, then the default code and message are overwritten from the body.
     * A top-level Message takes precedence over Data; otherwise Data's ErrorCode and ErrorMessage
     * are used. For example, {"Data":{"ErrorCode":"C1"}} gives onFail("C1", default message). A
     * body that is not JSON ends in the catch with the defaults.
     */
    public void getError(String message, final VolleyCallback callback) {

        hidepDialog();

        String ErrorMsg = _vcontext.getString(R.string.default_errormessage);
        String ErrorCode = _vcontext.getString(R.string.default_errorcode);

        try {
            JSONObject json = new JSONObject(message);
            if (json.has("StatusCode")) {
                ErrorCode = json.getString(_vcontext.getString(R.string.StatusCode));
            }

            if (json.has("Message")) {
                ErrorMsg = json.getString(_vcontext.getString(R.string.Message));
            } else {
                JSONObject jobjData;
                if (json.has("Data")) {
                    jobjData = json.getJSONObject("Data");
                    if (jobjData.has("ErrorCode")) {
                        ErrorCode = jobjData.getString("ErrorCode");
                    }
                    if (jobjData.has("ErrorMessage")) {
                        ErrorMsg = jobjData.getString("ErrorMessage");

                    }
                }
            }

            callback.onFail(ErrorCode,ErrorMsg);


        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onFail(ErrorCode,ErrorMsg);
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

    /**
     * onSuccess receives only the status, and only for Ok. Every other outcome handled above goes
     * to onFail.
     */
    public interface VolleyCallback {
        void onSuccess(String status);

        void onFail(String errorcode, String errormessage);
    }

}
