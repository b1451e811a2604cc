/*
 * Sends one emergency-contact delete as a JSON POST on the shared Volley queue and reports the
 * outcome to a VolleyCallback, whose success payload is the same EmgInsertResponse type the insert
 * uses. DeleteEmergency shows a blocking dialog and queues the request. The success listener
 * passes the body to setvolleyResultText, and the error listener passes any error body to
 * getError. Both of those dismiss the dialog before calling back.
 */
package sg.com.zalvelor.zalvelor.Emergency.Api;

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
import sg.com.zalvelor.zalvelor.Emergency.Model.EmgInsertResponse;
import sg.com.zalvelor.zalvelor.R;

public class VolleyEmergencyDelete {
    /**
     * Same tag value as the insert class, so requests from both share one tag in the queue.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;
    private ProgressDialog pDialog;
    public interface VolleyCallback {
        void onSuccess(String status, EmgInsertResponse resposne);
        void onFail(String errorCode, String errormessage);
    }

    public VolleyEmergencyDelete(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(this._vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Returns at once; the callback runs later on the Volley response. accesstoken is sent
     * unchanged as the Authorization header.
     */
    public void DeleteEmergency(final String accesstoken, JSONObject jsonbody, VolleyCallback callback) {
        showpDialog();

        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST,
                "https://api.healthapp.example/ContactServices/api/emergency/deleteEmergencyContact", jsonbody,
                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                String token = accesstoken;
                headers.put("Authorization", token);
                return headers;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // With zero retries, a failed or timed-out POST goes straight to the error listener rather
        // than being sent again.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonobj, Tag_json_obj);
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
     * Unlike the insert version, a body without Status is not inspected further: onSuccess gets Ok
     * and a default-built response with no code or message read from the body.
     */
    public void setvolleyResultText(JSONObject json,VolleyCallback callback) {
        hidepDialog();
        EmgInsertResponse resultresponse = new EmgInsertResponse();
        try {
            if(json.has("Status"))
            {
                String status = json.getString("Status");
                Log.e("jsonstatus",json.toString());
                // The comparison ignores case, so any casing of OK takes the success branch.
                if(status.equalsIgnoreCase("OK"))
                {
                    // If Data is missing, getJSONObject throws and the catch still calls onSuccess
                    // with Ok and the default response, so callers must check the response's code
                    // and message rather than the status string.
                    JSONObject data = json.getJSONObject("Data");

                    String code ="",message="";
                    if(data.has("Code"))
                        code = data.getString("Code");
                    if(data.has("Message"))
                        message = data.getString("Message");

                    resultresponse = new EmgInsertResponse(code,message);

                }
                else
                {
                    // getError re-parses the serialized response, and the return stops onSuccess
                    // from also firing.
                    getError(json.toString(), callback);
                    return;
                }
            }
            callback.onSuccess("Ok",resultresponse);

        } catch ( Exception e) {
            e.printStackTrace();
            callback.onSuccess("Ok",resultresponse);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // An error without a body gets a toast, and onFail gets the default error
                    // code.
                    if(error.networkResponse != null && error.networkResponse.data!=null) {
                        String jsonError = null;
                        try {
                            jsonError = new String(error.networkResponse.data, "UTF-8");
                            getError(jsonError, callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        hidepDialog();
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed),Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.established_con_failed));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    public void getError(String strErrorReponse,VolleyCallback callback) {
        hidepDialog();
        String strerrorCode = _vcontext.getString(R.string.default_errorcode);
        // These resource defaults remain whenever the body is not JSON or lacks the keys.
        String strerrorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject checkerror=new JSONObject(strErrorReponse);
            // The literal keys tested must equal the keys stored in the StatusCode and Message
            // string resources, or getString throws and onFail receives the defaults from the
            // catch.
            if(checkerror.has("StatusCode")) {
                strerrorCode = checkerror.getString(_vcontext.getString(R.string.StatusCode));
            }
            if(checkerror.has("Message")) {
                strerrorMessage = checkerror.getString(_vcontext.getString(R.string.Message));
            }
            else{
                // Data is read only when there is no top-level Message;
                // {"Data":{"ErrorCode":"E2","ErrorMessage":"x"}} yields onFail with E2 and x.
                if(checkerror.has("Data"))
                {
                    JSONObject jsondata  = checkerror.getJSONObject("Data");
                    if(jsondata.has("ErrorCode"))
                        strerrorCode = jsondata.getString("ErrorCode");
                    if(jsondata.has("ErrorMessage"))
                        strerrorMessage= jsondata.getString("ErrorMessage");
                }
            }
            callback.onFail(strerrorCode,strerrorMessage);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(strerrorCode,strerrorMessage);

        }
    }
    /**
     * Both dialog helpers check isShowing first, so extra show or hide calls have no effect.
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
