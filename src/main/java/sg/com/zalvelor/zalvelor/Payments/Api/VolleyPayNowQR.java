package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;


import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Payments.Models.PayNowQRv2Result;
import sg.com.zalvelor.zalvelor.Payments.Models.PayTranQRCodeByRefNo;
import sg.com.zalvelor.zalvelor.Payments.Models.RequestPayTranQRByRefNo;
import sg.com.zalvelor.zalvelor.Payments.Models.ResponsePayNowQRv2;
import sg.com.zalvelor.zalvelor.Payments.Models.ResponsePayTranQRCodeByRefNo;
import sg.com.zalvelor.zalvelor.Utils.VolleyUtils;

/**
 * The QR codes of the bank transfers: PayNow's QR image for a transaction (RequestPayNow →
 * ResponsePayNowQRv2), and PayAnyone's payload for a reference number (RequestPayTranQRByRefNo →
 * ResponsePayTranQRCodeByRefNo).
 */
public class VolleyPayNowQR extends MasterVolley {
    private String Tag_json_obj = "_req_paynow_qr";
    private static final String URL = "https://api.example/PaymentServices/api/payment/";

    public VolleyPayNowQR(Context context) {
        super(context);
    }

    public void PayNow(String token, JSONObject body, final PayNowCallback callback) {
        postForReply(URL + "payNow", body, token, Tag_json_obj, response -> {
            ResponsePayNowQRv2 reply = VolleyUtils.INSTANCE.getResponseModel(response, ResponsePayNowQRv2.class);
            if (reply != null && "OK".equalsIgnoreCase(reply.getStatus()) && reply.getData() != null && reply.getData().getResult() != null) {
                callback.onSuccess(reply.getData().getResult());
            } else {
                reportError(context, response.toString(), callback::onFail);
            }
        }, callback::onFail);
    }

    public void PayTranQRByRefNo(String token, RequestPayTranQRByRefNo request, final PayAnyoneCallback callback) {
        postForReply(URL + "payTranQRByRefNo", VolleyUtils.INSTANCE.toJsonObject(request), token, Tag_json_obj, response -> {
            ResponsePayTranQRCodeByRefNo reply = VolleyUtils.INSTANCE.getResponseModel(response, ResponsePayTranQRCodeByRefNo.class);
            if (reply != null && "OK".equalsIgnoreCase(reply.getStatus()) && reply.getData() != null) {
                callback.onSuccess(reply.getData());
            } else {
                reportError(context, response.toString(), callback::onFail);
            }
        }, callback::onFail);
    }

    public interface PayNowCallback {
        void onSuccess(PayNowQRv2Result result);

        void onFail(String errorCode, String errorMessage);
    }

    public interface PayAnyoneCallback {
        void onSuccess(PayTranQRCodeByRefNo qrCode);

        void onFail(String errorCode, String errorMessage);
    }
}
