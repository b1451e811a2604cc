package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Changes a saved card's last 4 digits with the payment service (RequestUpdateCard); gives the
 * service's message.
 */
public class VolleyUpdateCard extends MasterVolley {
    private String Tag_json_obj = "_req_update_card";

    public VolleyUpdateCard(Context context) {
        super(context);
    }

    public void UpadatePaymentCard(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/updateCard", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess("Ok", data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
