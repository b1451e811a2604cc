/*
 * Response for the language update, adding Gson's boolean "Data" field to the shared master
 * response fields.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities

import com.google.gson.annotations.SerializedName

import sg.com.zalvelor.zalvelor.API.Response.MasterResponseModel

data class UpdateMWLanguageSpokenResponseModel(
    @SerializedName("Data")
    val data: Boolean
): MasterResponseModel()
