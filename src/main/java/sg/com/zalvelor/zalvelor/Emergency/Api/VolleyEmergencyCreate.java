/*
 * Sends one emergency-contact insert as a JSON POST through the shared Volley request queue and
 * reports the outcome to a VolleyCallback. InsertEmergency shows a blocking progress dialog and
 * queues the request. Volley later calls either the success listener, which hands the body to
 * setvolleyResultText, or the error listener, which hands any error body to getError.
 * setvolleyResultText, getError and the no-body error branch each dismiss the dialog before
 * calling back. The dialog belongs to the instance and is built from the constructor's context.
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

public class VolleyEmergencyCreate {
    /**
     * Tag passed with the request to the queue; the delete class uses the same value, so both
     * kinds of request share one tag.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;
    /**
     * Non-cancelable, so the user cannot close it; only hidepDialog removes it.
     */
    private ProgressDialog pDialog;

    public interface VolleyCallback {
        void onSuccess(String status, EmgInsertResponse resposne);
        void onFail(String errocode, String errormessage);
    }

    /**
     * The context must be able to host a dialog, since the ProgressDialog is built from it at
     * once; it is also reused later for toasts and string resources.
     */
    public VolleyEmergencyCreate(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(this._vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Returns at once; the callback runs later, when Volley delivers the response or error.
     * accesstoken becomes the Authorization header exactly as given, with no prefix added here.
     */
    public void InsertEmergency(final String accesstoken, JSONObject jsonbody, VolleyCallback callback) {
        showpDialog();

        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST,
                "https://api.healthapp.example/ContactServices/api/emergency/insertEmergencyContact", jsonbody,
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
        // Zero retries means a timed-out or failed POST goes straight to the error listener
        // instead of being sent again; the first argument is the initial timeout in milliseconds.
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
     * A Status other than OK goes to onFail through getError. Every other path calls onSuccess
     * with "Ok", even when parsing throws. Then the response is the default-built one, so callers
     * must inspect its code and message.
     */
    public void setvolleyResultText(JSONObject json,VolleyCallback callback) {
        // The dialog is hidden before any parsing, so it closes even when the body cannot be used.
        hidepDialog();

        EmgInsertResponse resultresponse = new EmgInsertResponse();
        try {
            if(json.has("Status"))
            {
                // The comparison ignores case, so OK, ok and Ok all take the success branch.
                String status = json.getString("Status");
                Log.e("jsonstatus",json.toString());
                if(status.equalsIgnoreCase("OK"))
                {
                    // For {"Status":"OK","Data":{"Code":"1"}} the result has code 1 and an empty
                    // message, because an absent key keeps the empty default.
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
                    // getError re-parses the serialized response, and the return keeps onSuccess
                    // from firing as well.
                    getError(json.toString(), callback);
                    return;
                }
            }
            else
            {
                // Without Status, Code and Message are read at the top level through
                // get().toString(), so non-string values convert; {"Code":200} yields code 200.
                if(json.has("Code")) {
                    resultresponse.setCode(json.get("Code").toString());
                }
                if(json.has("Message")) {
                    resultresponse.setMessage(json.get("Message").toString());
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
                    // An error that carries a body is parsed by getError. Without one, for
                    // example when there is no connection, a toast is shown and onFail gets the
                    // default error code.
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
        // These resource defaults remain whenever the body is not JSON or lacks the keys.
        String strerrorCode = _vcontext.getString(R.string.default_errorcode);
        String strerrorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject checkerror=new JSONObject(strErrorReponse);
            // The keys tested are the literals StatusCode and Message, but the keys read come from
            // string resources; these must match, or getString throws and the catch sends the
            // defaults to onFail.
            if(checkerror.has("StatusCode")) {
                strerrorCode = checkerror.getString(_vcontext.getString(R.string.StatusCode));
            }
            if(checkerror.has("Message")) {
                strerrorMessage = checkerror.getString(_vcontext.getString(R.string.Message));
            }
            else{
                // Data is consulted only when there is no top-level Message, and its ErrorCode
                // then replaces any StatusCode; {"Data":{"ErrorCode":"E1"}} gives code E1 with the
                // default message.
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
     * Both dialog helpers check isShowing first, so repeated show or hide calls do nothing extra.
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
