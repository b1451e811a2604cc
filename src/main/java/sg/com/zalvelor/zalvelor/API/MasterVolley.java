package sg.com.zalvelor.zalvelor.API;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

/**
 * Base of the Volley classes that show the loading dialog while their request runs, and what
 * they share: reading the server's error replies.
 */
public class MasterVolley {
    public interface ErrorCallback {
        void onFail(String errorCode, String errorMessage);
    }

    /** What a reply with Status OK gives: its Data (empty when it has none). */
    public interface DataListener {
        void onData(JSONObject data);
    }

    protected final Context context;
    private final ProgressDialog pDialog;

    public MasterVolley(Context context) {
        this.context = context;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    public void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Posts body as JSON with the member's token, the loading dialog up until the reply, sent once
     * with no time limit: a reply with Status OK goes to onData, any other reply or error to onFail.
     */
    protected void post(String url, JSONObject body, final String accesstoken, String tag,
                        final DataListener onData, final ErrorCallback onFail) {
        postForReply(url, body, accesstoken, tag, response -> {
            if (response.optString("Status").equalsIgnoreCase("OK")) {
                JSONObject data = response.optJSONObject("Data");
                onData.onData(data == null ? new JSONObject() : data);
            } else {
                reportError(context, response.toString(), onFail);
            }
        }, onFail);
    }

    /**
     * Posts like post, but hands the whole reply, whatever its Status, to onReply (a reply whose
     * Data is not an object, or one read into a Gson model); an error goes to onFail.
     */
    protected void postForReply(String url, JSONObject body, final String accesstoken, String tag,
                                final Response.Listener<JSONObject> onReply, final ErrorCallback onFail) {
        showDialog();
        send(url, body, accesstoken, tag,
                response -> {
                    hideDialog();
                    onReply.onResponse(response);
                },
                error -> {
                    hideDialog();
                    reportError(context, error, onFail);
                });
    }

    /**
     * Posts body as JSON, with the member's token when there is one (null: none), sent once with
     * no time limit.
     */
    public static void send(String url, JSONObject body, final String accesstoken, String tag,
                            Response.Listener<JSONObject> onReply, Response.ErrorListener onError) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, body, onReply, onError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                if (accesstoken != null) {
                    headers.put("Authorization", accesstoken);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag);
    }

    /**
     * A failed request: the server's error code and message go to the callback; without a reply
     * the user is told the server can't be reached, and the callback gets the default code and
     * message.
     */
    public static void reportError(Context context, VolleyError error, ErrorCallback callback) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            reportError(context, new String(error.networkResponse.data, StandardCharsets.UTF_8), callback);
        } else {
            Toast.makeText(context, context.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
            callback.onFail(context.getString(R.string.default_errorcode), context.getString(R.string.default_errormessage));
        }
    }

    /**
     * An error reply: StatusCode and Message, or else Data's ErrorCode and ErrorMessage; what is
     * missing keeps the default code and message.
     */
    public static void reportError(Context context, String reply, ErrorCallback callback) {
        String errorcode = context.getString(R.string.default_errorcode);
        String errormessage = context.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(reply);
            errorcode = jsonObject.optString(context.getString(R.string.StatusCode), errorcode);
            if (jsonObject.has("Message")) {
                errormessage = jsonObject.getString(context.getString(R.string.Message));
            } else if (jsonObject.has("Data")) {
                JSONObject data = jsonObject.getJSONObject("Data");
                errorcode = data.optString("ErrorCode", errorcode);
                errormessage = data.optString("ErrorMessage", errormessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        callback.onFail(errorcode, errormessage);
    }
}
