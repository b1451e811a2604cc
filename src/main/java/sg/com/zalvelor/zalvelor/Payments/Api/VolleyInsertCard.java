package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Saves a new card with the payment service (RequestInsertCard: its id and last 4 digits; the
 * rest stays on the device); gives the service's message.
 */
public class VolleyInsertCard extends MasterVolley {
    private String Tag_json_obj = "_req_insert_card";

    public VolleyInsertCard(Context context) {
        super(context);
    }

    public void insetPaymentCard(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/insertCard", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess("Ok", data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
