/*
 * Sends an event registration as an authorized JSON POST through the app's shared Volley queue and
 * reports the outcome through one VolleyCallback. A parsed reply goes to setvolleyResultText,
 * which passes the message on to onSuccess or sends the reply to getError. The error listener also
 * uses getError when the server returned a body. Without a body it shows a toast and calls onFail.
 * getError starts from default code and message resources and replaces them with whatever fields
 * the reply carries. Both paths need the Context passed to the constructor to read those
 * resources.
 */
package sg.com.zalvelor.zalvelor.Events.Api;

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

public class VolleyEventRegistration {

    /**
     * Tag under which each registration request is added to the shared request queue.
     */
    private String Tag_json_obj = "_req_event_registraion";
    /**
     * Used to read the error code and message resources and to show the connection-failure toast;
     * the error paths and getError fail without a non-null context.
     */
    Context _vcontext;

    public VolleyEventRegistration(Context mcontext) {
        _vcontext = mcontext;
    }


    /**
     * The result arrives later on volleyCallback, not as a return value. The accesstoken string
     * becomes the Authorization header exactly as given, with no prefix added.
     */
    public void GetEventRegistraionRequest(JSONObject jsonData, final String accesstoken, final VolleyCallback volleyCallback) {
        // Logs the full request body at error level before sending.
        Log.e("data", jsonData.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://events.example/EventServices/api/event/EventRegistration", jsonData,
                createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback)) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        int socketTimeout = 0;
        // Zero retries, so the request is tried once and any failure goes straight to the error
        // listener. The timeout is socketTimeout, which is 0 here.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, Tag_json_obj);
    }

    /**
     * Wraps the callback so that each parsed JSON reply is handed to setvolleyResultText.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                setvolleyResultText(response, volleyCallback);

            }
        };
    }

    /**
     * Only Status "OK" (any case) reads Data.Message. Any other status goes to onFail through
     * getError. A missing Status or Data throws, and the callback is then never called.
     */
    public void setvolleyResultText(JSONObject response, VolleyCallback volleyCallback) {
        try {
            // Stays empty when Data has no Message. For example, {"Status":"ok","Data":{}} leads
            // to onSuccess("").
            String volleyresult = "";
            String rcode = response.getString("Status");
            if (rcode.equalsIgnoreCase("OK")) {
                JSONObject rdata = response.getJSONObject("Data");

                String id = "";
                if (rdata.has("id"))
                    id = rdata.getString("id");

                if (rdata.has("Message"))
                    volleyresult = rdata.getString("Message");
                volleyCallback.onSuccess(volleyresult);
            } else {
                // Passes the whole reply as text, and getError parses it again for a code and
                // message.
                getError(response.toString(), volleyCallback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Volley calls this for transport failures and for HTTP error statuses; only the latter
     * normally carry a response body.
     */
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                try {
                    // A body means the server answered, and getError parses it. Without one, a
                    // toast is shown and onFail gets the default error code.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String body = "";
                        try {
                            // Decodes the raw body bytes as UTF-8 before getError parses them as
                            // JSON.
                            body = new String(error.networkResponse.data, "UTF-8");
                            getError(body, volleyCallback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Shown on the thread that delivers Volley responses, before the caller's
                        // onFail runs.
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed),
                                Toast.LENGTH_LONG).show();
                        volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode),
                                _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * A top-level Message skips the Data block, while StatusCode is read either way. For example,
     * {"StatusCode":"400","Data":{"ErrorCode":"E1","ErrorMessage":"Full"}} sets the code to 400,
     * then E1, and gives onFail("E1","Full").
     */
    public void getError(String message, VolleyCallback volleyCallback) {
        String rcode = _vcontext.getString(R.string.default_errorcode);
        String rinfo = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject obj = new JSONObject(message);
            if (obj.has("StatusCode")) {
                rcode = obj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (obj.has("Message")) {
                rinfo = obj.getString(_vcontext.getString(R.string.Message));
            } else {
                if (obj.has("Data")) {
                    JSONObject rdata = obj.getJSONObject("Data");
                    if (rdata.has("ErrorCode")) {
                        rcode = rdata.getString("ErrorCode");
                    }
                    if (rdata.has("ErrorMessage")) {
                        rinfo = rdata.getString("ErrorMessage");
                    }

                }
            }
            volleyCallback.onFail(rcode, rinfo);
        } catch (Exception ex) {
            // Text that is not JSON, or a field of the wrong type, ends up here. onFail then still
            // gets the values set up to that point, so the caller hears back.
            ex.printStackTrace();
            volleyCallback.onFail(rcode, rinfo);
        }
    }

    /**
     * Gets the outcome of a request: onSuccess with the server's message, or onFail with a code
     * and text.
     */
    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String errorcode, String errorinfo);

    }
}
