package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * A saved card from the payment service (RequestGetPaymentCard: its id): the last 4 digits the
 * service keeps, which complete the first 12 kept on the device.
 */
public class VolleyGetPaymentCard extends MasterVolley {
    private String Tag_json_obj = "_req_get_payment_card";

    public VolleyGetPaymentCard(Context context) {
        super(context);
    }

    public void GetPaymentCard(final String token, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/getPaymentCard", body, token, Tag_json_obj,
                data -> callback.onSuccess(data.optString("cardNumber")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String cardNumber);

        void onFail(String errorCode, String errorMessage);
    }
}
