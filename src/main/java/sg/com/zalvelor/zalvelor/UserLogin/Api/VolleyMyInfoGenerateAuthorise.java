/*
 * Sends one GET to the backend's MyInfo authorise endpoint through the app's shared Volley queue
 * and reports the outcome through a VolleyCallback. A parsed JSON reply goes to
 * setvolleyResultText, which checks Status and Data. An HTTP or network error goes to the error
 * listener, which either decodes the error body with getError or shows a toast and reports a
 * connection failure. The Context given to the constructor supplies every string resource and the
 * toast, so it has to stay usable until the callback runs.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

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

public class VolleyMyInfoGenerateAuthorise {

    /**
     * Queue tag passed along with the request when it is added to the AppController queue.
     */
    private String Tag_json_obj = "_req_generate_MyInfo_authorise";
    Context _vcontext;

    public VolleyMyInfoGenerateAuthorise(Context mcontext){
        this._vcontext = mcontext;
    }

    public interface VolleyCallback {
        /**
         * The code in this class always passes the literal "Ok" as Status; URL and State are empty
         * strings when Data lacks them.
         */
        void onSuccess(String Status, String URL, String State);
        /**
         * StatusCode can be an empty string, which happens when setvolleyResultText hits a JSON
         * exception.
         */
        void onFail(String StatusCode, String Message);

    }


    public void GetStringRequest(final VolleyCallback callback)
    {

        String MyReq_url = "https://backend.example/ATMyInfo/generateAuthorise";



        // The body is null, so the overridden content type only sets the declared header. The
        // retry policy added after construction has zero retries, so Volley does not resend the
        // request after a failure.
        JsonObjectRequest MyReq_jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                MyReq_url, null, this.createMyReqSuccessListener(callback), this.createMyReqErrorListener(callback)) {
            //method to sent header parameter and value
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                //put header parameters as below format
                params.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return params;
            }

            @Override
            public String getBodyContentType(){
                return "APPLICATION/json; charset=utf-8";
            }
        };

        //for stop send two request at one time to server
        MyReq_jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(MyReq_jsonObjReq,Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley calls this only for a reply it could parse as a JSON object; parse
                // failures reach the error listener instead.
                setvolleyResultText(response,callback);
            }
        };
    }

    /**
     * A response without a Status key ends in onFail with the default code and message. Any JSON
     * error, including a missing Message on a failure path, ends in onFail with an empty code and
     * the default message.
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback callback){
        try {
            if(resultjson.has("Status")){
                // Status is trimmed and compared without regard to case, so a reply like
                // {"Status":" ok ","Data":{"url":"u"}} leads to onSuccess("Ok", "u", "").
                if(resultjson.getString("Status").trim().equalsIgnoreCase("OK")){
                    // A Status of OK without a Data object is still reported through onFail, using
                    // the server's own Status and Message.
                    if(resultjson.has("Data")){
                        JSONObject Dataojson = resultjson.getJSONObject("Data");
                        String URL = "", State = "";
                         // A missing url or state is not an error; the matching value stays an
                         // empty string.
                         if (Dataojson.has("url"))
                                URL = Dataojson.getString("url");
                        if (Dataojson.has("state"))
                            State = Dataojson.getString("state");

                        callback.onSuccess("Ok",URL, State);
                    }else
                        callback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));

                }else
                    callback.onFail(resultjson.getString("Status"), resultjson.getString("Message"));

            }else
                callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));

        }
        catch (Exception ex){
            ex.printStackTrace();
            callback.onFail("",_vcontext.getString(R.string.default_errormessage));
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no network response a toast is shown and onFail gets the default code and
                // the connection message; a decoding failure is only logged.
                try{
                    // A server reply that carries bytes is decoded and parsed for error details.
                    // Otherwise, as with a timeout or no connection, the else branch runs.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            getError(body,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(_vcontext,
                                _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),
                                _vcontext.getString(R.string.established_con_failed));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * ErrorCode and ErrorMsg start as the resource defaults, so a missing key or a body that is
     * not JSON still yields a usable pair. When the top-level Message is absent and Data has an
     * ErrorCode, that ErrorCode replaces any StatusCode found earlier. For example, the body
     * {"StatusCode":"400","Data":{"ErrorCode":"E1","ErrorMessage":"x"}} gives onFail("E1", "x").
     */
    public void getError(String body, VolleyCallback callback){
        String ErrorCode = _vcontext.getString(R.string.default_errorcode);
        String ErrorMsg = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject ErrorLogin = new JSONObject(body);
            if (ErrorLogin.has("StatusCode")) {
                ErrorCode = ErrorLogin.getString(_vcontext.getString(R.string.StatusCode));
            }
            // A top-level Message takes precedence, and in that case Data is not read at all, not
            // even its ErrorCode.
            if (ErrorLogin.has("Message")) {
                ErrorMsg = ErrorLogin.getString(_vcontext.getString(R.string.Message));
            }else if (ErrorLogin.has("Data")){
                JSONObject DataErrorLogin = ErrorLogin.getJSONObject("Data");
                if (DataErrorLogin.has("ErrorCode")) {
                    ErrorCode = DataErrorLogin.getString("ErrorCode");
                }
                if (DataErrorLogin.has("ErrorMessage")) {
                    ErrorMsg = DataErrorLogin.getString("ErrorMessage");
                }
            }
            callback.onFail(ErrorCode, ErrorMsg);
        }catch (Exception ex){
            ex.printStackTrace();
            // Values assigned before the exception are kept. A non-JSON body such as an HTML page
            // fails at the constructor, so both defaults are reported.
            callback.onFail(ErrorCode, ErrorMsg);
        }
    }


}
