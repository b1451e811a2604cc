/*
 * Request body holding one reference number, which Gson writes under the lowercase key refNo.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

data class RequestPayTranQRByRefNo(
    @SerializedName("refNo") val refNo: String
)
