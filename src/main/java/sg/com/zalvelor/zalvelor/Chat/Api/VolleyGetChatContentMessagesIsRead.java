/*
 * Sends a POST with a caller-supplied JSON body to the clinic-message read-status endpoint and
 * turns the reply into ChatContentMessagesIsRead entries for a VolleyCallback.
 * GetMessageIsReadRequest sets the access token as the Authorization header and queues the request
 * through AppController. Volley then calls either the success listener, which passes the JSON to
 * setvolleyResultText, or the error listener, which sends a response body to getError. One
 * ProgressDialog, built in the constructor, serves every request from an instance, and it is shown
 * or hidden only while isLoading is true.
 */
package sg.com.zalvelor.zalvelor.Chat.Api;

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
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessagesIsRead;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetChatContentMessagesIsRead
{
    private String Tag_json_obj = "_req_get_chatcontnetmessagesisread";
    private ProgressDialog pDialog;
    /**
     * Builds the dialog and supplies every default error string, so it must still be valid when
     * Volley delivers the result.
     */
    Context _vcontext;
    /**
     * Gates both dialog helpers: while it is false they return at once and the dialog is never
     * shown or dismissed.
     */
    private boolean isLoading;

    /**
     * The dialog is created once here rather than per request, and the user cannot dismiss it, so
     * it stays up until hidepDialog dismisses it.
     */
    public VolleyGetChatContentMessagesIsRead(Context context)
    {
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * jsonObject is posted as the body without change, and accesstoken is sent verbatim as the
     * Authorization header, so any scheme prefix must already be part of it.
     */
    public void GetMessageIsReadRequest(final String accesstoken, JSONObject jsonObject, VolleyCallback volleyCallback) {
        showpDialog();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/ClinicMessageServices/api/clinicMessage/getClinicMessageIsRead",jsonObject,
                createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The content type is set both as a header and through getBodyContentType, which
                // Volley uses for the request body.
                params.put("Content-Type", "APPLICATION/json; charset=utf-8");
                params.put("Authorization", accesstoken);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        };
        // Zero initial timeout and zero retries, so a failed request goes to the error listener
        // once and is not re-sent.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, Tag_json_obj);
    }

    /**
     * Calls onSuccess only when the reply has a Status field. A non-OK status still produces
     * onSuccess with an empty list. A reply without Status, or one that throws while parsing (for
     * example a Data value that is not an array), reaches no callback at all. Example:
     * {"Status":"ok","Data":[{"messageID":"7"}]} matches case-insensitively and gives one entry
     * with messageID 7 and isRead empty.
     */
    public void setvolleyResultText(JSONObject response, VolleyCallback volleyCallback )
    {
        // Hidden before parsing, so the dialog goes away even if parsing then fails.
        hidepDialog();
        ArrayList<ChatContentMessagesIsRead> chatMessagesArrayList = new ArrayList<ChatContentMessagesIsRead>();
        Log.e("message log",response.toString());
        try
        {
            if(response.has("Status"))
            {
                String status = response.getString("Status");
                if(status.equalsIgnoreCase("OK"))
                {
                    if (response.has("Data"))
                    {
                        JSONArray data = response.getJSONArray("Data");
                        if(data.length() > 0)
                        {
                            for (int i = 0; i < data.length(); i++)
                            {
                                JSONObject eventDetails = data.getJSONObject(i);
                                // A missing key becomes an empty string, never null, so consumers
                                // of the entry need no null check.
                                String MessageID = "";MessageID = eventDetails.has("messageID") ? eventDetails.getString("messageID") : "";
                                String isRead = "";isRead = eventDetails.has("isRead") ? eventDetails.getString("isRead") : "";
                                ChatContentMessagesIsRead chatMessages = new ChatContentMessagesIsRead(MessageID,isRead);
                                // Index i always equals the current size, so this appends entries
                                // in JSON array order.
                                chatMessagesArrayList.add(i, chatMessages);
                            }
                        }
                    }
                }
                volleyCallback.onSuccess("OK",chatMessagesArrayList);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback)
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                setvolleyResultText(response,volleyCallback);
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    // With no response body there is nothing to parse. The user sees a toast,
                    // and the callback gets onFail with the default error values.
                    if(error.networkResponse != null && error.networkResponse.data != null)
                    {
                        try
                        {
                            // The error body is decoded as UTF-8 and parsed by getError. If
                            // decoding fails, no callback runs and the dialog is left as it is.
                            String message = new String(error.networkResponse.data, "UTF-8");
                            getError(message,volleyCallback);
                        }
                        catch (UnsupportedEncodingException e1) {
                            // Couldn't properly decode data to string
                            e1.printStackTrace();
                        }
                    }
                    else
                    {
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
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
     * Starts from the resource default code and message, then overrides them from the error JSON.
     * A top-level StatusCode is used whenever it is present. A top-level Message wins over Data,
     * which is read only when Message is absent. Example:
     * {"Data":{"ErrorCode":"E2","ErrorMessage":"Bad token"}} reports onFail("E2","Bad token"),
     * while a body that is not JSON reports both defaults.
     */
    public void getError(String message, VolleyCallback volleyCallback)
    {
        hidepDialog();
        String StatusCode = _vcontext.getString(R.string.default_errorcode);
        String errMessage = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject errObj = new JSONObject(message);
            if(errObj.has("StatusCode"))
            {
                String statuscodestatic =_vcontext.getString(R.string.StatusCode);
                // The key read here comes from a string resource, not the literal tested above. If
                // getString throws, the catch still calls onFail with the values set so far.
                StatusCode = errObj.getString(statuscodestatic);
            }
            if(errObj.has("Message"))
            {
                String messagestatic =_vcontext.getString(R.string.Message);
                errMessage = errObj.getString(messagestatic);
            }
            else
            {
                if(errObj.has("Data"))
                {
                    JSONObject dataObj = errObj.getJSONObject("Data");
                    if(dataObj.has("ErrorCode"))
                    {
                        StatusCode = dataObj.getString("ErrorCode");
                    }
                    if(dataObj.has("ErrorMessage"))
                    {
                        errMessage = dataObj.getString("ErrorMessage");
                    }
                }
            }
            volleyCallback.onFail(StatusCode,errMessage);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            volleyCallback.onFail(StatusCode,errMessage);
        }
    }

    /**
     * onSuccess always receives the literal OK as status, whatever case the server used.
     */
    public interface VolleyCallback{
        void onSuccess(String status,ArrayList<ChatContentMessagesIsRead> chatMessagesArrayList);
        void onFail(String StatusCode,String Message);
    }

    /**
     * Both helpers check isShowing, so repeated calls neither show the dialog twice nor dismiss a
     * hidden one.
     */
    private void showpDialog() {
        if (!isLoading) return;
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hidepDialog() {
        if (!isLoading) return;
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
