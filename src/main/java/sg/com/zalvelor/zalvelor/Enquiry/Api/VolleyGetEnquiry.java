/*
 * Fetches the enquiry list from the enquiry service and turns the Data array of the reply into
 * EnquiryEntity objects. GetEnquiryList shows a non-cancelable progress dialog and queues a POST
 * that carries only the Authorization header. The success listener parses the reply in
 * setvolleyResultText, and the error listener sends any response body to getError. A successful
 * reply with an unexpected shape gives an empty or partial list rather than onFail.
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
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryEntity;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetEnquiry {
    /**
     * Passed with each request to AppController's queue; the create and update classes in this
     * package use the same string.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;

    /**
     * One dialog per instance, shared by overlapping requests, so the first reply hides it for all
     * of them.
     */
    private ProgressDialog pDialog;

    /**
     * onSuccess always receives "Ok" and a list that is never null, though it may be empty.
     */
    public interface VolleyCallback{
        void onSuccess(String result, ArrayList<EnquiryEntity> bResp);
        void onFail(String errorCode, String errorMessage);
    }

    public VolleyGetEnquiry(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * The request body is null, so the access token is the only input the server receives from
     * this call.
     */
    public void GetEnquiryList(final String accesstoken, final VolleyCallback volleyCallback){
        showpDialog();
        String url = "https://enquiry-api.example/EnquiryServices/api/enquiry/getEnquiry";
        JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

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
        // Hidden first so the dialog closes on every path, including the catch.
        hidepDialog();

        // Created before the try so the catch can still hand over the entities parsed before a
        // failure.
        ArrayList<EnquiryEntity> alEnquiry = new ArrayList<EnquiryEntity>();

        try {
            if (resultjson.has("Status")) {
                String jsonstatus = resultjson.getString("Status");

                Log.e("jsonstatus", resultjson.toString());
                // Unlike the create and update classes, a non-OK Status does not go to getError;
                // it falls through to onSuccess with an empty list.
                if (jsonstatus.equalsIgnoreCase("OK")) {

                    if (resultjson.has("Data")) {
                        // Data must be an array; an object or string here throws, and the catch
                        // reports success with an empty list.
                        JSONArray enquiryArray = resultjson.getJSONArray("Data");

                        // An empty array leaves the list empty and still reaches onSuccess.
                        if (enquiryArray.length() > 0) {
                            for (int i = 0; i < enquiryArray.length(); i++) {
                                // An element that is not an object throws partway through the
                                // loop; with three elements and the second a string, the caller
                                // gets a list holding only the first.
                                JSONObject enquiryObj = enquiryArray.getJSONObject(i);

                                Log.e("Enquiry ob", enquiryObj.toString());

                                // Each absent key becomes an empty string, so even {} adds an
                                // entity whose eight fields are all "".
                                String enquiryID,clinicID,enquiryMessage,enquiryMessageText,enquiryDate,messageReply,messageReplyDate,isRead;
                                    if (enquiryObj.has("enquiryID"))
                                        enquiryID = enquiryObj.getString("enquiryID");
                                    else
                                        enquiryID = "";

                                    if (enquiryObj.has("clinicID"))
                                        clinicID = enquiryObj.getString("clinicID");
                                    else
                                        clinicID = "";

                                    if(enquiryObj.has("enquiryMessage"))
                                        enquiryMessage = enquiryObj.getString("enquiryMessage");
                                    else enquiryMessage="";

                                    if(enquiryObj.has("enquiryMessageText"))
                                        enquiryMessageText = enquiryObj.getString("enquiryMessageText");
                                    else enquiryMessageText="";

                                    if(enquiryObj.has("enquiryDate"))
                                        enquiryDate = enquiryObj.getString("enquiryDate");
                                    else enquiryDate="";

                                    if(enquiryObj.has("messageReply"))
                                        messageReply = enquiryObj.getString("messageReply");
                                    else messageReply="";

                                    if(enquiryObj.has("messageReplyDate"))
                                        messageReplyDate = enquiryObj.getString("messageReplyDate");
                                    else messageReplyDate="";

                                    if(enquiryObj.has("isRead"))
                                        isRead = enquiryObj.getString("isRead");
                                    else isRead="";

                                // One entity per array element, kept in the same order as the
                                // array.
                                alEnquiry.add(new EnquiryEntity(enquiryID,clinicID,enquiryMessage,enquiryMessageText,enquiryDate,messageReply,messageReplyDate,isRead));
                                Log.e("vlabtest", alEnquiry.size()+"");

                            }
                        }
                    }
                }
            }

            Volleycallback.onSuccess("Ok",alEnquiry);
        }
        catch(Exception e) {
            e.printStackTrace();
            // Failures still report success, with the entities added before the exception.
            Volleycallback.onSuccess("Ok",alEnquiry);
        }
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback Volleycallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // A reply with a body is parsed by getError. Otherwise the dialog is hidden, a
                    // toast is shown, and onFail runs with the default error code.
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
     * text that is not JSON makes onFail report both defaults.
     */
    public void getError(String err,VolleyCallback Volleycallback)
    {
        hidepDialog();
        String errorCode = _vcontext.getString(R.string.default_errorcode);
        String errorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject json_obj = new JSONObject(err);
            if (json_obj.has("StatusCode")) {
                // has() tests the literal key while getString reads the key named by a string
                // resource; if that key is missing, the exception leads to onFail with the values
                // set so far.
                errorCode = json_obj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (json_obj.has("Message")) {
                errorMessage = json_obj.getString(_vcontext.getString(R.string.Message));
            }
            else
            {
                // Data is read only when there is no top-level Message, and its ErrorCode replaces
                // StatusCode: {"StatusCode":"500","Data":{"ErrorMessage":"m"}} gives code 500 and
                // message m.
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
        // The isShowing guards make extra show or hide calls do nothing.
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
