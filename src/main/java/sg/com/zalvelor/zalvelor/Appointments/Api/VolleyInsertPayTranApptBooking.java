package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Books a doctor's time slot that needs a deposit (RequestInsertPayTran): the booking waits for
 * the deposit's payment. The member is named by the encrypted member id in the body, not a token.
 */
public class VolleyInsertPayTranApptBooking extends MasterVolley {
    private String Tag_json_obj = "_req_insert_paytran_appt_booking";

    public VolleyInsertPayTranApptBooking(Context context) {
        super(context);
    }

    public void BookApptWithDeposit(JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/insertPayTranApptBooking", body, null, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String errorCode, String errorMessage);
    }
}
