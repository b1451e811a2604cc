package sg.com.zalvelor.zalvelor.API;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;

/**
 * Base of the Volley classes that show the loading dialog while their request runs, and what
 * they share: reading the server's error replies.
 */
public class MasterVolley {
    public interface ErrorCallback {
        void onFail(String errorCode, String errorMessage);
    }

    private final ProgressDialog pDialog;

    public MasterVolley(Context context) {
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
     * A failed request: the server's error code and message go to the callback; without a reply
     * the user is told the server can't be reached.
     */
    public static void reportError(Context context, VolleyError error, ErrorCallback callback) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            reportError(context, new String(error.networkResponse.data, StandardCharsets.UTF_8), callback);
        } else {
            Toast.makeText(context, context.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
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
