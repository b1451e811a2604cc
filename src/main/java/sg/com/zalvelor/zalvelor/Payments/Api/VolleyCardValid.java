package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Checks a card number with the card-check (BIN lookup) service, with the app's API key and no
 * member token: the issuing bank, the card group (VISA or MASTERCARD) and the card type, or the
 * service's message ("Invalid Checksum" for a number that fails the check digit).
 */
public class VolleyCardValid extends MasterVolley {
    private String Tag_json_obj = "_req_card_valid";

    public VolleyCardValid(Context context) {
        super(context);
    }

    public void GetValidateCard(String pan, String cardToken, final VolleyCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("cardNumber", pan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("https://cardcheck.example/api/card/validate", body, cardToken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("bankName"), data.optString("cardGroup"), data.optString("cardType")),
                (errorCode, errorMessage) -> callback.onFail(errorMessage));
    }

    public interface VolleyCallback {
        void onSuccess(String bankName, String cardGroup, String cardType);

        void onFail(String errMsg);
    }
}
