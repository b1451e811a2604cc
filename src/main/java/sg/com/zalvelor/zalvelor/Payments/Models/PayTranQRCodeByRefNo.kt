/*
 * Gson model for a QR payment transaction found by reference number; amounts and date-times stay
 * unparsed Strings.
 */
package sg.com.zalvelor.zalvelor.Payments.Models

import com.google.gson.annotations.SerializedName

/**
 * Properties carry a str prefix, but Gson reads the JSON keys given in each SerializedName, not
 * the property names.
 */
data class PayTranQRCodeByRefNo(
    @SerializedName("ClinicGroup") val strClinicGroup: String,
    @SerializedName("ClinicCode") val strClinicCode: String,
    @SerializedName("RefNo") val strRefNo: String,
    @SerializedName("QRCode") val strQRCode: String,
    @SerializedName("TotalAmount") val strTotalAmount: String,
    @SerializedName("PatientNRIC") val strPatientNRIC: String,
    @SerializedName("PatientMobileNo") val strPatientMobileNo: String,
    @SerializedName("CreatedDateTime") val strCreatedDateTime: String,
    @SerializedName("ExpiryDateTime") val strExpiryDateTime: String)
