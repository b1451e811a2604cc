/*
 * Checks whether the shared services are under maintenance and reports the answer through a
 * VolleyCallback. GetUnderMaintenanceStatus posts with no body to the app-wide queue from
 * AppController. A reply goes to setvolleyResultText, which reads the flag, title and message out
 * of "Data". A failure goes to the error listener, which either parses the body with getError or
 * falls back to the resource defaults. onSuccess is called for every reply that parses, with empty
 * strings for anything missing.
 */
package sg.com.zalvelor.zalvelor.Main;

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

public class VolleyUnderMaintenance {
    Context _vcontext;

    private String Tag_json_obj = "_req_labTest";

    public interface VolleyCallback {
        void onSuccess(String status, String underMaintenance, String title, String message);
        void onFail(String statuserror, String errored_message);
    }

    public VolleyUnderMaintenance(Context _vcontext1)
    {
        this._vcontext=_vcontext1;
    }

    public void GetUnderMaintenanceStatus(final VolleyCallback callback)
    {

        // With a null body the POST carries no content, though the JSON content type is still
        // declared.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://services.example/SharedServices/api/shared/checkIsUnderMaintenance",null,createMyReqSuccessListener(callback),createMyReqErrorListener(callback)){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset="+ "utf-8");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                String bodyEncoding = "utf-8";
                return "APPLICATION/json; charset=" + bodyEncoding;
            }
        };
        // No retries and a zero initial timeout, so the first failure goes straight to the error
        // listener.
        req.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(req,Tag_json_obj);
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
     * The three values start as empty strings and are filled only when "Status" is "OK", ignoring
     * case, and "Data" holds them. For example, {"Status":"OK","Data":{"isUnderMaintenance":true}}
     * yields onSuccess("Ok", "true", "", "") because getString converts the boolean to text.
     */
    public void setvolleyResultText(JSONObject resultjson,final VolleyCallback callback){
        String jsonstatus;
        boolean parsed = false;
        try {
            String  isUnderMaintenance="";
            String  Title="";
            String  Message="";

            if (resultjson.has("Status")) {
                // getString also converts a non-string Status, so a numeric status simply fails
                // the "OK" comparison.
                jsonstatus = resultjson.getString("Status");
                Log.e("jsonstatus", resultjson.toString());
                if (jsonstatus.equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {
                        // getJSONObject throws rather than returning null when Data is not an
                        // object. The catch below then logs the error and reports onFail.
                        JSONObject jsonObject=resultjson.getJSONObject("Data");
                        if(jsonObject!=null){
                            if(jsonObject.has("isUnderMaintenance")){
                                isUnderMaintenance=jsonObject.getString("isUnderMaintenance");
                            }
                            if(jsonObject.has("title")){
                                Title=jsonObject.getString("title");
                            }
                            if(jsonObject.has("message")){
                                Message=jsonObject.getString("message");
                            }

                        }
                    }
                }
            }

            // Reported even when the response carries no usable data
            parsed = true;
            // The first argument is the literal "Ok", not the server's own status text.
            callback.onSuccess("Ok",isUnderMaintenance,Title,Message);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Only a reply that failed to parse is reported; an exception thrown by onSuccess is not.
            if (!parsed)
                callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }

    /**
     * Without a response body, a toast is shown and onFail is called with the resource defaults.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // A body is decoded as UTF-8 and passed to getError, which reports through
                    // onFail itself; the toast appears only on the no-body path.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String   responsebody = new String(error.networkResponse.data, "UTF-8");
                            getError(responsebody,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }
                }
                catch (Exception ex) { ex.printStackTrace();}
            }
        };
    }

    /**
     * Begins with the resource defaults, then overrides the code with "Status" and the message
     * with "Data" when present. A non-JSON body makes the JSONObject constructor throw, and the
     * catch reports the defaults instead, so onFail runs on both paths. For example,
     * {"Status":"500"} gives onFail("500", default message).
     */
    public void getError(String Exceptionresponse,final VolleyCallback callback){
        String errormessage,errorcode;
        errormessage=_vcontext.getString(R.string.default_errormessage);
        errorcode=_vcontext.getString(R.string.default_errorcode);

        try{

            JSONObject jsonexecpetion=new JSONObject(Exceptionresponse);
            if(jsonexecpetion.has("Status")){
                errorcode=jsonexecpetion.getString("Status");
            }
            if(jsonexecpetion.has("Data")){
                errormessage=jsonexecpetion.getString("Data");
            }
            callback.onFail(errorcode,errormessage);


        }catch (Exception ex)
        {
            ex.printStackTrace();
            callback.onFail(errorcode,errormessage);
        }
    }
}
