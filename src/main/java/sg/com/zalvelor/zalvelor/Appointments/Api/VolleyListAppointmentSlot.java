/*
 * Builds a body of clinic id and month and posts it through MasterVolley.post, which shows the
 * loading dialog and checks the reply's Status. The Data's doctors array becomes a list of
 * AppointmentSlot objects for onSuccess, and any error goes straight to onFail.
 */
package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Appointments.Entities.AppointmentSlot;

/**
 * The doctors of a clinic who have free slots in a month ("yyyyMM").
 */
public class VolleyListAppointmentSlot extends MasterVolley {
    private String Tag_json_obj = "_req_list_appt_slot";

    public VolleyListAppointmentSlot(Context context) {
        super(context);
    }

    public void GetListApptSlotJson(int clinicId, String month, final String accesstoken, final VolleyCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // If put fails, the error is only logged and the request still goes out with the body
            // as it stands.
            body.put("clinicID", clinicId).put("month", month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post("https://api.example/services/api/appointment/listAppointmentSlot", body, accesstoken, Tag_json_obj,
                data -> {
                    ArrayList<AppointmentSlot> slots = new ArrayList<>();
                    JSONArray list = data.optJSONArray("doctors");
                    // A missing doctors array ends the loop at once, so onSuccess gets an empty
                    // list rather than null.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        AppointmentSlot slot = new AppointmentSlot();
                        slot.setFullname(list.optJSONObject(i).optString("doctorName"));
                        // doctorName fills both the full and the display name, and doctorSMC
                        // becomes the doctor id.
                        slot.setDisplayname(list.optJSONObject(i).optString("doctorName"));
                        slot.setCasdoctorid(list.optJSONObject(i).optString("doctorSMC"));
                        // The clinic id comes from the method's argument, not from the reply.
                        slot.setClinicid(clinicId);
                        slots.add(slot);
                    }
                    // The slots keep the order of the reply's array.
                    callback.onSuccess(slots);
                }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(ArrayList<AppointmentSlot> slots);

        void onFail(String errorCode, String errorMessage);
    }
}
