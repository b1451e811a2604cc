/*
 * Extends MasterResponseModel with a nullable Data payload holding one PayTranQRCodeByRefNo, so
 * callers must null-check it before reading.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

import sg.com.zalvelor.zalvelor.API.Response.MasterResponseModel

data class ResponsePayTranQRCodeByRefNo(
    @SerializedName("Data") val data: PayTranQRCodeByRefNo?
) : MasterResponseModel()
