package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Doctor.Entities.DoctorsAppt;

/**
 * The doctors of a clinic (RequestAppointmentUsers: the encrypted clinic id) who take appointments.
 */
public class VolleyGetAllAppointmentUser extends MasterVolley {
    private String Tag_json_obj = "_req_appt_users";

    public VolleyGetAllAppointmentUser(Context context) {
        super(context);
    }

    public void GetApptUsers(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/getAllAppointmentUser", body, accesstoken, Tag_json_obj,
                data -> {
                    ArrayList<DoctorsAppt> doctors = new ArrayList<>();
                    JSONArray list = data.optJSONArray("doctors");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        DoctorsAppt doctor = new DoctorsAppt();
                        doctor.setDoctorName(list.optJSONObject(i).optString("doctorName"));
                        doctor.setDoctorSMC(list.optJSONObject(i).optString("doctorSMC"));
                        doctors.add(doctor);
                    }
                    callback.onSuccess("Ok", doctors);
                }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String status, ArrayList<DoctorsAppt> doctors);

        void onFail(String errorCode, String errorMessage);
    }
}
