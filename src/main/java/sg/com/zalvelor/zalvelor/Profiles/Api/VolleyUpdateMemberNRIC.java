/*
 * Sends a member's NRIC update as a JSON POST with an access token and reports the outcome to a
 * caller's VolleyCallback, with a blocking progress dialog shown meanwhile. UpdateMemberNRICJson
 * shows the dialog and queues the request. Volley then calls the success listener, which hands the
 * reply to setTvResultText, or the error listener, which parses an error body through getError or
 * reports a connection failure. Each of these paths dismisses the dialog before calling back. The
 * dialog is one field per instance, so overlapping requests from one instance share it, and the
 * first reply hides it.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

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

public class VolleyUpdateMemberNRIC {
    Context _vcontext;
    /**
     * Built once in the constructor and reused for every request from this instance; it is not
     * cancelable, so the user can't dismiss it while a request is pending.
     */
    private ProgressDialog pDialog;
    private String Tag_json_obj="_req_update_member_NRIC";

    public VolleyUpdateMemberNRIC(Context _mcontext){
        _vcontext = _mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * The access token goes into the Authorization header exactly as passed, and param is sent as
     * the body unchanged. An exception while building or queuing is only printed, so no callback
     * fires for it.
     */
    public void UpdateMemberNRICJson(final String accesstoken, JSONObject param, final VolleyCallback callback){
        try{
            showpDialog();
            String req = String.format("https://records.example/services/api/patientInfo/updateMemberNRIC");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, req,
                    param, createMyReqSuccessListener(callback), createMyReqErrorListener(callback)){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map = new HashMap<>();
                    map.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    map.put("Authorization",accesstoken);
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "APPLICATION/json; charset=utf-8";
                }
            };
            // Zero retries, so a failed or timed-out POST goes straight to the error listener
            // instead of being resent; the first argument is the timeout in milliseconds handed to
            // Volley.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
        }catch (Exception e){e.printStackTrace();}
    }


    // Success
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setTvResultText(response,callback);
            }
        };
    }

    /**
     * Success requires a Status of "Ok", compared without regard to case. Even then, onSuccess
     * fires only when Data carries a Message, and otherwise no callback fires. A missing Status or
     * Data key throws into the catch, and onFail then reports the default code and message.
     */
    public void setTvResultText(JSONObject response, VolleyCallback callback) {
        hidepDialog();
        try {
            String Status = response.getString("Status");

            if(Status.equalsIgnoreCase("Ok")){
                JSONObject object = response.getJSONObject("Data");
                if(object.has("Message")){
                    callback.onSuccess(object.getString("Message"));
                }

            }else{
                // A non-Ok reply must carry a top-level Message; without it getString throws and
                // the catch reports the default code and message. The code passed here is the
                // update_nric string, not a server value.
                String Message = response.getString("Message");
                callback.onFail(_vcontext.getResources().getString(R.string.update_nric),Message);
            }

            // Reached only when parsing and the callback both finish without throwing.
            Log.e("updateMemberNRIC", response.toString());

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
                try {
                    // Only an HTTP error that has a body is parsed. Timeouts and connection
                    // failures show a toast and fail with the default code and message.
                    if(error.networkResponse != null && error.networkResponse.data != null){
                        try {
                            String body = new String(error.networkResponse.data,"UTF-8");
                            Log.e("Response Error Upload",body);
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
     * Starts from the default code and message and overrides them from the body. A top-level
     * Message takes priority, and Data is read only when it is absent, where ErrorCode also
     * replaces a StatusCode read earlier. For example, {"Data":{"ErrorCode":"E1"}} gives
     * onFail("E1", default message), and a body that is not JSON fails to parse and gives both
     * defaults.
     */
    public void getError(String body,VolleyCallback callback){
        // When called from the error listener the dialog is already gone, and the isShowing guard
        // makes this call do nothing.
        hidepDialog();
        String Status_Code = _vcontext.getString(R.string.default_errorcode);
        String Message = _vcontext.getString(R.string.default_errormessage);
        try{
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("StatusCode")){
                // The presence check uses the literal key, but the read uses a key taken from a
                // string resource; if the read throws, the catch still reports whatever code and
                // message were set before it.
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

    /**
     * Guarded so a second request from this instance doesn't call show on a dialog that is already
     * visible.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Implemented by the caller; onSuccess gets the server's Data.Message, and onFail gets a code
     * or title string and a message.
     */
    public interface VolleyCallback{

        void onSuccess(String result);

        void onFail(String Status_Code,String Message);

    }
}
