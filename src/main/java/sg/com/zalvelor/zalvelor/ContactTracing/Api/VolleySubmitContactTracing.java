/*
 * Sends a filled-in contact-tracing submission, given as a JSON object, to the server and reports
 * the result through a two-string callback. SubmitContactTracingRequest shows a non-cancelable
 * progress dialog and queues an authorised POST carrying that body. The success listener hides the
 * dialog and passes the reply to setvolleyResultText. The error listener hides it and passes any
 * error body to getError. A reply whose Status is not OK still arrives through onSuccess, so
 * callers must check the status string themselves.
 */
package sg.com.zalvelor.zalvelor.ContactTracing.Api;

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

public class VolleySubmitContactTracing {
    Context _vcontext;
    private String Tag_json_obj = "_req_get_contacttracing";
    private ProgressDialog pDialog;

    public VolleySubmitContactTracing(Context mcontext)
    {
        this._vcontext=mcontext;
        pDialog=new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    public void SubmitContactTracingRequest(final String accesstoken,JSONObject jobjbody,final VolleyCallback callback){

        showpDialog();
        String URL= "https://api.example/zalveLorServices/api/contactTracking/submitContactTracking";

        // The body is posted as given. The server's reply must itself be a JSON object, because
        // JsonObjectRequest parses it as one and routes a parse failure to the error listener.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jobjbody,
                createMyReqSuccessListener(callback), createMyReqErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType()
            {
                return "APPLICATION/json; charset=utf-8";
            }


        };

        // No retries, so a submission is sent at most once per call and any failure reaches the
        // error listener once.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));



        AppController.getInstance().addToRequestQueue(jsonObjReq,Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hiding here, before parsing, closes the dialog even when the parsing below
                // throws.
                hidepDialog();
                setvolleyResultText(response,callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback)
    {

        Log.e("message log",resultjson.toString());

        try {
            // Without a Status key neither callback runs.
            if (resultjson.has("Status")) {

                String status=resultjson.getString("Status");

                String message="";

                // An OK reply takes its message from Data.Message, and any other status from the
                // top-level Message; either way the message stays "" if the key is absent.
                if(status.equalsIgnoreCase("OK"))
                {
                    if(resultjson.has("Data"))
                    {
                        JSONObject jobjdata=resultjson.getJSONObject("Data");

                        if(jobjdata.has("Message"))
                        {
                            message=jobjdata.getString("Message");
                        }

                    }

                }
                else
                {
                    if(resultjson.has("Message"))
                    {
                        message=resultjson.getString("Message");
                    }
                }

                // Both branches end here, so a Status of "FAIL" with a top-level Message
                // "Duplicate" gives onSuccess("FAIL","Duplicate").
                callback.onSuccess(status, message);

            }

        }
        catch (Exception e)
        {
            // A Data value that is not a JSON object makes getJSONObject throw; the error is only
            // printed and no callback runs.
            e.printStackTrace();

        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();

                try {
                    // Without a reply body the user sees only the toast and the callback is not
                    // called.
                    if(error.networkResponse!=null && error.networkResponse.data!=null) {

                        try {

                            String body = new String(error.networkResponse.data, "UTF-8");
                            getError(body,callback);
                        }
                        catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed),Toast.LENGTH_LONG).show();
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * An empty or non-JSON body makes the JSONObject constructor throw, and the catch reports the
     * default code and message.
     */
    public void getError(String response,VolleyCallback callback)
    {

        hidepDialog();

        String errorcode=_vcontext.getString(R.string.default_errorcode),errormessage=_vcontext.getString(R.string.default_errormessage);

        try
        {

            JSONObject jobjerror = new JSONObject(response);

            if (jobjerror.has("StatusCode")) {
                errorcode =jobjerror.getString(_vcontext.getString(R.string.StatusCode));
            }

            // Data is consulted only when there is no top-level Message; its ErrorCode then
            // overrides any StatusCode value.
            if(jobjerror.has("Message"))
            {
                errormessage=jobjerror.getString(_vcontext.getString(R.string.Message));
            }

            else if (jobjerror.has("Data")) {
                JSONObject jobjdata = jobjerror.getJSONObject("Data");

                if (jobjdata.has("ErrorCode")) {
                    errorcode =jobjdata.getString("ErrorCode");
                }

                if (jobjdata.has("ErrorMessage")) {
                    errormessage=jobjdata.getString("ErrorMessage");
                }
            }

            callback.onFail(errorcode,errormessage);

        }

        catch (Exception e)
        {
            e.printStackTrace();

            callback.onFail(errorcode,errormessage);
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
     * onSuccess receives the server's Status and a message that may be empty; onFail receives the
     * code and message built by getError.
     */
    public interface VolleyCallback{
        void onSuccess(String success, String msg);
        void onFail(String error,String msg);
    }
}
