/*
 * Fetches the user's broadcast, enquiry and clinic messages and returns them as MessageEntity
 * objects through a VolleyCallback. GetBroadList shows a blocking progress dialog, then queues an
 * authorised POST on the shared AppController queue. Volley hands the reply to setvolleyResultText
 * or to the error listener, and each of these hides the dialog; failures are turned into a code
 * and message by getError. The dialog is the only state kept across calls, so overlapping calls on
 * one instance share it, and the first reply closes it for both.
 */
package sg.com.zalvelor.zalvelor.Broadcast.Api;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Broadcast.Entities.MessageEntity;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetMessageList {

    private ProgressDialog pDialog;
    Context _vcontext;
    private String Tag_json_obj = "_req_msg_lst";
    /**
     * The dialog is built up front with the caller's context, and showing it needs a context that
     * can host a window, such as an Activity.
     */
    public VolleyGetMessageList(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(this._vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    public void GetBroadList(final String accesstoken, final VolleyGetMessageList.VolleyCallback callback)
    {
        // The dialog goes up before the request is queued and stays until a listener hides it. The
        // call returns before the reply arrives.
        showpDialog();
        final String mReqTag = Tag_json_obj;


        int socketTimeout = 0;
        // No retries: the request gets one attempt, and any failure goes directly to the error
        // listener. The 1.0 backoff multiplier only matters between retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);


        // The body is null, so the POST sends no payload and the Authorization header is the only
        // caller-specific data.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://broadcast.example/BroadCastServices/api/broadcast/getMessage",
                null, createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, mReqTag);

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
     * A missing Status, or a Status of OK without Data, gives onSuccess with an empty list. An OK
     * Status with a Data array gives one entity per element, and any other Status goes to
     * getError. If Data is not an array of objects, getJSONArray or getJSONObject throws and the
     * catch reports the defaults.
     */
    public void setvolleyResultText(JSONObject resultjson,VolleyCallback callback)
    {
        hidepDialog();
        ArrayList<MessageEntity> messageEntities = new ArrayList<MessageEntity>();

        try
        {
            if (resultjson.has("Status"))
            {
                String status = resultjson.getString("Status");
                // Logs the whole response at error level under the tag jsonstatus for every reply
                // that carries a Status.
                Log.e("jsonstatus",resultjson.toString());
                if(status.equalsIgnoreCase("OK") && resultjson.has("Data"))
                {

                    JSONArray jsonArray= resultjson.getJSONArray("Data");
                    if(jsonArray.length()>0)
                    {
                        for(int jcount =0;jcount<jsonArray.length();jcount++)
                        {

                            JSONObject json = jsonArray.getJSONObject(jcount);
                            // Each field stays an empty string when its key is missing. getString
                            // turns non-string JSON into text, so isRead true becomes "true" and
                            // broadcastID 42 becomes "42".
                            String title = "";
                            String msg = "";
                            String messageDate = "";
                            String isRead = "";
                            String broadId = "";
                            String broadMsg = "";
                            String enqid = "";
                            String enqMsg = "";
                            String enqMsgText = "";
                            String enqMsgRply = "";
                            String enqMsgDate = "";
                            String cliId = "";
                            String cliMsg = "";
                            String cliMsgRepl = "";
                            String cliMsgDate = "";

                            if(json.has("title")) {
                                title = json.getString("title");
                            }

                            if(json.has("msg")) {
                                msg = json.getString("msg");
                            }
                            if(json.has("createdDateTime")) {
                                messageDate = json.getString("createdDateTime");
                            }
                            if(json.has("isRead")) {
                                isRead = json.getString("isRead");
                            }
                            if(json.has("broadcastID")) {
                                broadId = json.getString("broadcastID");
                            }
                            if(json.has("broadcastMessage")) {
                                broadMsg = json.getString("broadcastMessage");
                            }
                            if(json.has("enquiryID")) {
                                enqid = json.getString("enquiryID");
                            }
                            if(json.has("enquiryMessage")) {
                                enqMsg = json.getString("enquiryMessage");
                            }
                            if(json.has("enquiryMessageText")) {
                                enqMsgText = json.getString("enquiryMessageText");
                            }
                            if(json.has("enquiryMessageReply")) {
                                enqMsgRply = json.getString("enquiryMessageReply");
                            }
                            if(json.has("enquiryMessageReplyDate")) {
                                enqMsgDate = json.getString("enquiryMessageReplyDate");
                            }
                            if(json.has("clinicMessageID")) {
                                cliId = json.getString("clinicMessageID");
                            }
                            if(json.has("clinicMessage")) {
                                cliMsg = json.getString("clinicMessage");
                            }
                            if(json.has("clinicMessageReply")) {
                                cliMsgRepl = json.getString("clinicMessageReply");
                            }
                            if(json.has("clinicMessageReplyDate")) {
                                cliMsgDate = json.getString("clinicMessageReplyDate");
                            }

                            // The fifteen arguments are positional strings, so their order must
                            // match the MessageEntity constructor exactly. A swap would still
                            // compile but put values in the wrong fields.
                            messageEntities.add(new MessageEntity(title,msg,messageDate,isRead,broadId,broadMsg,enqid,enqMsg,enqMsgText,enqMsgRply,enqMsgDate,cliId,cliMsg,cliMsgRepl,cliMsgDate));

                        }

                    }

                }
                else if(!status.equalsIgnoreCase("OK"))
                {
                    // Handles a non-OK Status, and the return keeps onSuccess below from also
                    // firing.
                    getError(resultjson.toString(),callback);
                    return;
                }
            }
            // The first argument is the literal "Ok" whatever letter case the server used, and the
            // list may be empty.
            callback.onSuccess("Ok",messageEntities);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }


    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is not cancelable, so it must be closed on every error path
                hidepDialog();
                try {

                    // A reply with a body is parsed by getError. No body, as on a timeout or lost
                    // connection, gives a toast and the connection-failed message.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String jsonError = null;
                        try {
                            jsonError = new String(error.networkResponse.data, "UTF-8");

                            getError(jsonError,callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                        }

                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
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
     * Defaults are replaced only by values the body supplies. A top-level Message takes priority,
     * and Data is consulted only without it, where ErrorCode overrides StatusCode. Example:
     * {"Message":"Expired","Data":{"ErrorMessage":"x"}} reports "Expired" and ignores Data. A
     * non-JSON body throws in the constructor and reports both defaults.
     */
    public  void getError(String error,VolleyCallback callback){

        hidepDialog();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(error);
            if(jsonObject.has("StatusCode"))
            {
                // The key read comes from a string resource rather than the literal tested above.
                // A missing key throws, and the catch reports what was collected up to then.
                errorcode=jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }

            if(jsonObject.has("Message"))
            {
                errormessage=jsonObject.getString(_vcontext.getString(R.string.Message));
            }
            else if(jsonObject.has("Data"))
            {
                JSONObject data = jsonObject.getJSONObject("Data");
                if(data.has("ErrorCode"))
                {
                    errorcode=data.getString("ErrorCode");
                }
                if(data.has("ErrorMessage"))
                {
                    errormessage=data.getString("ErrorMessage");
                }
            }
            callback.onFail( errorcode,  errormessage);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            callback.onFail(errorcode, errormessage);
        }

    }


    /**
     * onSuccess gets the status text and the parsed list, which may be empty. onFail gets the code
     * and message from getError or the defaults.
     */
    public interface VolleyCallback
    {
        void onSuccess(String messagecount, ArrayList<MessageEntity> messageEntities);
        void onFail(String errorCode,String errorMsg);
    }
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Checking isShowing makes repeated calls harmless, such as the hide in onErrorResponse
     * followed by another in getError.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
