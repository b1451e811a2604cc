/*
 * Asks the broadcast service for unread message, queue and appointment counts and reports the
 * outcome through a VolleyCallback. GetMessageCount queues an authorised POST on the shared
 * AppController queue, and Volley then hands the reply either to setvolleyResultText or to the
 * error listener. Both of those route failures through getError, which turns an error body into a
 * code and a message. The three counts are also stored in the static BadgeCount fields, and those
 * fields are the only place the queue and appointment counts end up.
 */
package sg.com.zalvelor.zalvelor.Broadcast.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetMessageCount {
    private ProgressDialog pDialog;
    Context _vcontext;
    private String Tag_json_obj = "_req_msg_count";
    public VolleyGetMessageCount(Context context) {

        this._vcontext = context;
        pDialog = new ProgressDialog(this._vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);

    }
    /**
     * Returns at once, and the result arrives later through callback. The token is sent unchanged
     * as the Authorization value, so any scheme prefix must already be in the string.
     */
    public void GetMessageCount(final String accesstoken, final VolleyGetMessageCount.VolleyCallback callback) {
        final String mReqTag = Tag_json_obj;


        int socketTimeout = 0;
        // With zero retries the request is sent once, and any failure goes straight to the error
        // listener. The 1.0 backoff multiplier only scales the timeout between retries, so it has
        // no effect here.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://broadcast.example/BroadCastServices/api/broadcast/getMessageCount",
                null, createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {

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
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, mReqTag);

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
     * Success needs a Status key, a Status of OK in any letter case, and a Data object. Any other
     * reply, including a well-formed one with a different Status, goes to getError as text. If
     * Data is not an object, getJSONObject throws and the catch reports the defaults.
     */
    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback)
    {
        String messagecount="";
        try
        {
            if (resultjson.has("Status"))
            {
                String status = resultjson.getString("Status");
                if(status.equalsIgnoreCase("OK") && resultjson.has("Data"))
                {

                         JSONObject json = resultjson.getJSONObject("Data");

                        if(json.has("messageCount")) {
                            messagecount = json.getString("messageCount");
                        }
                        String queuecount="";
                        if(json.has("queueCount")) {
                            queuecount = json.getString("queueCount");
                        }
                        String appointmentcount="";
                        if(json.has("appointmentCount")) {
                            appointmentcount = json.getString("appointmentCount");
                        }
                        // A count missing from Data stays an empty string, which Integer.parseInt
                        // rejects, so the catch reports the default error. The badges are set in
                        // order before the callback, so earlier badges may already hold new values
                        // when a later parse throws.
                        BadgeCount.MESSAGE_BADGE = Integer.parseInt(messagecount);
                        BadgeCount.QUEUE_BADGE = Integer.parseInt(queuecount);
                        BadgeCount.APPT_BADGE = Integer.parseInt(appointmentcount);
                        callback.onSuccess(messagecount);
                        return;

                }
            }
            getError(resultjson.toString(), callback);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }


    /**
     * A reply with a body, such as an HTTP 401 carrying JSON, is parsed by getError. A failure
     * without one, such as a timeout or no connection, shows a toast and reports the
     * connection-failed text.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String jsonError = null;
                        try {
                            jsonError = new String(error.networkResponse.data, "UTF-8");

                            getError(jsonError,callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                        }

                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();

                }


            }
        };
    }

    /**
     * Starts from the default code and message and replaces each only when the body supplies it. A
     * top-level Message wins, so Data is read only when Message is absent, and then Data.ErrorCode
     * replaces any StatusCode. Example: {"Data":{"ErrorCode":"E1","ErrorMessage":"Bad"}} yields
     * onFail("E1","Bad"). A body that is not JSON fails in the JSONObject constructor and reports
     * both defaults.
     */
    public  void getError(String error,VolleyCallback callback){
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(error);
            if(jsonObject.has("StatusCode"))
            {
               // The key read here comes from a string resource, not the literal checked above. If
               // that key is absent, getString throws and the catch reports the values gathered so
               // far.
               errorcode=jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }

            if(jsonObject.has("Message"))
            {
                errormessage=jsonObject.getString(_vcontext.getString(R.string.Message));
            }
            else if(jsonObject.has("Data"))
            {
                JSONObject data = jsonObject.getJSONObject("Data");
                if(data.has("ErrorCode"))
                {
                    errorcode=data.getString("ErrorCode");
                }
                if(data.has("ErrorMessage"))
                {
                    errormessage=data.getString("ErrorMessage");
                }
            }
            callback.onFail( errorcode,  errormessage);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            callback.onFail(errorcode, errormessage);
        }

    }


    public interface VolleyCallback
    {
        void onSuccess(String messagecount);
        void onFail(String errorCode,String errorMsg);
    }


}
