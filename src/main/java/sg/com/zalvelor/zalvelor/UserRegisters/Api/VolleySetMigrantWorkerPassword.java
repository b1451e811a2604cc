/*
 * Posts a JSON object by POST through the shared Volley queue to a profile endpoint that updates a
 * migrant-worker password. The result goes back through a callback that takes a JSON array on
 * success, or a code and message on failure. A progress dialog that the user cannot cancel is
 * shown on send and dismissed in each reply handler before the callback. A 2xx reply is judged by
 * its Status field. An error reply body is searched for a Data object carrying ErrorCode and
 * ErrorMessage, with string-resource defaults for anything missing, and a failure with no reply
 * body also shows a toast.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.R;

public class VolleySetMigrantWorkerPassword {
    Context _vcontext;
    DBMedProfile dbmedprofile;
    private ProgressDialog pDialog;
    private String Tag_json_obj = "_req_setmigrantworkerpassword_api";
    public interface VolleyCallback
    {
        void onSuccess(JSONArray data);
        void onFail(String errorCode, String errorMessage);
    }
    SharedPreferences preferences = null;
    /**
     * The context builds the ProgressDialog, so it must be able to host a dialog, such as an
     * Activity; the user cannot cancel the dialog, and it is closed only by hidepDialog.
     */
    public VolleySetMigrantWorkerPassword(Context _context){
        _vcontext = _context;
        dbmedprofile = new DBMedProfile(_vcontext);
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_context.getResources().getString(R.string.please_wait));
        pDialog.setCancelable(false);
    }

    /**
     * Only the body content type is overridden, so no custom headers are added beyond those Volley
     * sets itself.
     */
    public void UpdateMWPasswordJson(JSONObject mJsonObject, final VolleyCallback cb) {
        showpDialog();
        String url ="https://api.example/zalveLorServices/api/profile/UpdateMWPassword";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,mJsonObject,
                createMyReqSuccessListener(cb), createMyReqErrorListener(cb)){
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        } ;
        // One attempt only: the retry count is 0, so a timeout or network error reaches the error
        // listener directly.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback cb) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("set MW password success", response.toString());
                setTvResultText(response, cb);

            }
        };
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback cb) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("set MW password fail", error.toString());

                try{
                    // A reply body means the server answered with an error status, and it is
                    // parsed for a code. With no body, a toast is shown and onFail gets the
                    // resource defaults.
                    if(error.networkResponse != null && error.networkResponse.data!=null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            Log.e("Response Error Clinic", body);
                            getError(body, cb);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        cb.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
    }
    /**
     * Status is compared to "OK" ignoring case, so "ok" also counts as success, and Data must then
     * be a JSON array. Any other status is passed to onFail as the error code with Message as the
     * text; for example, {"Status":"FAIL","Message":"bad"} gives onFail("FAIL","bad"). A missing
     * Status or Message, or a Data that is not an array, throws and is caught and printed here.
     */
    public void setTvResultText(JSONObject response, VolleyCallback cb) {
        hidepDialog();
        Log.e("register MW response", response.toString());
        try {
            String status = response.getString("Status");
            if (status.equalsIgnoreCase("OK")) {
                if(response.has("Data")){
                    JSONArray data = response.getJSONArray("Data");
                    cb.onSuccess(data);
                }
            } else {
                String message = response.getString("Message");
                cb.onFail(status, message);
            }

        }catch (Exception e){
            e.printStackTrace();

        }
    }
    /**
     * Data is fetched as a string and parsed again, so it may arrive as a nested object or as a
     * string holding JSON. For example, {"Data":"{\"ErrorCode\":\"E1\"}"} yields code "E1" with
     * the default message. A body without Data, or one that fails to parse, still ends in onFail
     * with the defaults.
     */
    public void getError(String error, VolleyCallback cb){
        hidepDialog();
        ArrayList<String> result_array = new ArrayList<String>();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormsg = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject jsonResult = new JSONObject(error);
            if(jsonResult.has("Data")) {
                String jsonData = jsonResult.getString("Data");
                JSONObject jsonObject = new JSONObject(jsonData);
                if(jsonObject.has("ErrorCode")) {
                    errorcode = jsonObject.getString("ErrorCode");
                }
                if(jsonObject.has("ErrorMessage")) {
                    errormsg = jsonObject.getString("ErrorMessage");
                }
            }
            cb.onFail(errorcode, errormsg);

        }
        catch(Exception e)
        {
            e.printStackTrace();
            cb.onFail(errorcode, errormsg);
        }


    }
    /**
     * Both helpers check isShowing first, so either can be called whatever the dialog's current
     * state.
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
