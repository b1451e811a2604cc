/*
 * Posts a delete request with the member's access token and hands the response's Message text to
 * the caller; a failure goes straight to onFail with its error code and message.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Deletes one of the member's vital-sign records (RequestDeleteVSign: its vid); gives the
 * service's message.
 */
public class VolleyDeleteVSign extends MasterVolley {
    private String Tag_json_obj = "_req_vsign_delete";

    public VolleyDeleteVSign(Context context) {
        super(context);
    }

    public void DeleteVSign(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        // optString gives an empty string when the response has no Message, so onSuccess always
        // gets a non-null message.
        post("https://services.example/api/vitalSign/deleteVitalSign", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String errorCode, String errorMessage);
    }
}
