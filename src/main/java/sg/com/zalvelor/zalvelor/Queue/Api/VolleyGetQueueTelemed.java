/*
 * Sends a caller-built JSON body by POST to the queue service's getQueueTeleMed endpoint and
 * reports the result through the nested VolleyCallback. PostGetTelemedJson shows a progress dialog
 * the user cannot dismiss, then builds a JsonObjectRequest that carries the access token and
 * queues it through AppController. When the reply arrives, the success or error listener hides the
 * dialog. A parsed reply goes to setTvResultText, which calls onSuccess with the room and
 * tele-medicine ids or calls onFail. An error that carries a body is decoded by getError. The one
 * dialog is created in the constructor and shared by every request made on the instance.
 */
package sg.com.zalvelor.zalvelor.Queue.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.Queue.Entities.RequestQueueLog;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetQueueTelemed {
    /**
     * Built once per instance and reused by each request; showpDialog and hidepDialog check
     * isShowing first, so calling either one twice does nothing the second time.
     */
    private ProgressDialog pDialog;
    /**
     * Tag passed to AppController with every request this class queues.
     */
    private String Tag_json_obj = "_get_queue_telemed_api";
    Context _vcontext;
    int _clinicid = 0;
    String requestname;
    String _clinicname = "", _patientnric = "", _patientdob = "", _usertoken;
    SharedPreferences preferences = null;

    /**
     * The context must be able to host a dialog, because the ProgressDialog is created here.
     * setCancelable(false) means only the listeners below can close it.
     */
    public VolleyGetQueueTelemed(Context _mcontext) {
        _vcontext = _mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    /**
     * QueObj is logged and then sent unchanged as the request body. accesstoken goes into the
     * Authorization header as it is, with no prefix added. An exception while building or queueing
     * the request is only printed.
     */
    public void PostGetTelemedJson(final String accesstoken, JSONObject
            QueObj, final VolleyCallback callback) {

        try {
            showpDialog();
            Log.e("rqqueuejson", QueObj.toString());
            String url = String.format("https://queue-server.example/QueueServices/api/queue/getQueueTeleMed");
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                    url, QueObj, createMyReqSuccessListener(callback),
                    createMyReqErrorListener(callback)) {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    headers.put("Authorization", accesstoken);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return String.format("APPLICATION/json; charset=utf-8");

                }

            };
            // DefaultRetryPolicy is given zero retries, so Volley makes a single attempt; the 0
            // passed first is its initial timeout in milliseconds.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            req.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(req, Tag_json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is hidden before the reply is parsed, so it closes even if
                // setTvResultText throws.
                hidepDialog();
                setTvResultText(response, callback);
            }

        };
    }

    /**
     * An error that carries a response body goes through getError to onFail. With no network
     * response the user sees a toast and onFail gets the default code.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                try {
                    // A body exists only when the server sent a response. A failure with no
                    // network response takes the else branch.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String responseBody =
                                    new String(error.networkResponse.data, "UTF-8");

                            Log.e("Response Error Upload", responseBody);
                            getError(responseBody, callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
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
     * A missing Status leaves it empty, which does not match Ok, so the reply is treated as a
     * failure. On Ok, a missing Data object or id field leaves that value empty instead of
     * failing. For example, Data holding only teleMedicineID "42" leads to onSuccess("Ok", "",
     * "42").
     */
    public void setTvResultText(JSONObject response, final VolleyCallback callback) {

        try {
            String Status = "";
            String RoomID = "";
            String TeleMedicineId = "";

            if (response.has("Status")) {
                Status = response.getString("Status");

            }

            if (Status.equalsIgnoreCase("Ok")) {

                JSONObject jobjData = null;

                if (response.has("Data")) {
                    jobjData = response.getJSONObject("Data");


                    if (jobjData.has("teleMedicineID")) {
                        TeleMedicineId = jobjData.getString("teleMedicineID");

                    }

                    if (jobjData.has("teleMedicineRoomID")) {
                        RoomID = jobjData.getString("teleMedicineRoomID");

                    }


                }

                // The argument order is status, room id, tele-medicine id, which matches
                // VolleyCallback.onSuccess.
                callback.onSuccess("Ok", RoomID, TeleMedicineId);

            } else {
                String ErrorMsg = "";
                // On a non-Ok status, Data is optional. If it is absent, onFail still runs with an
                // empty error message.
                JSONObject jobjData = response.optJSONObject("Data");
                if (jobjData != null && jobjData.has("ErrorMessage")) {
                    ErrorMsg = jobjData.getString("ErrorMessage");

                }

                // The code argument of onFail receives the Queue string resource here, not a code
                // taken from the server.
                callback.onFail(_vcontext.getResources().getString(R.string.Queue),
                        ErrorMsg);

            }


        } catch (Exception ex) {
            // A type mismatch, such as Data not being a JSON object, lands here and is only
            // printed.
            ex.printStackTrace();
        }


    }


    /**
     * Opens a new DBQueueRequest on the stored context and passes the log entry to addRequestLog.
     */
    public void saverequestLog(RequestQueueLog Qlog) {
        DBQueueRequest dbqueuerequest = new DBQueueRequest(_vcontext);
        dbqueuerequest.addRequestLog(Qlog);
    }


    /**
     * Starts from the default code and message resources and overwrites them from the body. A
     * top-level Message takes precedence, and Data is then skipped entirely, including its
     * ErrorCode. Without a Message, Data's ErrorCode and ErrorMessage are used. For example,
     * {"Data":{"ErrorCode":"E7","ErrorMessage":"Full"}} gives onFail("E7", "Full"). A body that is
     * not JSON makes the constructor throw, and the catch still reports the defaults.
     */
    public void getError(String message, final VolleyCallback callback) {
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
     * onSuccess runs only when Status equals Ok, ignoring case. Other statuses, error bodies and
     * connection failures go to onFail.
     */
    public interface VolleyCallback {
        void onSuccess(String status, String roomid, String telemedicineid);

        void onFail(String errorcode, String errormessage);
    }

}
