package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Payments.Models.ResponsePayment;

/**
 * A tele-consult's fee at the member's medical centre (RequestInsertTranPayment): the payment
 * service makes the transaction to pay before the member joins the centre's queue.
 */
public class VolleyInsertTranPayment extends MasterVolley {
    private String Tag_json_obj = "_req_insert_tran_payment";

    public VolleyInsertTranPayment(Context context) {
        super(context);
    }

    public void InsertTranPayment(String token, JSONObject body, final VolleyCallback callback) {
        post("https://api.example/PaymentServices/api/payment/insertTranPayment", body, token, Tag_json_obj,
                data -> callback.onSuccess(new Gson().fromJson(data.toString(), ResponsePayment.class)), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(ResponsePayment payment);

        void onFail(String errorCode, String errorMessage);
    }
}
