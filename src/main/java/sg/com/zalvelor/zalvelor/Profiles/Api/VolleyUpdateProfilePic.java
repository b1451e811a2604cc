/*
 * Posts a caller-built JSON body with an access token to the profile-picture upload endpoint and
 * reports the reply to a VolleyCallback, with a blocking progress dialog shown meanwhile.
 * GetUpdateProfilePicRequest shows the dialog and queues the request. The success listener hands
 * the reply to setvolleyResultText, and the error listener parses an error body through getError
 * or shows a connection-failure toast. Each of these paths dismisses the dialog before calling
 * back. The dialog is one field per instance, so overlapping requests from one instance share it.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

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

public class VolleyUpdateProfilePic {

    Context _vcontext;
    /**
     * Built once and not cancelable, so the user can't dismiss it while the upload is pending.
     */
    private ProgressDialog pDialog;
    private String Tag_json_obj="_req_update_profilepic";

    public VolleyUpdateProfilePic(Context mcontext){
        _vcontext=mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Nothing here catches exceptions, so one thrown while building or queuing reaches the caller
     * with the dialog already shown. AccessToken is sent as the Authorization header exactly as
     * passed.
     */
    public void GetUpdateProfilePicRequest(JSONObject jsonObject, final String AccessToken, final VolleyCallback callback){
        showpDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://records.example/services/api/ProfilePicture/uploadProfilePicture",
                jsonObject, createMyReqSuccessListener(callback), createMyReqErrorListener(callback)){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<String,String>();
                map.put("Content-Type", "APPLICATION/json; charset=utf-8");
                map.put("Authorization", AccessToken);
                return map;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // No retries, so a failed or timed-out upload reaches the error listener instead of being
        // resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
    }

    // Success
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callback);
            }
        };
    }

    /**
     * The message is extracted before Status is checked. It comes from Data.Message when Data
     * exists, and from the top-level Message otherwise; a missing one is "". For example,
     * {"Status":"Ok","Data":{}} succeeds with "". A reply that can't be read fails with the
     * default code and message.
     */
    public void setvolleyResultText(JSONObject result, VolleyCallback callback) {
        hidepDialog();
        try {
            String Status = result.getString("Status");
            String message = "";
            // When Data exists, the top-level Message is ignored even if Data lacks one:
            // {"Status":"Fail","Message":"m","Data":{}} gives onFail("Fail",""). A Data value that
            // is not an object makes getJSONObject throw, which gives the default code and
            // message.
            if(result.has("Data")){
                JSONObject dataObject = result.getJSONObject("Data");
                message = dataObject.optString("Message");
            }else{
                message = result.optString("Message");
            }

            if(Status.equalsIgnoreCase("Ok")){
                callback.onSuccess(message);
            }else{
                // The server's Status string itself becomes the code, so
                // {"Status":"Error","Message":"Too large"} gives onFail("Error","Too large").
                callback.onFail(Status,message);
            }

        }catch (Exception e){
            e.printStackTrace();
            callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));
        }
    }

    // Error
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                // An exception from the callback inside this block is caught and only printed.
                try {
                    // Only an HTTP error that has a body is parsed. Timeouts and connection
                    // failures show a toast and fail with the default code and message.
                    if(error.networkResponse != null && error.networkResponse.data != null){
                        try {
                            String body = new String(error.networkResponse.data,"UTF-8");
                            getError(body,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed),Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        };
    }

    /**
     * Begins with the default code and message and overrides them from the body. A top-level
     * Message wins, and Data is read only when it is absent, where ErrorCode also replaces a
     * StatusCode read earlier. {"Data":{"ErrorCode":"E2","ErrorMessage":"Bad image"}} gives
     * onFail("E2","Bad image"), and a body that is not JSON gives both defaults.
     */
    public void getError(String body,VolleyCallback callback){
        // From the error listener the dialog is already dismissed, and the isShowing guard makes
        // this repeat call do nothing.
        hidepDialog();
        String Status_Code = _vcontext.getString(R.string.default_errorcode);
        String Message = _vcontext.getString(R.string.default_errormessage);
        try{
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("StatusCode")){
                // The key checked is literal, but the key read comes from a string resource; if
                // that read throws, the catch reports the values gathered so far.
                Status_Code = jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }
            if(jsonObject.has("Message")){
                Message = jsonObject.getString(_vcontext.getString(R.string.Message));
            }else if(jsonObject.has("Data")){
                JSONObject dataObject = jsonObject.getJSONObject("Data");
                if(dataObject.has("ErrorCode")){
                    Status_Code = dataObject.getString("ErrorCode");
                }
                if(dataObject.has("ErrorMessage")){
                    Message = dataObject.getString("ErrorMessage");
                }

            }
            callback.onFail(Status_Code,Message);
        }catch (Exception exception){
            exception.printStackTrace();
            callback.onFail(Status_Code,Message);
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
     * Implemented by the caller; onFail receives as its code the server's Status, a StatusCode or
     * ErrorCode from an error body, or the default code.
     */
    public interface VolleyCallback{

        void onSuccess(String result);

        void onFail(String Status_Code,String Message);

    }
}
