/*
 * Gson model for a PayNow QR reply: an optional Result plus a Message.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

data class PayNowQRv2(
    @SerializedName("Result") val Result: PayNowQRv2Result?,
    @SerializedName("Message") val Message: String
)
