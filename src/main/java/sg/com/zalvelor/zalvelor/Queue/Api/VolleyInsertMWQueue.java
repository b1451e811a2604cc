/*
 * Sends a caller-built JSON body by POST to the queue service's insertMWQueue endpoint and reports
 * the result through the nested five-argument VolleyCallback. InsertMWQueueRegisterJson shows a
 * progress dialog the user cannot dismiss and queues the request through AppController. Either
 * listener hides the dialog when the reply comes back. setTvResultText maps an Ok status to
 * onSuccess with clinic, name and date fields from Data. It maps NotExist to onSuccess with empty
 * fields and any other status to onFail. Error bodies go through getError, which uses the same
 * precedence as the other queue request classes.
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

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyInsertMWQueue {
    private ProgressDialog pDialog;
    /**
     * Tag passed to AppController with every request this class queues.
     */
    private String Tag_json_obj = "_req_INSERT_MW_queue_API";
    Context _vcontext;

    /**
     * The dialog is created here from the given context, so that context must be able to show one.
     * Because it is not cancelable, only the listeners or hidepDialog close it.
     */
    public VolleyInsertMWQueue(Context _mcontext) {
        _vcontext = _mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    /**
     * QueObj is sent as the body without changes, and accesstoken is placed as it is in the
     * Authorization header. Exceptions while building or queueing the request are only printed.
     */
    public void InsertMWQueueRegisterJson(final String accesstoken, JSONObject
            QueObj, final VolleyCallback callback) {

        try {
            showpDialog();

            String url = String.format("https://queue-server.example/QueueServices/api/queue/insertMWQueue");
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
            // Zero retries means Volley makes one attempt; the first argument, 0, is the initial
            // timeout in milliseconds.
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
                // The dialog is closed before parsing, so it goes away even if the reply is
                // malformed.
                hidepDialog();
                setTvResultText(response, callback);
            }

        };
    }

    /**
     * A failure without a response body shows a toast and calls onFail with the default code.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                try {
                    // A response body is present only when the server replied. Without one, the
                    // else branch below handles the failure.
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
     * On the Ok path, Data and its CenterClinic, EmpName and QDate fields are read with
     * getJSONObject and getString. If any of them is missing, an exception is thrown into the
     * catch at the end. Status itself is optional, and an empty Status falls through to the final
     * else branch.
     */
    public void setTvResultText(JSONObject response, final VolleyCallback callback) {
        Log.e("queue register", response.toString());
        try {

            String ErrorMsg = "";
            String Status = "";
            String CenterClinic = "";
            String EmpName = "";
            String QDate="";
            String QPos = "";

            if (response.has("Status")) {
                Status = response.getString("Status");

            }

            if (Status.equalsIgnoreCase("Ok")) {

                JSONObject jobjData = response.getJSONObject("Data");


                CenterClinic = jobjData.getString("CenterClinic");
                EmpName = jobjData.getString("EmpName");
                QDate = jobjData.getString("QDate");
                // QPos is not taken from the reply; the Ok path always passes "N".
                QPos = "N";

                callback.onSuccess("Ok",CenterClinic,EmpName,QDate,QPos);

            } else if (Status.equalsIgnoreCase("NotExist")) {

                // NotExist is reported through onSuccess, not onFail, so callers must check the
                // status argument before using the other four values, which are empty here.
                callback.onSuccess("NotExist","","","","");

            } else {
                // On other statuses Data is optional; without it or its ErrorMessage, onFail gets
                // an empty message.
                JSONObject jobjData = response.optJSONObject("Data");
                if (jobjData != null && jobjData.has("ErrorMessage")) {
                    ErrorMsg = jobjData.getString("ErrorMessage");

                }

                // The code argument here is the Queue string resource, not a server value.
                callback.onFail(_vcontext.getResources().getString(R.string.Queue),
                        ErrorMsg);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * The default code and message resources are overwritten from the body. A top-level Message
     * takes precedence and causes Data to be skipped; otherwise Data's ErrorCode and ErrorMessage
     * are used. For example, {"Data":{"ErrorMessage":"Closed"}} keeps the default code and yields
     * the message Closed. If the body is not JSON, the catch reports the defaults.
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


    /**
     * These two are public here, so callers can also show or close the shared dialog; the
     * isShowing checks make repeated calls harmless.
     */
    public void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * The arguments arrive in the order status, CenterClinic, EmpName, QDate, QPos; the parameter
     * named dactorname receives EmpName.
     */
    public interface VolleyCallback {
        void onSuccess(String status, String centerClinic, String dactorname, String qdate, String qpos);

        void onFail(String errorcode, String errormessage);
    }

}
