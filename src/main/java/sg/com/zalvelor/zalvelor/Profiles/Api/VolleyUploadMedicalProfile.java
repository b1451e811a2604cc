package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;

/**
 * Sends a medical profile to a clinic (the body is RequestJsonMedicalProfileUpload: the clinic
 * by encrypted id and HE code, the person, and the ways the clinic may reach them).
 */
public class VolleyUploadMedicalProfile extends MasterVolley {
    /** The clinic and the profile the upload is for. */
    String clinicName;
    MedicalProfile profile;
    private String Tag_json_obj = "_req_upload_medical_profile";

    public VolleyUploadMedicalProfile(Context context, String clinicName, MedicalProfile profile) {
        super(context);
        this.clinicName = clinicName;
        this.profile = profile;
    }

    public void PostUploaddProfileJson(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://records.example/services/api/patientInfo/uploadMedicalProfile", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String code, String message);
    }
}
