/*
 * Extends MasterResponseModel with a nullable PayNowQRv2 under the JSON key Data.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

import sg.com.zalvelor.zalvelor.API.Response.MasterResponseModel

data class ResponsePayNowQRv2(
    @SerializedName("Data") val data: PayNowQRv2?
) : MasterResponseModel()
