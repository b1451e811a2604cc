package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Sends an appointment request (RequestBookJson) to the clinic; the reply gives the booking id,
 * the visit number, the booking's status and its description for the member.
 */
public class VolleyBookApptSlot extends MasterVolley {
    private String Tag_json_obj = "_req_request_appt";

    public VolleyBookApptSlot(Context context) {
        super(context);
    }

    public void RequestAppt(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/requestAppointment", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("bookingID"), data.optString("visitNo"),
                        data.optString("status"), data.optString("statusDesc")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String bookingId, String visitNo, String status, String statusDesc);

        void onFail(String errorCode, String errorMessage);
    }
}
