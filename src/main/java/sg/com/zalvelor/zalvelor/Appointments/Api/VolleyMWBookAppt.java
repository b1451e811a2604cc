package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Books a migrant worker's appointment (RequestMWBookApptJson: medical centre, date, session,
 * transport, symptoms); the reply's message tells the member it is booked.
 */
public class VolleyMWBookAppt extends MasterVolley {
    private String Tag_json_obj = "_req_mw_book_appt";

    public VolleyMWBookAppt(Context context) {
        super(context);
    }

    public void MWBookAppt(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/bookMWAppointment", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String msg);

        void onFail(String code, String msg);
    }
}
