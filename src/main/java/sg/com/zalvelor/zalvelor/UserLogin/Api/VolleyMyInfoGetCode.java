/*
 * Asks a backend endpoint for a code by posting a JSON body that holds a state value, and hands
 * the returned code to the caller. GetStringRequest queues a POST on the shared app request queue.
 * The reply flows to setvolleyResultText, while transport errors go through the error listener to
 * getError. Both paths report through one VolleyCallback, using server values where present and
 * string-resource defaults otherwise.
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

public class VolleyMyInfoGetCode {
    private String Tag_json_obj = "_req_generate_MyInfo_getCode";
    Context _vcontext;
    /**
     * onSuccess carries the code from the reply's Data, which may be empty. onFail carries a
     * status code and a message.
     */
    public interface VolleyCallback{
        void onSuccess(String result,String code);
        void onFail(String code,String msg);
    }
    public VolleyMyInfoGetCode(Context mcontext) {
        this._vcontext = mcontext;
    }
    /**
     * A parse error returns null instead of throwing. The body built below always parses, because
     * its value goes through JSONObject.quote.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject bodyjson=null;
        try{
            bodyjson = new JSONObject(requeststr);
        }
        catch (Exception ex){
            ex.toString();

        }
        return bodyjson;
    }
    public void GetStringRequest(String state, final VolleyCallback callback){
        String dbbody = "";
        // JSONObject.quote escapes and wraps the state, so a value containing quotes, such as a"b,
        // becomes "a\"b" and the body stays valid JSON.
        dbbody = "{"
                + "\"state\":"+JSONObject.quote(state)+" "
                + "}";

        String url = "https://backend.example/ATMyInfo/getCode";

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, StringtoJsonObject(dbbody),
                createMyReqSuccessListener(callback),createMyReqErrorListener(callback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is sent. There is no Authorization header on this call.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return headers;
            }
            @Override
            public String getBodyContentType()
            {
                return "APPLICATION/json; charset=utf-8";
            }

        };
        // Initial timeout of 0 ms and zero retries, so one failed attempt goes straight to the
        // error listener.
        jor.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jor,Tag_json_obj);

    }
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response,callback);
            }
        };
    }
    /**
     * A response without a Status key ends in onFail with the defaults. OK with Data calls
     * onSuccess, passing an empty code if Data lacks one. Every other case reports Status and
     * Message. A missing Message throws, and the catch turns that into onFail with the default
     * message.
     */
    public void setvolleyResultText(JSONObject response,final VolleyCallback callback){
        String code= "";
        try
        {
            if(response.has("Status")){
                if (response.getString("Status").trim().equalsIgnoreCase("OK")) {
                    if(response.has("Data")){
                        JSONObject jsonObject= response.getJSONObject("Data");
                        if(jsonObject.has("code")){
                            // The code is read with getString, so a number in the reply arrives as
                            // its text form, for example 123 becomes "123".
                            code=jsonObject.getString("code");
                        }
                        callback.onSuccess("Ok",code);
                    }else {
                        callback.onFail(response.getString("Status"), response.getString("Message"));
                    }
                }else {
                    callback.onFail(response.getString("Status"), response.getString("Message"));
                }
            }else {
                callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
            }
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
                try {
                    // The error body is decoded as UTF-8 and passed to getError. With no body,
                    // a toast is shown and onFail gets the default code and message.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {

                            String body = new String(error.networkResponse.data, "UTF-8");
                            getError(body,callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));
                    }

                }
                catch (Exception ex){
                    // Exceptions here, including any thrown by the callback, are only logged, and
                    // no further callback runs.
                    ex.printStackTrace();
                }

            }
        };
    }
    /**
     * Defaults are set before parsing, so a non-JSON body still produces onFail with the resource
     * code and message. A top-level Message takes precedence over Data.ErrorMessage, and Data is
     * read only when Message is absent.
     */
    public void getError(String errres,final VolleyCallback callback){
        String errstatuscodes=_vcontext.getString(R.string.default_errorcode);;
        String errmsg=_vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject obj = new JSONObject(errres);
            // The presence test uses the literal key, while the read uses the key named by a
            // string resource. If that read throws, the catch reports the values assigned so far.
            if (obj.has("StatusCode"))
                errstatuscodes = obj.getString(_vcontext.getString(R.string.StatusCode));

            if (obj.has("Message"))
                errmsg = obj.getString(_vcontext.getString(R.string.Message));
            else if(obj.has("Data")){
                JSONObject jdata=obj.getJSONObject("Data");
                if(jdata.has("ErrorCode")){errstatuscodes=jdata.getString("ErrorCode");}
                if(jdata.has("ErrorMessage")){ errmsg=jdata.getString("ErrorMessage");}

            }
            callback.onFail(errstatuscodes,errmsg);
        }catch (Exception ex){
            ex.printStackTrace();
            callback.onFail(errstatuscodes,errmsg);
        }

    }
}
