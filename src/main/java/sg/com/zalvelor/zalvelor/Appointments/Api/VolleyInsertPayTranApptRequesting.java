package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Requests an appointment that needs a deposit (RequestInsertPayTran2): the request waits for
 * the deposit's payment. The member is named by the encrypted member id in the body, not a token.
 */
public class VolleyInsertPayTranApptRequesting extends MasterVolley {
    private String Tag_json_obj = "_req_insert_paytran_appt_requesting";

    public VolleyInsertPayTranApptRequesting(Context context) {
        super(context);
    }

    public void RequestApptWithDeposit(JSONObject body, final VolleyCallback callback) {
        post("https://api.example/services/api/appointment/insertPayTranApptRequesting", body, null, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String errorCode, String errorMessage);
    }
}
