/*
 * Fetches the list of feedback questions from the server and hands them to the caller as
 * FeedBackQuestionData objects. GetFeedBackRequest shows a blocking progress dialog, queues an
 * authorised POST with no body on the shared AppController queue, and wires a success and an error
 * listener built for that call. A success response goes through setvolleyResultText to onSuccess,
 * and an HTTP error with a body goes through getError to onFail. Both listeners dismiss the
 * dialog, which is the one piece of state shared by every request made through one instance.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Feedback.Entities.FeedBackQuestionData;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetFeedBack {
    Context _vcontext;
    /**
     * Created once in the constructor and reused by every request from this instance, so with
     * overlapping requests the first reply dismisses it for all of them.
     */
    private ProgressDialog pDialog;
    /**
     * VolleySubmitFeedBack uses the same tag string, so requests from both classes are queued
     * under one tag.
     */
    private String Tag_json_obj = "_req_get_contacttracing";
    public VolleyGetFeedBack(Context Vcontext){
        this._vcontext = Vcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        // Not cancellable, so the user cannot close it with back; only hidepDialog closes it, once
        // a listener runs.
        pDialog.setCancelable(false);
    }

    /**
     * Callers get either onSuccess with the parsed list or onFail with an error code and message;
     * some paths call neither (see the listeners below).
     */
    public interface VolleyCallback {
        public void onSuccess(String result,ArrayList<FeedBackQuestionData> questionlist);
        public void onFail(String status,String message);
    }

    public void GetFeedBackRequest(final String accesstoken,final VolleyCallback callback){
        showpDialog();
        String FeedBackQuestion_URL = "https://portal.example/Services/api/feedback/getQuestion";
        // POST with a null JSON body; the token goes into the Authorization header exactly as
        // passed, with nothing prepended.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,FeedBackQuestion_URL,null, createMyReqSuccessListener(callback),createMyReqErrorListener(callback)) {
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
        // Zero retries, so a timeout or failure goes straight to the error listener instead of
        // being resent; the 0 ms initial timeout is handed to the HTTP stack as is.
        jsonObjectRequest.setRetryPolicy( new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback){
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response,callback);
            }
        };
    }

    /**
     * Dismisses the dialog first, then builds the list. Only a Status equal to OK in any letter
     * case yields questions; any other status, a missing Data key or an empty array gives an empty
     * list, still reported through onSuccess with "Ok". A response with no Status key calls no
     * callback at all.
     */
    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback){
        hidepDialog();
        ArrayList<FeedBackQuestionData> _feedbacklist = new ArrayList<FeedBackQuestionData>();
        // Logs the whole response body at error level.
        Log.e("message log",resultjson.toString());
        try{
            if(resultjson.has("Status")){
                String status = resultjson.getString("Status");
                if(status.equalsIgnoreCase("OK")){
                    if(resultjson.has("Data")){
                        JSONArray jsonArray = resultjson.getJSONArray("Data");
                        if(jsonArray.length() > 0){
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject responseobj = jsonArray.getJSONObject(i);
                                // Each missing field becomes an empty string, and present values
                                // of any JSON type are turned into text, so
                                // {"questionID":5,"isRating":true} gives questionID "5", isRating
                                // "true" and "" for the other three fields.
                                String questionid = responseobj.has("questionID") ? responseobj.getString("questionID") : "";
                                String question = responseobj.has("question") ? responseobj.getString("question") : "";
                                String isMandatory = responseobj.has("isMandatory") ? responseobj.getString("isMandatory") : "";
                                String isSelection = responseobj.has("isSelection") ? responseobj.getString("isSelection") : "";
                                String isRating = responseobj.has("isRating") ? responseobj.getString("isRating") : "";
                                FeedBackQuestionData FbQuestion = new FeedBackQuestionData(questionid,question,isMandatory,isSelection,isRating);
                                _feedbacklist.add(FbQuestion);
                            }
                        }
                    }
                }
                callback.onSuccess("Ok",_feedbacklist);
            }
        }catch (Exception e){
            e.printStackTrace();
            callback.onSuccess("Ok",_feedbacklist);
        }
    }

    /**
     * If the error carries a response body, it is decoded as UTF-8 and parsed by getError. Without
     * a body, as after a lost connection or timeout, the user sees a toast and no callback runs.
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
     * Starts from the default code and message resources and overrides them with what the body
     * supplies: a top-level StatusCode and Message, or, when Message is absent, ErrorCode and
     * ErrorMessage from a Data object. For {"Data":{"ErrorCode":"E1","ErrorMessage":"Bad token"}}
     * the result is onFail("E1","Bad token"). A body that is not JSON keeps both defaults, and
     * onFail is called on the normal and the exception path.
     */
    public void getError(String responsedata,VolleyCallback callback){
        // A repeat dismiss after the error listener's own does nothing, since hidepDialog checks
        // isShowing first.
        hidepDialog();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try{
            JSONObject resultjson = new JSONObject(responsedata);
            if(resultjson.has("StatusCode")){
                // The has check uses the literal key, but the value is read under the key held in
                // the StatusCode string resource.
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


    /**
     * The isShowing check keeps a second request from calling show on a dialog that is already
     * open.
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
