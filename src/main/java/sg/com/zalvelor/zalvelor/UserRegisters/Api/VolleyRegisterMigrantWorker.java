/*
 * Submits a migrant-worker account registration and returns either the server's Data object or an
 * error code and message. GetRegisterMWJson queues one POST through AppController. The success
 * listener passes the reply to setTvResultText, and the error listener passes any error body to
 * getError; both of these dismiss the progress dialog. The error parser here reads only Data's
 * ErrorCode and ErrorMessage and ignores any top-level StatusCode or Message.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyRegisterMigrantWorker {
    //TAG
    private String Tag_json_obj = "_req_registermigrantworker_api";
    Context _vcontext;
    private ProgressDialog pDialog;

    public VolleyRegisterMigrantWorker(Context _context){
        _vcontext = _context;
        pDialog = new ProgressDialog(_vcontext);
        // Text comes from the please_wait resource. The dialog is non-cancelable, so only
        // hidepDialog closes it.
        pDialog.setMessage(_context.getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    /**
     * The body is sent as given. Only getBodyContentType is overridden, so this request adds no
     * headers of its own.
     */
    public void GetRegisterMWJson(JSONObject jsonData, final VolleyCallback callback){
        String url = "https://services.example/zalveLorServices/api/profile/registerMWAccount";

        Log.e("link", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonData,createMyReqSuccessListener(callback),createMyReqErrorListener(callback)){
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Max retries is 0 and the backoff multiplier is 1, so the registration POST is sent once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("register MW success",response.toString());
                setTvResultText(response, callback);
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("register MW fail", error.toString());
                try {
                    // Without a response body a toast is shown and onFail gets the resource
                    // defaults.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // The raw error body is decoded as UTF-8 before it is logged and
                            // parsed.
                            String response = new String(error.networkResponse.data,"UTF-8");
                            Log.e("Response Error Clinic", response);
                            getError(response, callback);
                        } catch (UnsupportedEncodingException exUnsupportedEncodingException) {
                            exUnsupportedEncodingException.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Hands back the whole Data object, and the caller reads the fields it needs. For example,
     * {"Status":"ok","Data":{...}} calls onSuccess with that Data object.
     */
    public void setTvResultText(JSONObject response, final VolleyCallback callback) {
        hidepDialog();
        Log.e("register MW response",response.toString());
        try {
            String Status = response.getString("Status");
            if(Status.equalsIgnoreCase("OK")){
                if(response.has("Data")) {
                    JSONObject jsonObject = response.getJSONObject("Data");
                    callback.onSuccess(jsonObject);
                }
            }else{
                // For any Status other than OK (compared ignoring case), Status is the code and
                // the top-level Message is the text.
                String errormess = response.getString("Message");
                callback.onFail(Status, errormess);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts from the default resources, and only Data's ErrorCode and ErrorMessage can override
     * them. A body without Data reports both defaults.
     */
    public void getError(String res, final VolleyCallback callback) {
        hidepDialog();
        new ArrayList<>();
        String ErrorCode = _vcontext.getString(R.string.default_errorcode), ErrorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(res);
            if(jsonObject.has("Data")){
                // Data is read as text and parsed again, so it may be either a nested object or a
                // string holding a JSON object.
                String data = jsonObject.getString("Data");
                jsonObject = new JSONObject(data);
                ErrorCode =jsonObject.has("ErrorCode") ? jsonObject.getString("ErrorCode"): ErrorCode;
                ErrorMessage =jsonObject.has("ErrorMessage") ? jsonObject.getString("ErrorMessage"): ErrorMessage;
            }
            callback.onFail(ErrorCode, ErrorMessage);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Values assigned before the exception are kept, so a partly parsed Data still reports
            // what was found.
            callback.onFail(ErrorCode, ErrorMessage);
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
         * Receives the Data object of an OK reply.
         */
        void onSuccess(JSONObject jsonObject);
        void onFail(String ErrorCode, String ErrorMessage);
    }
}
