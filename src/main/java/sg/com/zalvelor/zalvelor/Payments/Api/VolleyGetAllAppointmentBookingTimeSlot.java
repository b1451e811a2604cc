package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Appointments.Entities.AppointmentTimeSlot;
import sg.com.zalvelor.zalvelor.Appointments.Entities.TimeSlot;

/**
 * The free time slots of a clinic's doctor (RequestAppointmentTimeSlot), by day ("dd-MM-yyyy").
 */
public class VolleyGetAllAppointmentBookingTimeSlot extends MasterVolley {
    private String Tag_json_obj = "_req_appt_time_slot";

    public VolleyGetAllAppointmentBookingTimeSlot(Context context) {
        super(context);
    }

    public void GetApptTimeSlot(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/getAllAppointmentBookingTimeSlot", body, accesstoken, Tag_json_obj,
                data -> {
                    ArrayList<AppointmentTimeSlot> days = new ArrayList<>();
                    JSONArray list = data.optJSONArray("dates");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject day = list.optJSONObject(i);
                        ArrayList<TimeSlot> slots = new ArrayList<>();
                        JSONArray times = day.optJSONArray("slots");
                        for (int j = 0; times != null && j < times.length(); j++) {
                            slots.add(new TimeSlot(times.optJSONObject(j).optString("startTime"), times.optJSONObject(j).optString("endTime")));
                        }
                        days.add(new AppointmentTimeSlot(day.optString("dateAppt"), slots));
                    }
                    callback.onSuccess("Ok", days);
                }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String status, ArrayList<AppointmentTimeSlot> days);

        void onFail(String errorCode, String errorMessage);
    }
}
