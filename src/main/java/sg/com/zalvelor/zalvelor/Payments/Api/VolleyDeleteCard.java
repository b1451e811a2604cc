package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Removes a saved card from the payment service (RequestDeleteCard: its id); gives the service's
 * message.
 */
public class VolleyDeleteCard extends MasterVolley {
    private String Tag_json_obj = "_req_delete_card";

    public VolleyDeleteCard(Context context) {
        super(context);
    }

    public void deletePaymentCard(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/deleteCard", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess("Ok", data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
