package sg.com.zalvelor.zalvelor.VitalSign.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Sends vital-sign records to clinics (RequestVSignUploadtoClinic: the clinics' HE codes and the
 * records' vids); gives the service's message.
 */
public class VolleyVSignUploadtoClinic extends MasterVolley {
    private String Tag_json_obj = "_req_vsign_upload";

    public VolleyVSignUploadtoClinic(Context context) {
        super(context);
    }

    public void UploadVSigntoClinic(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://services.example/api/vitalSign/uploadVitalSignToClinic", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String errorCode, String errorMessage);
    }
}
