/*
 * Fetches the clinic message list with a POST that has no body and hands it to a VolleyCallback as
 * ChatMessages entries. GetMessageRequest sets the access token as the Authorization header and
 * queues the request through AppController. The success listener passes the reply to
 * setvolleyResultText. The error listener either decodes the response body for getError or reports
 * a connection failure. No progress dialog is kept here, so the only visible feedback is the toast
 * shown when an error arrives without a response body.
 */
package sg.com.zalvelor.zalvelor.Chat.Api;

import android.content.Context;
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
import sg.com.zalvelor.zalvelor.Chat.Entities.ChatMessages;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetChatMessages
{
    private String Tag_json_obj = "_req_get_chatmessages";
    /**
     * Used for the toast and for every default error string, so it must still be valid when Volley
     * delivers the result.
     */
    Context _vcontext ;
    public VolleyGetChatMessages(Context context)
    {
        this._vcontext = context;
    }
    /**
     * The body is null, so the caller is identified only by the Authorization header, which
     * carries the token verbatim.
     */
    public void GetMessageRequest(final String AccessToken,VolleyCallback volleyCallback)
    {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/ClinicMessageServices/api/clinicMessage/getClinicMessage",
                null, createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback))
        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // The content type is given both as a header and through getBodyContentType.
                params.put("Content-Type", "APPLICATION/json; charset=utf-8");
                params.put("Authorization", AccessToken);
                return params;
            }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        };
        // Zero initial timeout and zero retries: a failure reaches the error listener once and is
        // not re-sent.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, Tag_json_obj);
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

    /**
     * Calls onSuccess whenever the reply has a Status field. If the status is not OK, the list is
     * empty. If parsing throws, the catch also calls onSuccess with the entries collected before
     * the failure, so a partial list looks the same as a full one. A reply without Status gets no
     * callback.
     */
    public void setvolleyResultText(JSONObject response,VolleyCallback volleyCallback )
    {
        ArrayList<ChatMessages> chatMessagesArrayList = new ArrayList<ChatMessages>();
        try
        {
            if(response.has("Status"))
            {
                String status = response.getString("Status");
                // The comparison ignores case, so OK, Ok and ok all pass.
                if(status.equalsIgnoreCase("OK"))
                {
                    if (response.has("Data"))
                    {
                        JSONArray data = response.getJSONArray("Data");
                        if(data.length() > 0)
                        {
                            for (int i = 0; i < data.length(); i++)
                            {
                                // Every field is read as a string, including the unread count, and
                                // a missing key becomes an empty string. Example:
                                // {"clinicMessageID":"12","unReadMessageCount":3} gives "12" and
                                // "3", with the other five fields empty.
                                JSONObject eventDetails = data.getJSONObject(i);
                                String ClinicMessageID = "";
                                ClinicMessageID = eventDetails.has("clinicMessageID")
                                        ? eventDetails.getString("clinicMessageID")
                                        : "";
                                String ClinicID = "";
                                ClinicID = eventDetails.has("clinicID")
                                        ? eventDetails.getString("clinicID")
                                        : "";
                                String Mobile = "";
                                Mobile = eventDetails.has("mobile")
                                        ? eventDetails.getString("mobile")
                                        : "";
                                String Nric = "";
                                Nric = eventDetails.has("nric")
                                        ? eventDetails.getString("nric")
                                        : "";
                                String Name = "";
                                Name = eventDetails.has("name")
                                        ? eventDetails.getString("name")
                                        : "";
                                String LastUpdatedDateTime = "";
                                LastUpdatedDateTime = eventDetails.has("lastUpdatedDateTime")
                                        ? eventDetails.getString("lastUpdatedDateTime")
                                        : "";
                                String UnReadMessageCount = "";
                                UnReadMessageCount = eventDetails.has("unReadMessageCount")
                                        ? eventDetails.getString("unReadMessageCount")
                                        : "";
                                // The arguments go in constructor order (ID, clinic ID, name,
                                // nric, mobile, timestamp, count), which differs from the order
                                // the fields are read above.
                                ChatMessages clinicDetails = new ChatMessages(ClinicMessageID, ClinicID, Name,Nric,Mobile,LastUpdatedDateTime,UnReadMessageCount);
                                // i always equals the list size here, so this appends in array
                                // order.
                                chatMessagesArrayList.add(i, clinicDetails);
                            }
                        }
                    }
                }
                // The status passed on is the literal Ok, not the server's value.
                volleyCallback.onSuccess("Ok",chatMessagesArrayList);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            volleyCallback.onSuccess("Ok",chatMessagesArrayList);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                try
                {
                    // With no response body a toast is shown and onFail gets the default error code.
                    if(error.networkResponse != null && error.networkResponse.data != null)
                    {
                        try
                        {
                            // The error body is decoded as UTF-8. If the bytes cannot be decoded,
                            // no callback runs.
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
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        // On this path the message is the connection-failure text, not
                        // default_errormessage as in the fallback used by getError.
                        volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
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
     * Begins with the resource defaults. A top-level StatusCode and Message override them when
     * present; otherwise ErrorCode and ErrorMessage inside Data are used. Data is consulted only
     * when Message is absent, so {"StatusCode":"401","Message":"Expired","Data":{"ErrorCode":"X"}}
     * yields onFail("401","Expired"). Invalid JSON goes to the catch and onFail with the defaults.
     */
    public void getError(String message,VolleyCallback volleyCallback)
    {
        String StatusCode = _vcontext.getString(R.string.default_errorcode);
        String errMessage = _vcontext.getString(R.string.default_errormessage);
        try
        {
            JSONObject errObj = new JSONObject(message);
            if(errObj.has("StatusCode"))
            {
                String statuscodestatic =_vcontext.getString(R.string.StatusCode);
                // The key read here comes from a string resource, not the literal tested above. If
                // the lookup throws, the catch reports the values set so far.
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
     * onSuccess may receive an empty or partial list. onFail receives either server values or
     * resource defaults.
     */
    public interface VolleyCallback{
        void onSuccess(String status,ArrayList<ChatMessages> chatMessagesArrayList);
        void onFail(String StatusCode,String Message);
    }

}
