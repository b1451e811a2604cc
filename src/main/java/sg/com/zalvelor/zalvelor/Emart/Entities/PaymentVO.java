/*
 * Carries a payment reference number and payment URL, which Gson reads and writes under the keys
 * named in @SerializedName. Both values can be replaced later through the setters.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

public class PaymentVO {
    @SerializedName("refNo")
    private String refNo;

    @SerializedName("paymentURL")
    private String paymentURL;

    public PaymentVO(String refNo, String paymentURL) {
        this.refNo = refNo;
        this.paymentURL = paymentURL;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }
}
