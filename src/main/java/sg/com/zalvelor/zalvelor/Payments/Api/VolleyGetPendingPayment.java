package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Payments.Models.ResponsePayment;

/**
 * The member's transactions still to be paid (ResponsePayment): clinic bills and appointment
 * deposits.
 */
public class VolleyGetPendingPayment extends MasterVolley {
    private String Tag_json_obj = "_req_get_pending_payment";

    public VolleyGetPendingPayment(Context context) {
        super(context);
    }

    public void GetPendingPayment(String token, final VolleyCallback callback) {
        postForReply("https://api.example/PaymentServices/api/payment/getPendingPayment", new JSONObject(), token, Tag_json_obj,
                response -> {
                    JSONArray data = response.optJSONArray("Data");
                    if (!response.optString("Status").equalsIgnoreCase("OK") || data == null) {
                        reportError(context, response.toString(), callback::onFail);
                        return;
                    }
                    ArrayList<ResponsePayment> payments = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        payments.add(new Gson().fromJson(data.optJSONObject(i).toString(), ResponsePayment.class));
                    }
                    callback.onSuccess(payments);
                }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(ArrayList<ResponsePayment> payments);

        void onFail(String errorCode, String errorMessage);
    }
}
