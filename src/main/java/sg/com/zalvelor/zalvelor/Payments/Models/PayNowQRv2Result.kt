/*
 * Gson model for the QR details inside PayNowQRv2.Result; every field, the amount included, stays
 * a String keyed by its exact JSON name.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

data class PayNowQRv2Result (
    @SerializedName("QRCodeData") val QRCodeData: String,
    @SerializedName("QRCodeString") val QRCodeString: String,
    @SerializedName("UEN") val UEN: String,
    @SerializedName("PaymentAmount") val PaymentAmount: String,
    @SerializedName("ReferenceText") val ReferenceText: String)
