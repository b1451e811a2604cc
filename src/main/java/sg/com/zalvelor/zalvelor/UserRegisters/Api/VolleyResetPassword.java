/*
 * Sends a password-reset JSON object by POST through the app-wide Volley queue and reports the
 * outcome to a callback supplied by the caller. A modal progress dialog is shown when the request
 * is queued, and it is dismissed on every reply path before the callback runs. A success reply is
 * handed back as raw JSON text. An error reply body is parsed into a code and message, with
 * string-resource defaults filling anything absent, and a failure with no reply body also shows a
 * toast.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Api;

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

public class VolleyResetPassword {
    /**
     * Created once per instance and reused by every request from that instance; show and hide both
     * check isShowing first, so repeated calls do no harm.
     */
    private ProgressDialog pDialog;
    Context _vcontext;

    public interface VolleyCallback
    {
        void onSuccess(String response);
        void onFail(String errorCode, String errorMessage);
    }
    private String Tag_json_obj = "_req_reset_pwd";
    /**
     * The context builds the ProgressDialog, so it must be able to host a dialog, such as an
     * Activity; setCancelable(false) keeps the dialog up until a reply path closes it.
     */
    public VolleyResetPassword(Context mcontext){
        _vcontext = mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }


    /**
     * The dialog is shown before the request is queued, and each listener path hides it before
     * calling cb, so the callback always runs with the dialog gone.
     */
    public void GetResetPwdJsonData(JSONObject rqParam, final VolleyCallback cb) {
        showpDialog();
        String url = String.format("https://api.example/EHA_V4/v1/member/resetnewpwd");


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, rqParam,
                createMyReqSuccessListener(cb), createMyReqErrorListener(cb)) {
            // Both overrides name the same JSON content type; Volley takes the body's content type
            // from getBodyContentType.
            @Override
            // To ensure that the data type posted to the server is JSONObject
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // With a retry count of 0 there is only one attempt, so any failure goes straight to the
        // error listener; 0 is also passed as the initial timeout.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback cb) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response, cb);

            }
        };
    }

    /**
     * Passes the whole reply object back as text without checking any status field; an exception
     * thrown by the callback is caught and printed here.
     */
    public void setTvResultText(JSONObject response, VolleyCallback cb) {
        hidepDialog();
        try {
            cb.onSuccess(response.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback cb) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // If the server replied with a body, it is parsed for an error code. With no
                    // body (no connection or no reply), a toast is shown and onFail gets the
                    // resource defaults.
                    if(error.networkResponse != null && error.networkResponse.data!=null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");

                            getError(body, cb);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        cb.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
    }
    /**
     * Starts from the resource defaults and overrides them from the body. A top-level Message
     * wins: for {"Message":"m","Data":{"ErrorCode":"7"}} the message is "m" and Data is never
     * read, so the code stays the default or whatever the StatusCode step set. Data.ErrorCode and
     * Data.ErrorMessage are used only when there is no Message. A body that is not JSON still
     * reaches onFail with the defaults through the catch.
     */
    public void getError(String error, VolleyCallback cb){
        hidepDialog();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormsg = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject jsonResult = new JSONObject(error);
            if(jsonResult.has("StatusCode")) {
                // Presence is checked under the literal key, but the value is read under the key
                // held in R.string.StatusCode; if that read throws, the catch reports the
                // defaults.
                errorcode = jsonResult.getString(_vcontext.getString(R.string.StatusCode));
            }
            if(jsonResult.has("Message")) {
                errormsg = jsonResult.getString(_vcontext.getString(R.string.Message));
            } else if (jsonResult.has("Data")) {
                JSONObject jsonData = jsonResult.getJSONObject("Data");
                if(jsonData.has("ErrorCode")) {
                    errorcode = jsonData.getString("ErrorCode");
                }
                if(jsonData.has("ErrorMessage")) {
                    errormsg = jsonData.getString("ErrorMessage");
                }
            }
            cb.onFail(errorcode, errormsg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            cb.onFail(errorcode, errormsg);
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
}
