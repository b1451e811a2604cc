package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Logs a card about to be checked with the payment service (InsertPaymentLogJson: the card's
 * details encrypted, and its last 4 digits); gives the log's transaction id.
 */
public class VolleyInsertPaymentLog extends MasterVolley {
    private String Tag_json_obj = "_req_insert_payment_log";

    public VolleyInsertPaymentLog(Context context) {
        super(context);
    }

    public void InsertPaymentLog(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/insertPaymentLog", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess("Ok", data.optString("transactionID")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result, String transid);

        void onFail(String status, String message);
    }
}
