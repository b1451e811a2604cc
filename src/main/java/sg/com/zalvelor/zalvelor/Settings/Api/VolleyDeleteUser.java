/*
 * Sends a delete-account request and reports the outcome through VolleyCallback. The constructor
 * builds a progress dialog; DeleteUserJson shows it and queues a POST with no body and the access
 * token in the Authorization header. A reply Volley accepts as successful goes to setTvResultText,
 * an HTTP error with a body goes to getError, and a failure without a body ends in a toast. Each
 * of these paths hides the dialog first. The dialog is only shown when hidden and only dismissed
 * when showing.
 */
package sg.com.zalvelor.zalvelor.Settings.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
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
import sg.com.zalvelor.zalvelor.R;

public class VolleyDeleteUser {
    /**
     * Used for the progress dialog, string resources and toasts.
     */
    Context _vcontext;
    private ProgressDialog pDialog;
    /**
     * Tag under which the request is added to AppController's request queue.
     */
    private String Tag_json_obj = "_req_delete_user";

    /**
     * onFail's first argument is an error code from getError, or the delete_account string when
     * the server answers with a non-Ok status.
     */
    public interface VolleyCallback {
        void onSuccess(String result);
        void onFail(String errorkey, String errormsg);
    }

    public VolleyDeleteUser(Context _mcontext) {
        _vcontext = _mcontext;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    public void DeleteUserJson(final String accesstoken, VolleyCallback volleyCallback) {

        try {
            // Shown before the request is queued; each response path below hides it again.
            showpDialog();

            // With no format arguments, String.format returns the joined literal as the URL.
            String url = String.format("https://backend.example/zalveLorServices/api/patientInfo" +
                    "/deleteUser");

            // With a null body the POST carries no JSON, so the headers are the only request data.
            JsonObjectRequest deleteuserReq = new JsonObjectRequest(Request.Method.POST, url, null,
                    createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    // The token is sent exactly as given; no scheme prefix is added here.
                    headers.put("Authorization", accesstoken);
                    return headers;
                }
                public String getBodyContentType() {
                    return "APPLICATION/json; charset=utf-8";
                }
            };

            // Zero retries mean the first failed attempt goes straight to the error listener.
            int socketTimeout = 0;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            deleteuserReq.setRetryPolicy(policy);

            AppController.getInstance().addToRequestQueue(deleteuserReq, Tag_json_obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply lands here even when its Status field reports a failure.
                setTvResultText(response, volleyCallback);
            }
        };
    }

    /**
     * Status is compared to "Ok" ignoring case. On Ok, onSuccess fires only when Data has Message.
     * Any other status gives onFail, with the delete_account string as key and Data.ErrorMessage or "" as
     * text. A missing Status or Data throws, is printed, and no callback fires.
     */
    public void setTvResultText(JSONObject response, VolleyCallback volleyCallback) {
        // Hidden before parsing, so the dialog is closed even if a lookup below throws.
        hidepDialog();
        try {
            String status = response.getString("Status");

            if (status.equalsIgnoreCase("Ok")) {
                JSONObject data=response.getJSONObject("Data");
                if (data.has("Message")) {
                    volleyCallback.onSuccess(data.getString("Message"));
                }

            } else {
                String error = "";
                JSONObject data=response.getJSONObject("Data");
                if (data.has("ErrorMessage")) {
                    error = data.getString("ErrorMessage");
                }
                volleyCallback.onFail(_vcontext.getResources().getString(R.string.delete_account),error);
            }
            // Logged only after the callback has run; a parse exception skips it.
            Log.e("deleteUser", response.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only an HTTP response with a body is parsed. A timeout or lost connection
                    // hides the dialog and shows a toast, and no callback fires.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        // The error body is decoded as UTF-8 and handed to getError, which also
                        // hides the dialog.
                        byte[] htmlBodyBytes = error.networkResponse.data;
                        String ErrorBody = null;
                        try {
                            ErrorBody = new String(htmlBodyBytes, "UTF-8");
                            Log.e("Response Error Upload", ErrorBody);

                            getError(ErrorBody,volleyCallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Parses an error body into a code and message, starting from default strings, and every path
     * calls onFail. A top-level Message wins and Data is then skipped; otherwise Data.ErrorCode
     * and Data.ErrorMessage override the defaults. For example,
     * {"Data":{"ErrorCode":"E1","ErrorMessage":"bad"}} gives onFail("E1","bad"), and a non-JSON
     * body such as an HTML page gives onFail with both defaults.
     */
    public void getError(String result, VolleyCallback volleyCallback) {
        hidepDialog();
        String errorcode=_vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);

        try {
            JSONObject errorjson = new JSONObject(result);
            if (errorjson.has("StatusCode")){
                // The value is read under the key held in the StatusCode string resource; if that
                // lookup throws, the catch still reports whatever code and message were set so
                // far.
                errorcode= errorjson.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (errorjson.has("Message")){
                errormessage= errorjson.getString(_vcontext.getString(R.string.Message));
            }
            else if (errorjson.has("Data")) {
                JSONObject dataobj=errorjson.getJSONObject("Data");
                if (dataobj.has("ErrorCode")){
                    errorcode= dataobj.getString("ErrorCode");
                }
                if (dataobj.has("ErrorMessage")){
                    errormessage= dataobj.getString("ErrorMessage");
                }
            }
            volleyCallback.onFail(errorcode,errormessage);
        } catch (Exception e) {
            e.printStackTrace();
            volleyCallback.onFail(errorcode,errormessage);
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
}
