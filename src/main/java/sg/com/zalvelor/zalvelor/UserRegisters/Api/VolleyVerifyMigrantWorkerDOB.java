/*
 * Posts a JSON object by POST through the shared Volley queue to a profile endpoint that checks a
 * migrant worker's date of birth. It reports through a callback that takes a String on success, or
 * a code and message on failure. The request body is logged before sending, and a non-cancellable
 * progress dialog covers the call until a reply path dismisses it before calling back. A 2xx reply
 * is judged by its Status field. An error body is searched for Data.ErrorCode and
 * Data.ErrorMessage, falling back to string-resource defaults, and a failure with no reply body
 * also shows a long toast.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class VolleyVerifyMigrantWorkerDOB {
    Context _vcontext;
    private ProgressDialog pDialog;
    private String Tag_json_obj = "_req_VerifyMigrantWorkerDOB_api";
    public interface VolleyCallback
    {
        void onSuccess(String data);
        void onFail(String errorCode, String errorMessage);
    }
    SharedPreferences preferences = null;
    /**
     * The ProgressDialog is built here from the context, so the context must be able to host a
     * dialog, such as an Activity.
     */
    public VolleyVerifyMigrantWorkerDOB(Context _context){
        _vcontext = _context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_context.getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    /**
     * The whole request object is written to the error log before sending, so every field in it
     * appears in logcat.
     */
    public void VerifyMWDOB(JSONObject mJsonObject, final VolleyCallback cb) {
        showpDialog();
        Log.e("rqVerifyMWDOBjson", mJsonObject.toString());
        String url = "https://api.example/zalveLorServices/api/profile/VerifyMWDOB";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,mJsonObject,
                createMyReqSuccessListener(cb), createMyReqErrorListener(cb)){
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        } ;
        // With a retry count of 0 there is a single attempt, so any timeout or network error goes
        // straight to the error listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback cb) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Verify MW success", response.toString());
                setTvResultText(response, cb);

            }
        };
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback cb) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Verify MW fail", error.toString());

                try{
                    // A reply body is parsed for the server's error code. Without one, a
                    // toast is shown and onFail is called with the resource defaults.
                    if(error.networkResponse != null && error.networkResponse.data!=null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            Log.e("Response Error Clinic", body);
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
     * Success needs Status equal to "OK" in any letter case. Data is then read with getString, so
     * a string passes as it is, while an object or array arrives as its JSON text. Otherwise
     * onFail gets the Status value as the code and Message as the text; for example,
     * {"Status":"NOMATCH","Message":"x"} gives onFail("NOMATCH","x"). A missing Status or Message
     * throws and is only printed.
     */
    public void setTvResultText(JSONObject response, VolleyCallback cb) {
        hidepDialog();
        Log.e("register MW response", response.toString());
        try {
            String status = response.getString("Status");
            if (status.equalsIgnoreCase("OK")) {
                if(response.has("Data")){
                    String data = response.getString("Data");
                    cb.onSuccess(data);
                }
            } else {
                String message = response.getString("Message");
                cb.onFail(status, message);
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }
    /**
     * Data is read as a string and parsed again, so it can be a nested object or a string holding
     * JSON. For {"Data":{"ErrorMessage":"Invalid"}} the result is the default code with "Invalid".
     * Top-level fields other than Data are ignored, and a body that is not JSON reaches onFail
     * through the catch with both defaults.
     */
    public void getError(String error, VolleyCallback cb){
        hidepDialog();
        ArrayList<String> result_array = new ArrayList<String>();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormsg = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject jsonResult = new JSONObject(error);
            if(jsonResult.has("Data")) {
                String jsonData = jsonResult.getString("Data");
                JSONObject jsonObject = new JSONObject(jsonData);
                if(jsonObject.has("ErrorCode")) {
                    errorcode = jsonObject.getString("ErrorCode");
                }
                if(jsonObject.has("ErrorMessage")) {
                    errormsg = jsonObject.getString("ErrorMessage");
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
    /**
     * show is called only when the dialog is hidden and dismiss only when it is showing, so either
     * helper may be called whatever the dialog's state.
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
