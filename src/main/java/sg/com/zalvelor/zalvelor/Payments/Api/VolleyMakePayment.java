package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Pays a transaction: by card (RequestMakePayment) or GrabPay (RequestGrabPay), each answered
 * with the gateway's page to pay on (payurl); or at the clinic (RequestPayAtClinic), answered
 * with the service's message.
 */
public class VolleyMakePayment extends MasterVolley {
    private String Tag_json_obj = "_req_make_payment";
    private static final String URL = "https://api.example/PaymentServices/api/payment/";

    public VolleyMakePayment(Context context) {
        super(context);
    }

    public void MakePayment(String token, JSONObject body, final VolleyCallback callback) {
        post(URL + "makePayment", body, token, Tag_json_obj, data -> callback.onSuccess(data.optString("payurl")), callback::onFail);
    }

    public void GrabPay(String token, JSONObject body, final VolleyCallback callback) {
        post(URL + "grabPay", body, token, Tag_json_obj, data -> callback.onSuccess(data.optString("payurl")), callback::onFail);
    }

    public void PayAtClinic(String token, JSONObject body, final VolleyCallback callback) {
        post(URL + "payAtClinic", body, token, Tag_json_obj, data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String errorCode, String errorMessage);
    }
}
