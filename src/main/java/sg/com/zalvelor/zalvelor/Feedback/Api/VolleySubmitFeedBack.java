/*
 * Sends a filled-in feedback JSON object to the server and reports the server's status and message
 * back to the caller. SubmitFeedbackRequest shows a blocking progress dialog and queues an
 * authorised POST on the AppController queue, with a success and an error listener built for each
 * call. The success listener dismisses the dialog before setvolleyResultText extracts a message.
 * The error listener dismisses it and passes any response body to getError, which extracts an
 * error code and message for onFail. The dialog is the only state shared between requests on one
 * instance.
 */
package sg.com.zalvelor.zalvelor.Feedback.Api;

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

public class VolleySubmitFeedBack {
    Context _vcontext;
    private ProgressDialog pDialog;
    /**
     * Same tag string as VolleyGetFeedBack, so both kinds of request are queued under one tag.
     */
    private String Tag_json_obj = "_req_get_contacttracing";
    public VolleySubmitFeedBack(Context Vcontext){
        this._vcontext = Vcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    /**
     * onSuccess receives the server's own Status, which need not be OK, so callers must check it;
     * onFail is used only for HTTP errors that carry a body.
     */
    public interface VolleyCallback {
        public void onSuccess(String result,String message);
        public void onFail(String status,String message);
    }

    /**
     * jsonObject is serialised as the request body, and the token is sent as the Authorization
     * header exactly as passed.
     */
    public void SubmitFeedbackRequest(final String accesstoken, JSONObject jsonObject, final VolleyCallback callback){
        showpDialog();
        String FeedBackSubmit_URL = "https://portal.example/Services/api/feedback/submitFeedback";
        JsonObjectRequest submitFeedbackRequest = new JsonObjectRequest(Request.Method.POST,FeedBackSubmit_URL,jsonObject,createMyReqSuccessListener(callback),createMyReqErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization",accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // No retries, so a failed submission is reported rather than resent and the queue does not
        // post the same feedback twice.
        submitFeedbackRequest.setRetryPolicy( new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(submitFeedbackRequest, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed here rather than in setvolleyResultText, so calling that public method
                // directly leaves the dialog as it is.
                hidepDialog();
                setvolleyResultText(response,callback);
            }
        };
    }

    /**
     * With Status OK in any letter case, the message comes from Data.Message; with any other
     * status, it comes from the top-level Message. For example,
     * {"Status":"Fail","Message":"Invalid"} gives onSuccess("Fail","Invalid"), and
     * {"Status":"OK","Data":{"Message":"Thanks"}} gives onSuccess("OK","Thanks"). A missing key
     * leaves the message empty.
     */
    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback){
        Log.e("message log",resultjson.toString());
        try{
            if(resultjson.has("Status")){
                String status = resultjson.getString("Status");
                String message = "";
                if(status.equalsIgnoreCase("OK")){
                    if(resultjson.has("Data")){
                        JSONObject jsonObject = resultjson.getJSONObject("Data");
                        if(jsonObject.has("Message")){
                            message = jsonObject.getString("Message");
                        }
                    }
                }else{
                    if(resultjson.has("Message")){
                        message = resultjson.getString("Message");
                    }
                }
                callback.onSuccess(status,message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A body is decoded as UTF-8 and handed to getError; with no body the user gets a toast and
     * the caller gets no callback.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                try {
                    if(error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String responsedata = new String(error.networkResponse.data, "UTF-8");
                            getError(responsedata,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Defaults from string resources are overridden by a top-level StatusCode and Message, or, if
     * Message is missing, by ErrorCode and ErrorMessage inside Data. A body that cannot be parsed
     * keeps the defaults, and onFail is called on both paths.
     */
    public void getError(String responsedata,VolleyCallback callback){
        hidepDialog();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try{
            JSONObject resultjson = new JSONObject(responsedata);
            if(resultjson.has("StatusCode")){
                // The value is looked up under the key held in the StatusCode resource, not the
                // literal key checked above.
                errorcode = resultjson.getString(_vcontext.getString(R.string.StatusCode));
            }
            if(resultjson.has("Message")){
                errormessage = resultjson.getString(_vcontext.getString(R.string.Message));
            }else if(resultjson.has("Data")){
                JSONObject errorjson = resultjson.getJSONObject("Data");
                if(errorjson.has("ErrorCode")){
                    errorcode = errorjson.getString("ErrorCode");
                }
                if(errorjson.has("ErrorMessage")){
                    errormessage = errorjson.getString("ErrorMessage");
                }
            }
            callback.onFail(errorcode,errormessage);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFail(errorcode,errormessage);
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
