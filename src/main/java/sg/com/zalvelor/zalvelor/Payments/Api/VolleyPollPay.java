package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Asks the payment service how a payment on the gateway stands (RequestPollPay, or
 * RequestEMartPollPay for an e-mart order): payResult "Y" paid, "N" refused, anything else not
 * yet known. Sent quietly: the payment page polls every few seconds.
 */
public class VolleyPollPay {
    private String Tag_json_obj = "_req_poll_pay";
    Context _vcontext;

    public VolleyPollPay(Context context) {
        _vcontext = context;
    }

    public void GetPollPay(String token, JSONObject body, final VolleyCallback callback) {
        poll("https://api.example/PaymentServices/api/payment/pollPay", token, body, callback);
    }

    public void GetEMartPollPay(String token, JSONObject body, final VolleyCallback callback) {
        poll("https://api.example/EMartServices/api/emart/pollPay", token, body, callback);
    }

    private void poll(String url, String token, JSONObject body, final VolleyCallback callback) {
        MasterVolley.send(url, body, token, Tag_json_obj,
                response -> {
                    if (response.optString("Status").equalsIgnoreCase("OK")) {
                        JSONObject data = response.optJSONObject("Data");
                        data = data == null ? new JSONObject() : data;
                        callback.onSuccess(response.optString("Status"), data.optString("payResult"), data.optString("Message"));
                    } else {
                        MasterVolley.reportError(_vcontext, response.toString(), callback::onFail);
                    }
                }, error -> MasterVolley.reportError(_vcontext, error, callback::onFail));
    }

    public interface VolleyCallback {
        void onSuccess(String status, String payResult, String msg);

        void onFail(String errorCode, String errorMessage);
    }
}
