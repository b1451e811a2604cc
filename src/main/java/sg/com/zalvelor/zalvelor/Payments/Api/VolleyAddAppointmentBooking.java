package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Books a doctor's time slot without a deposit (RequestAddBookingApptJson); the reply gives the
 * appointment number and a message for the member.
 */
public class VolleyAddAppointmentBooking extends MasterVolley {
    private String Tag_json_obj = "_req_add_appt_booking";

    public VolleyAddAppointmentBooking(Context context) {
        super(context);
    }

    public void BookAppt(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/addAppointmentBooking", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("apptNo"), data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String apptNo, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
