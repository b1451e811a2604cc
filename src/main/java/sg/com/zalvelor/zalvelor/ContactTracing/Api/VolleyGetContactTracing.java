/*
 * Fetches the contact-tracing questions from the server and hands them to a caller's callback as a
 * list of question objects. GetContactTracingRequest shows a blocking progress dialog and queues
 * an authorised POST with no body. Volley then calls either the success listener, which parses the
 * reply in setvolleyResultText, or the error listener, which decodes any error body and passes it
 * to getError. Both paths hide the dialog. A reply whose Status is not OK, or an error body, ends
 * in onFail with a code and a message. One dialog instance serves every request made through the
 * same object.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.ContactTracing.Entities.ContactTraceQuestionData;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetContactTracing {
    Context _vcontext;
    private String Tag_json_obj = "_req_get_contacttracing";
    private ProgressDialog pDialog;

    public VolleyGetContactTracing(Context mcontext)
    {
        this._vcontext=mcontext;
        // Not cancelable, so the back key cannot dismiss it; it stays up until a listener calls
        // hidepDialog.
        pDialog=new ProgressDialog(_vcontext);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    public void GetContactTracingRequest(final String accesstoken,final VolleyCallback callback){

        showpDialog();
        String URL= "https://api.example/zalveLorServices/api/contactTracking/getQuestion";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, null, createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The access token goes into the Authorization header exactly as passed in, with
                // nothing prefixed.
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

        // An initial timeout of 0 ms and zero retries: Volley makes a single attempt and sends any
        // failure straight to the error listener.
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
                setvolleyResultText(response,callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback)
    {
        // Hidden before parsing so the dialog closes on every outcome; the non-OK path calls
        // getError, which hides it again.
        hidepDialog();
        ArrayList<ContactTraceQuestionData> list_data=new ArrayList<>();

        Log.e("message log",resultjson.toString());

        try {
            // A reply without a Status key skips both branches and the catch, so neither callback
            // is called, although the dialog is already gone.
            if (resultjson.has("Status")) {

                String status=resultjson.getString("Status");

                // Any other Status goes to getError, and so to onFail.
                if(status.equalsIgnoreCase("OK"))
                {
                    if(resultjson.has("Data"))
                    {
                        JSONArray jarrdata=resultjson.getJSONArray("Data");
                        // An OK reply with a missing or empty Data array still reaches onSuccess,
                        // with an empty list.
                        if(jarrdata.length() > 0)
                        {
                            for(int i=0;i<jarrdata.length();i++)
                            {
                                JSONObject jobjdata=jarrdata.getJSONObject(i);

                                // Missing fields default to empty strings instead of failing;
                                // {"questionID":"Q1","question":"Fever?"} gives isMandatory and
                                // isSelection of "".
                                String questionid="",question="",ismandatory="",isSelection="";

                                if(jobjdata.has("questionID"))
                                {
                                    questionid=jobjdata.getString("questionID");
                                }

                                if(jobjdata.has("question"))
                                {
                                    question=jobjdata.getString("question");
                                }

                                if(jobjdata.has("isMandatory"))
                                {
                                    ismandatory=jobjdata.getString("isMandatory");
                                }
                                if(jobjdata.has("isSelection"))
                                {
                                    isSelection=jobjdata.getString("isSelection");
                                }
                                list_data.add(new ContactTraceQuestionData(questionid,question,ismandatory,isSelection));

                            }
                        }

                    }

                }
                else
                {
                    getError(resultjson.toString(),callback);
                    return;
                }

                // The first argument is always the literal "Ok", not the server's own Status text.
                callback.onSuccess("Ok",list_data);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            // A bad entry stops the loop and reports failure with the default code and message.
            callback.onFail(_vcontext.getString(R.string.default_errorcode),_vcontext.getString(R.string.default_errormessage));

        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();

                try {
                    // Only an HTTP reply with a body goes to getError. Without one, e.g. no
                    // connection, the user sees just a toast and the callback is not called.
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
     * Starts from the default strings, so a body that is not JSON, e.g. an HTML error page, makes
     * the JSONObject constructor throw and still reaches onFail with the defaults.
     */
    public void getError(String response,VolleyCallback callback)
    {

        hidepDialog();

        String errorcode=_vcontext.getString(R.string.default_errorcode),errormessage=_vcontext.getString(R.string.default_errormessage);

        try
        {

            JSONObject jobjerror = new JSONObject(response);

            // The presence check uses the literal key "StatusCode", while the read uses the key
            // held in the StatusCode string resource.
            if (jobjerror.has("StatusCode")) {
                errorcode =jobjerror.getString(_vcontext.getString(R.string.StatusCode));
            }

            // A top-level Message takes precedence, and Data is read only without it. Data's
            // ErrorCode then replaces any StatusCode value:
            // {"Data":{"ErrorCode":"E12","ErrorMessage":"Expired"}} gives onFail("E12","Expired").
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

            // Values set before the failure are kept, so the callback can receive a mix of server
            // text and default text.
            callback.onFail(errorcode,errormessage);
        }

    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * show and hide both check isShowing, so the repeated hide from setvolleyResultText and
     * getError does no harm.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * onSuccess gets the questions in the order of the server's array; onFail gets the code and
     * message chosen by getError or the default strings.
     */
    public interface VolleyCallback{
        void onSuccess(String success, ArrayList<ContactTraceQuestionData> listdata);
        void onFail(String error,String msg);
    }
}
