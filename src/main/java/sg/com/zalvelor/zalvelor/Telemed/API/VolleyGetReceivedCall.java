/*
 * Posts a JSON body with no Authorization header and reports to a VolleyCallback only success, or
 * a failure code and message. A non-cancelable progress dialog is shown while the request is in
 * flight. Successful HTTP replies are checked in setvolleyResultText, and error replies with a
 * body are decoded by getError. A non-OK Status is reported straight from the reply's Status and
 * Message fields, and the content of Data is never read.
 */
package sg.com.zalvelor.zalvelor.Telemed.API;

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

public class VolleyGetReceivedCall {
    Context _vcontext;
    private String Tag_json_obj = "_req_get_receivedcall";
    private ProgressDialog pDialog;

    public VolleyGetReceivedCall(Context context){
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }


    /**
     * The body is sent as given, with only a Content-Type header attached.
     */
    public void GetReceivedCall(JSONObject jsonReq, final VolleyCallback result)
    {
        showpDialog();

        JsonObjectRequest jsonObjreq = new JsonObjectRequest(Request.Method.POST,
                "https://services.example/telecasgp/api/teleCAS/receiveCall", jsonReq,
                createMyReqSuccessListener(result),
                createMyReqErrorListener(result)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return  headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Sent only once: zero retries and a timeout argument of 0.
        jsonObjreq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjreq, Tag_json_obj);

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response,callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject jsonResponse,final VolleyCallback callback) {
        // Hidden first, so every branch below leaves the dialog closed.
        hidepDialog();
        try{
            if(jsonResponse.has("Status")) {
                String status = jsonResponse.getString("Status");
                // Status is trimmed before the comparison, so " ok " counts as OK.
                if (status.trim().equalsIgnoreCase("OK")) {
                    if (jsonResponse.has("Data")) {
                        // throws if "Data" is not an object, which reports a failure
                        jsonResponse.getJSONObject("Data");


                        // The first argument is always the constant "Ok"; nothing from Data is
                        // passed on.
                        callback.onSuccess("Ok");
                    }
                    else
                    {
                        // OK without Data counts as a failure, with an empty code and the default
                        // message.
                        callback.onFail("", _vcontext.getString(R.string.default_errormessage));
                    }
                }
                else
                {
                    // Status and Message are forwarded as the code and message. If Message is
                    // missing, getString throws and the catch below reports the default instead;
                    // for example, {"Status":"BUSY"} ends as onFail("", default message).
                    callback.onFail(jsonResponse.getString("Status"),jsonResponse.getString("Message"));

                }

            }
            else
            {
                callback.onFail("", _vcontext.getString(R.string.default_errormessage));
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Every exception, including a Data value that is not an object, reports an empty code
            // and the default message.
            callback.onFail("", _vcontext.getString(R.string.default_errormessage));
        }
    }



    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden before the error is inspected, so the toast path also closes the dialog.
                hidepDialog();
                try {
                    // Only error replies with a body reach the callback, through getError; without
                    // a body a toast is shown and the callback is not called.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String json = new String(error.networkResponse.data, "UTF-8");
                            getError(json,callback);
                        } catch (UnsupportedEncodingException e) {
                            // Couldn't properly decode data to string
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(_vcontext,
                                _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Defaults come from the code and message resources. A top-level Message takes precedence, and
     * Data's ErrorCode and ErrorMessage are used only when Message is absent. For example,
     * {"Data":{"ErrorCode":"E2"}} gives code E2 with the default message.
     */
    public void getError(String json,final VolleyCallback callback) {
        hidepDialog();
        String statuscode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject jsonError = null;
            jsonError = new JSONObject(json);
            if(jsonError!=null) {

                if (jsonError.has("StatusCode"))
                    statuscode = jsonError.getString(_vcontext.getString(R.string.StatusCode));

                if(jsonError.has("Message"))
                    errormessage = jsonError.getString(_vcontext.getString(R.string.Message));
                else if (jsonError.has("Data")) {

                    JSONObject data = jsonError.getJSONObject("Data");
                    if(data.has("ErrorCode"))
                        statuscode=data.getString("ErrorCode");
                    if(data.has("ErrorMessage"))
                        errormessage=data.getString("ErrorMessage");

                }
            }
            callback.onFail(statuscode,errormessage);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Text that cannot be parsed keeps the defaults, so the caller is still told of the
            // failure.
            callback.onFail(statuscode,errormessage);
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
     * Delivers only a success signal or a failure code and message pair; no result object is
     * passed.
     */
    public interface VolleyCallback{
        void onSuccess(String result);
        void onFail(String status, String message);
    }



}
