package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Asks the clinic (RequestChkPatientExist) whether the patient is already its patient and has an
 * NRIC on file, and which deposit (empty: none) an appointment there needs.
 */
public class VolleyChkPatientExist extends MasterVolley {
    private String Tag_json_obj = "_req_chk_patient_exist";

    public VolleyChkPatientExist(Context context) {
        super(context);
    }

    public void CheckPatient(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/checkPatientExist", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("patientExist"), data.optString("patientUploadedNRIC"),
                        data.optString("depositAmount")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String patientExist, String patientUploadedNRIC, String depositAmount);

        void onFail(String errorCode, String errorMessage);
    }
}
