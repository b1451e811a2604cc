package sg.com.zalvelor.zalvelor.VitalSign.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Records one reading of a profile's vital signs (RequestInsertVitalSign); gives the new record's
 * vid and the service's message.
 */
public class VolleyInsertVitalSign extends MasterVolley {
    private String Tag_json_obj = "_req_vsign_insert";

    public VolleyInsertVitalSign(Context context) {
        super(context);
    }

    public void InsertVitalSign(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://services.example/api/vitalSign/insertVitalSign", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optLong("vid"), data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(long vid, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
