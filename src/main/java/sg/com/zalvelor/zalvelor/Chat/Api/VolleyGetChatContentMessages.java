/*
 * Loads the chat messages for a conversation from the clinic message service by POST and returns
 * them as ChatContentMessages entities. GetMessageRequest posts the caller's params with the token
 * as Authorization through the AppController queue. The success listener passes each reply to
 * setvolleyResultText, which maps every element of the Data array into an entity and hands the
 * list to onSuccess. Error replies and non-OK statuses become an error code and message in
 * getError before onFail is called.
 */
package sg.com.zalvelor.zalvelor.Chat.Api;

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
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatContentMessages;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetChatContentMessages {

    Context _vcontext;
    /**
     * The list given to onSuccess keeps the order of the server's Data array; onFail carries a
     * code and message that default to string resources.
     */
    public interface VolleyCallback{
        void onSuccess(String status, ArrayList<ChatContentMessages> entitylist);

        void onFail(String errorcode, String errormessage);
    }

    /**
     * Tag sent with the request to AppController, distinct from the before-read request's tag.
     */
    private String Tag_json_obj = "_req_get_chatcontnetmessages";

    public VolleyGetChatContentMessages(Context _context){
        _vcontext = _context;
    }

    /**
     * Returns once the request is queued; results arrive later through the callback built from the
     * two listeners.
     */
    public void GetMessageRequest(final String accesstoken, JSONObject params, final VolleyCallback callback){


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://chat-api.example/ClinicMessageServices/api/clinicMessage/getClinicMessageByClinicMessageID", params, createMyReqSuccessListener(callback), createMyReqErrorListener(callback))
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                // No prefix is added to the token; it is sent exactly as given.
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {

                return "APPLICATION/json; charset=utf-8";
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set above has a timeout value of 0 and 0 retries, so a failure is
        // reported once and not retried.
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);

    }

    /**
     * Only a Status equal to OK, ignoring case, counts as success. Each element of the Data array
     * is then read into an entity with ten string fields and appended to the list. For example, a
     * Data array of two objects gives a two-element list in the same order, and a missing or empty
     * Data gives an empty list. Any other Status goes to getError with the full reply.
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback callback) {
        ArrayList<ChatContentMessages>  resultjsonlist = new ArrayList<>();

        // The whole reply is logged at error level, including every message it contains.
        Log.e("message log", resultjson.toString());
        try {
            if(resultjson.has("Status")) {
                String status = "OK";

                if (resultjson.getString("Status").equalsIgnoreCase("OK")) {
                    if(resultjson.has("Data")){
                        // If Data is not a JSON array, getJSONArray throws and the catch below
                        // handles it.
                        JSONArray objData = resultjson.getJSONArray("Data");
                        if (objData.length() > 0) {
                            for (int i = 0; i < objData.length(); i++) {
                                // getJSONObject throws if an array element is not an object, and
                                // the catch below handles it.
                                JSONObject arrayobj = objData.getJSONObject(i);

                                // Empty defaults mean an absent key yields an empty field. A key
                                // holding a JSON null yields the text null from getString.
                                String _messageID = "";
                                String _messageFromCAS = "";
                                String _messageFromEHA = "";
                                String _messageDateTime = "";
                                String _messageReadByCASDateTime = "";
                                String _messageReadByEHADateTime = "";
                                String _messageDeletedDateTime = "";
                                String _replyMessageID = "";
                                String _replyMessage = "";
                                String _replyFrom = "";

                                if (arrayobj.has("messageID")) {
                                    _messageID = arrayobj.getString("messageID");
                                }
                                if (arrayobj.has("messageFromCAS")) {
                                    _messageFromCAS = arrayobj.getString("messageFromCAS");
                                }
                                if (arrayobj.has("messageFromEHA")) {
                                    _messageFromEHA = arrayobj.getString("messageFromEHA");
                                }
                                if (arrayobj.has("messageDateTime")) {
                                    _messageDateTime = arrayobj.getString("messageDateTime");
                                }
                                if (arrayobj.has("messageReadByCASDateTime")) {
                                    _messageReadByCASDateTime = arrayobj.getString("messageReadByCASDateTime");
                                }
                                if (arrayobj.has("messageReadByEHADateTime")) {
                                    _messageReadByEHADateTime = arrayobj.getString("messageReadByEHADateTime");
                                }
                                if (arrayobj.has("messageDeletedDateTime")) {
                                    _messageDeletedDateTime = arrayobj.getString("messageDeletedDateTime");
                                }
                                if (arrayobj.has("replyMessageID")) {
                                    _replyMessageID = arrayobj.getString("replyMessageID");
                                }
                                if (arrayobj.has("replyMessage")) {
                                    _replyMessage = arrayobj.getString("replyMessage");
                                }
                                if (arrayobj.has("replyFrom")) {
                                    _replyFrom = arrayobj.getString("replyFrom");
                                }

                                // Argument order has to match the ChatContentMessages constructor;
                                // false is passed as the final argument for every entity built
                                // here.
                                ChatContentMessages chatContentMessages = new ChatContentMessages(_messageID, _messageFromCAS, _messageFromEHA, _messageDateTime,
                                        _messageReadByCASDateTime, _messageReadByEHADateTime, _messageDeletedDateTime,
                                        _replyMessageID, _replyMessage, _replyFrom, false);

                                resultjsonlist.add(chatContentMessages);
                            }
                        }
                    }
                } else {
                    getError(resultjson.toString(), callback);
                    // Prevents onSuccess from running after getError has reported the failure.
                    return;
                }

                // status is the literal OK, whatever letter case the server used.
                callback.onSuccess(status, resultjsonlist);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callback);
            }
        };
    }

    /**
     * Body bytes from an error reply are decoded as UTF-8 and parsed by getError. A missing
     * network response shows a long toast and sends the default code and the connection-failed
     * text to onFail.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    if (error.networkResponse != null && error.networkResponse.data!=null) {
                        String body;

                        try {
                            body = new String(error.networkResponse.data,"UTF-8");
                            getError(body, callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Starts from the resource defaults and replaces them with values found in the body. A
     * top-level Message is preferred; otherwise the ErrorCode and ErrorMessage inside Data are
     * used. For example, {"StatusCode":"401","Data":{"ErrorMessage":"Denied"}} sets the message to
     * Denied and the code from the StatusCode lookup.
     */
    public void getError(String errormsg, VolleyCallback callback) {
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage  = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject json = new JSONObject(errormsg);

            if (json.has("StatusCode")) {
                // The value is read under the key given by the StatusCode string resource.
                errorcode = json.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (json.has("Message")) {
                errormessage = json.getString(_vcontext.getString(R.string.Message));
            } else if(json.has("Data")){
                JSONObject objData = json.getJSONObject("Data");

                if(objData.has("ErrorCode")){
                    errorcode =  objData.getString("ErrorCode");
                }

                if(objData.has("ErrorMessage")){
                    errormessage =  objData.getString("ErrorMessage");
                }
            }
            callback.onFail(errorcode, errormessage);
        } catch (Exception e) {
            e.printStackTrace();
            // Text that is not JSON, or a Data that is not an object, lands here. onFail is still
            // called, with the values gathered so far.
            callback.onFail(errorcode, errormessage);
        }
    }
}
