package sg.com.zalvelor.zalvelor.UploadNRIC.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Uploads the pictures of a profile's NRIC (front above back in one image, Base64) for the NRIC
 * and mobile number in the body, with the loading dialog up while it runs.
 */
public class VolleyUpdateNric extends MasterVolley {
    private String Tag_json_obj = "_req_upload_nric";

    public VolleyUpdateNric(Context context) {
        super(context);
    }

    public void GetUpdateProfilePicRequest(JSONObject jsonObject, final String AccessToken, final VolleyCallback callback) {
        post("https://records.example/services/api/patientInfo/uploadNRIC", jsonObject, AccessToken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String Status_Code, String Message);
    }
}
