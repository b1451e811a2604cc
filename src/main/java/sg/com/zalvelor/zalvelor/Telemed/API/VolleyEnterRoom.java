/*
 * Sends one POST with a JSON body and an Authorization header, then reports to a VolleyCallback
 * either an EnterRoomEntity built from the reply or a failure code and message. A non-cancelable
 * progress dialog made in the constructor is shown when the request is queued and hidden when a
 * reply is handled. Successful HTTP replies go through setvolleyResultText. Error replies that
 * carry a body go through getError, while those without a body only show a toast and do not reach
 * the callback.
 */
package sg.com.zalvelor.zalvelor.Telemed.API;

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
import sg.com.zalvelor.zalvelor.Telemed.Entities.EnterRoomEntity;

public class VolleyEnterRoom {
    Context _vcontext;
    private String Tag_json_obj = "_req_quotation";
    /**
     * Built with the constructor's Context, which must be able to show a dialog; one dialog serves
     * every request made through this instance.
     */
    private ProgressDialog pDialog;

    public VolleyEnterRoom(Context context){
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        // Showing progress dialog before making http request
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }


    /**
     * The access token is sent unchanged as the Authorization value, and jsonReq is sent as the
     * request body.
     */
    public void EnterRoom(final String accesstoken, JSONObject jsonReq, final VolleyCallback result)
    {
        showpDialog();

        JsonObjectRequest jsonObjreq = new JsonObjectRequest(Request.Method.POST,
                "https://services.example/ZalveLorServices/api/teleConsult/enterTeleMedRoom", jsonReq,
                createMyReqSuccessListener(result),
                createMyReqErrorListener(result)) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return  headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Zero retries and a timeout argument of 0, so the request is sent only once.
        jsonObjreq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjreq, Tag_json_obj);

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
     * onSuccess fires only when Status equals "OK" (any case) and Data is present. Missing Data
     * fields become "". Any other Status, or a missing Status or Data, goes to getError.
     */
    public void setvolleyResultText(JSONObject jsonResponse,final VolleyCallback callback) {
        // Hidden before any branch, so the success, failure and exception paths all leave the
        // dialog closed.
        hidepDialog();
        try{
            if(jsonResponse.has("Status")) {
                String status = jsonResponse.getString("Status");
                Log.e("jsonstatus", jsonResponse.toString());
                if (status.equalsIgnoreCase("OK")) {
                    if (jsonResponse.has("Data")) {
                        JSONObject tempresult = jsonResponse.getJSONObject("Data");

                        String teleMedicineID = "";
                        // getString also turns non-string values into text; for example, a numeric
                        // teleMedicineID of 42 becomes "42".
                        if (tempresult.has("teleMedicineID"))
                            teleMedicineID = tempresult.getString("teleMedicineID");

                        String DoctorName = "";
                        if (tempresult.has("doctorName"))
                            DoctorName = tempresult.getString("doctorName");
                        
                        String ClinicName = "";
                        if (tempresult.has("clinicName"))
                            ClinicName = tempresult.getString("clinicName");


                        EnterRoomEntity result = new EnterRoomEntity(teleMedicineID, DoctorName,ClinicName);
                        callback.onSuccess("Ok", result);
                        return;
                    }

                }
            }
            // Reached for a missing Status, a Status other than OK, or OK without Data; getError
            // then parses the reply's text again.
            getError(jsonResponse.toString(), callback);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Covers JSON errors such as a Data value that is not an object. The status is empty
            // and the message is the exception's own.
            callback.onFail("", ex.getMessage());
        }
    }



    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only error replies that carry a body are decoded as UTF-8 and handed to
                    // getError, which hides the dialog itself.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String json = new String(error.networkResponse.data, "UTF-8");
                            getError(json,callback);
                        } catch (UnsupportedEncodingException e) {
                            // Couldn't properly decode data to string
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        hidepDialog();
                        Toast.makeText(_vcontext,
                                _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts from the default code and message resources and overrides them from the body. A
     * top-level Message takes precedence, and Data's ErrorCode and ErrorMessage are read only when
     * Message is absent. For example, {"Data":{"ErrorCode":"E1","ErrorMessage":"Bad"}} gives
     * onFail("E1", "Bad").
     */
    public void getError(String json,final VolleyCallback callback) {
        hidepDialog();
        String statuscode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject jsonError = null;
            jsonError = new JSONObject(json);
            if(jsonError!=null) {

                if (jsonError.has("StatusCode"))
                    statuscode = jsonError.getString(_vcontext.getString(R.string.StatusCode));

                if(jsonError.has("Message"))
                    errormessage = jsonError.getString(_vcontext.getString(R.string.Message));
                else if (jsonError.has("Data")) {

                    JSONObject data = jsonError.getJSONObject("Data");
                    if(data.has("ErrorCode"))
                        statuscode=data.getString("ErrorCode");
                    if(data.has("ErrorMessage"))
                        errormessage=data.getString("ErrorMessage");

                }
            }
            callback.onFail(statuscode,errormessage);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Text that is not valid JSON, or an unreadable field, still reaches onFail with
            // whatever code and message were set before the exception.
            callback.onFail(statuscode,errormessage);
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
     * onSuccess always receives "Ok" as its first argument from this class.
     */
    public interface VolleyCallback{
        void onSuccess(String result, EnterRoomEntity enterRoomEntity);
        void onFail(String status, String message);
    }



}
