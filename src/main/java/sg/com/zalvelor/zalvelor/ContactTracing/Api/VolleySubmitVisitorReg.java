/*
 * Posts a visitor registration, given as a JSON object, to the server and reports back through a
 * two-string callback. SubmitContactTracingRequest shows a non-cancelable progress dialog and
 * queues an authorised POST. The success listener hides the dialog and reads Status and a message
 * in setvolleyResultText. The error listener hides it and either decodes the error body in
 * getError or, with no body, fails with the default strings. Any reply carrying a Status reaches
 * onSuccess whatever that status is, while HTTP errors reach onFail.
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

public class VolleySubmitVisitorReg {
    Context _vcontext;
    private String Tag_json_obj = "_req_get_contacttracing";
    private ProgressDialog pDialog;

    public VolleySubmitVisitorReg(Context mcontext)
    {
        this._vcontext=mcontext;
        // The single dialog built here serves every request from this object; showpDialog and
        // hidepDialog check isShowing, so repeated calls neither stack nor fail.
        pDialog=new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    /**
     * Shows a dialog, so this must be called on the main thread. The token is used verbatim as the
     * Authorization header.
     */
    public void SubmitContactTracingRequest(final String accesstoken,JSONObject jobjbody,final VolleyCallback callback){

        showpDialog();
        String URL= "https://api.example/zalveLorServices/api/contactTracking/submitVisitorRegistration";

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

        // Zero retries: each call makes one attempt, so sending a registration again is left to
        // the caller.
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
                // Hidden before parsing so the dialog closes even if parsing throws.
                hidepDialog();
                setvolleyResultText(response,callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback)
    {

        Log.e("message log",resultjson.toString());

        try {
            // A reply without a Status key reaches neither callback.
            if (resultjson.has("Status")) {

                String status=resultjson.getString("Status");

                String message="";

                // OK takes the message from Data.Message, and any other status from the top-level
                // Message; an absent key leaves it as "".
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

                // {"Status":"OK","Data":{"Message":"Registered"}} gives
                // onSuccess("OK","Registered"). The status keeps its original case, since only the
                // comparison above ignores case.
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
                    // A failure without a reply body, e.g. no connection, shows a toast and
                    // reaches onFail with the default code and message.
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
                        callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));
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
     * Starts from the default strings and overwrites them field by field, so a body that fails
     * part-way still reports what was read, and a non-JSON body reports only the defaults.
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

            // A top-level Message takes precedence, and Data is read only without it; Data's
            // ErrorCode then replaces any StatusCode value.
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
     * onSuccess carries the server's Status and a possibly empty message; onFail carries a code
     * and message from getError, or the default strings when no body arrived.
     */
    public interface VolleyCallback{
        void onSuccess(String success, String msg);
        void onFail(String error,String msg);
    }
}
