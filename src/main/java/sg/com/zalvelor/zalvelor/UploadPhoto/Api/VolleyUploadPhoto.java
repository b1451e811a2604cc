package sg.com.zalvelor.zalvelor.UploadPhoto.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Sends one photo (Base64 JPEG) to the clinics listed in the body, with the loading dialog up
 * while it runs; the reply's message is for the member.
 */
public class VolleyUploadPhoto extends MasterVolley {
    private String Tag_json_obj = "_req_upload_photo";

    public VolleyUploadPhoto(Context context) {
        super(context);
    }

    public void UploadPhoto(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://records.example/services/api/patientInfo/uploadPhoto", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String errorCode, String errorMessage);
    }
}
