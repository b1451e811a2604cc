/*
 * Posts a caller-built JSON body, with no Authorization header, to the updateMemberStatus endpoint
 * and reports the result to a VolleyCallback. UpdateMemberStatusRequest logs the URL and queues
 * the request. The success listener logs the reply and passes it to setTvResultText, and the error
 * listener either parses an error body with getError or shows a connection-failure toast. No
 * progress dialog is involved, so nothing needs dismissing on any path. Success carries no text,
 * while each failure carries a code or title and a message.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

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

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyUpdateMemberStatus {
    /**
     * Used for resource strings and for the toast shown on connection failure.
     */
    Context _vcontext;
    private String Tag_json_obj="_req_sms_request";
    String verifyby = "";

    public VolleyUpdateMemberStatus(Context mcontext){
        _vcontext=mcontext;
    }

    /**
     * The caller's JSON object is sent as given, with only a Content-Type header. An exception
     * while building or queuing is printed, and then no callback fires.
     */
    public void UpdateMemberStatusRequest(JSONObject jsonObject, final VolleyCallback callback){
        try{
            String req = String.format("https://records.example/services/api/verifyOTP/updateMemberStatus");
            Log.e("rqverifyjson",req);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, req,
                    jsonObject,  createMyReqSuccessListener(callback), createMyReqErrorListener(callback)){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    return map;
                }
                @Override
                public String getBodyContentType() {
                    return "APPLICATION/json; charset=utf-8";
                }
            };
            // No retries, so a failed or timed-out POST reaches the error listener at once instead
            // of being resent.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);

        }catch (Exception e){e.printStackTrace();}
    }

    // Success
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("sms log",response.toString());
                setTvResultText(response,callback);
            }
        };
    }

    /**
     * Success passes an empty string, so callers never receive server text on success. On failure
     * Data must be present. A missing Status or Data key throws JSONException, which is caught and
     * reported through onFail with the default code and message. Only JSONException is caught
     * here, so an exception thrown inside a callback escapes to Volley's delivery code.
     */
    public void setTvResultText(JSONObject response, VolleyCallback callback) {
        try {
            // equalsIgnoreCase makes "OK", "ok" and "Ok" all count as success; any other value,
            // including "", takes the failure branch.
            boolean Status = response.getString("Status").equalsIgnoreCase("Ok") ? true : false;
            if(Status){
                callback.onSuccess("");
            }else{
                // For example, {"Status":"Fail","Data":{}} reports the verifytitle string with an
                // empty message, since ErrorMessage is missing.
                JSONObject object = response.getJSONObject("Data");
                String message="";
                if(object.has("ErrorMessage")){
                    message = object.getString("ErrorMessage");
                }
                callback.onFail(_vcontext.getResources().getString(R.string.verifytitle),message);
            }

        }catch (JSONException e){
            e.printStackTrace();
            callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));
        }
    }

    // Error
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An exception thrown by the callback inside this block is caught and only
                // printed.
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
     * Starts from the default code and message: a top-level Message wins over anything in Data,
     * and Data is read only when it is absent, where ErrorCode replaces a StatusCode read earlier.
     * {"Data":{"ErrorMessage":"Expired"}} gives onFail(default code, "Expired"), and a body that
     * is not JSON gives both defaults. Unlike setTvResultText, this catch covers any Exception.
     */
    public void getError(String body,VolleyCallback callback){
        String Status_Code = _vcontext.getString(R.string.default_errorcode);
        String Message = _vcontext.getString(R.string.default_errormessage);
        try{
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("StatusCode")){
                // Presence is checked with the literal key, but the value is read with a key from
                // a string resource; a failed read goes to the catch, which reports the code and
                // message gathered so far.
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
     * Implemented by the caller; onSuccess always receives "" from this class.
     */
    public interface VolleyCallback{

        void onSuccess(String result);

        void onFail(String Status_Code,String Message);

    }
}
