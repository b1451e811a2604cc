/*
 * Request body for the language update; Gson writes the two fields under the keys memberID and
 * languageSpoken.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models

import com.google.gson.annotations.SerializedName

data class RequestUpdateMWLanguageSpoken (
    @SerializedName("memberID")
    val memberID: String,

    @SerializedName("languageSpoken")
    val languageSpoken: String
)
