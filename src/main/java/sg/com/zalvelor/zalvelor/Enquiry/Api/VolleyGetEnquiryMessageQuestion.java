/*
 * Fetches the list of enquiry message questions for the request described by params and turns the
 * reply's Data array into EnquiryMessageQuestion objects. GetEnquiryMessageList shows a
 * non-cancelable progress dialog and queues an authorised JSON POST. The success listener parses
 * the reply in setvolleyResultText, and the error listener passes any response body to getError.
 * Malformed or non-OK successful replies end in onSuccess with an empty or partial list, not in
 * onFail.
 */
package sg.com.zalvelor.zalvelor.Enquiry.Api;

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
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryMessageQuestion;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetEnquiryMessageQuestion {
    /**
     * Passed with each request to AppController's queue; the other request classes in this package
     * use the same string.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;

    /**
     * Shared by every request from this instance, so the first reply to arrive dismisses it.
     */
    private ProgressDialog pDialog;

    /**
     * onSuccess always gets "Ok" and a non-null list, which may be empty.
     */
    public interface VolleyCallback{
        void onSuccess(String result, ArrayList<EnquiryMessageQuestion> bResp);
        void onFail(String errorCode, String errorMessage);
    }

    public VolleyGetEnquiryMessageQuestion(Context context) {
        this._vcontext = context;
        // Built once so that every show and hide call acts on the same dialog.
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * params is sent as the JSON body and accesstoken as the Authorization value unchanged; the
     * method returns as soon as the request is queued.
     */
    public void GetEnquiryMessageList(final String accesstoken, JSONObject params, final VolleyCallback volleyCallback){
        showpDialog();
        String url = "https://enquiry-api.example/EnquiryServices/api/enquiry/getEnquiryMessage";
        JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(Request.Method.POST, url,params, createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        };

        // No timeout and no retries
        jsonobjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonobjectRequest, Tag_json_obj);
    }
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Volleyresult) {
                setvolleyResultText(Volleyresult,volleyCallback);
            }
        };
    }

    public void setvolleyResultText(JSONObject resultjson, VolleyCallback Volleycallback)
    {
        // Hidden first so every path, including the catch, closes the dialog.
        hidepDialog();

        // Declared outside the try so the catch can pass along the questions parsed before a
        // failure.
        ArrayList<EnquiryMessageQuestion> alMsgQuestion = new ArrayList<EnquiryMessageQuestion>();

        try {
            if (resultjson.has("Status")) {
                String jsonstatus = resultjson.getString("Status");

                Log.e("jsonstatus", resultjson.toString());
                // A Status other than OK skips parsing and ends in onSuccess with an empty list;
                // it never reaches getError.
                if (jsonstatus.equalsIgnoreCase("OK")) {

                    if (resultjson.has("Data")) {
                        // If Data is not an array this throws, and the caller gets an empty list
                        // through the catch.
                        JSONArray enquiryMessageQArray = resultjson.getJSONArray("Data");

                        if (enquiryMessageQArray.length() > 0) {
                            for (int i = 0; i < enquiryMessageQArray.length(); i++) {
                                // An element that is not an object stops the loop; the questions
                                // already added are still delivered.
                                JSONObject enquiryMessageObj = enquiryMessageQArray.getJSONObject(i);



                                String enquiryMessageID,message;
                                // A missing key gives an empty string, so {"message":"Hi"} becomes
                                // a question with ID "" and message Hi.
                                if (enquiryMessageObj.has("enquiryMessageID"))
                                    enquiryMessageID = enquiryMessageObj.getString("enquiryMessageID");
                                else
                                    enquiryMessageID = "";

                                if (enquiryMessageObj.has("message"))
                                    message = enquiryMessageObj.getString("message");
                                else
                                    message = "";

                                // Questions are appended in array order.
                                alMsgQuestion.add(new EnquiryMessageQuestion(enquiryMessageID,message));
                                Log.e("vlabtest", alMsgQuestion.size()+"");

                            }
                        }
                    }
                }
            }

            Volleycallback.onSuccess("Ok", alMsgQuestion);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Exceptions are reported as success with the partial list.
            Volleycallback.onSuccess("Ok",alMsgQuestion);
        }

    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback Volleycallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // A reply with a body is parsed for its error. Otherwise the dialog is hidden,
                    // a toast is shown, and onFail gets the default error code.
                    if(error.networkResponse!=null && error.networkResponse.data!=null) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "UTF-8");
                            getError(responseBody,Volleycallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else{
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        Volleycallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts from the default code and message resources and overrides them from the JSON in err;
     * invalid JSON leaves both defaults for onFail.
     */
    public void getError(String err,VolleyCallback Volleycallback)
    {
        hidepDialog();
        String errorCode = _vcontext.getString(R.string.default_errorcode);
        String errorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject json_obj = new JSONObject(err);
            if (json_obj.has("StatusCode")) {
                // has() checks the literal key while getString uses the key stored in a string
                // resource; if that key is absent, the catch calls onFail with the values set so
                // far.
                errorCode = json_obj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (json_obj.has("Message")) {
                errorMessage = json_obj.getString(_vcontext.getString(R.string.Message));
            }
            else
            {
                // Data's ErrorCode and ErrorMessage are consulted only without a top-level
                // Message, and ErrorCode then takes precedence over StatusCode.
                if (json_obj.has("Data")) {
                    JSONObject json_data = json_obj.getJSONObject("Data");
                    if (json_data.has("ErrorCode")) {
                        errorCode = json_data.getString("ErrorCode");
                    }
                    if (json_data.has("ErrorMessage")) {
                        errorMessage = json_data.getString("ErrorMessage");
                    }
                }
            }
            Volleycallback.onFail(errorCode, errorMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
            Volleycallback.onFail(errorCode, errorMessage);
        }

    }
    private void showpDialog() {
        // Guarded by isShowing, so repeated show or hide calls are harmless.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
