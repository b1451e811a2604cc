/*
 * Gson and JSON helpers for the Volley calls: they turn request models into JSON, turn responses
 * into models, and build the Throwable handed to callbacks. The converters swallow exceptions and
 * return null, so callers test for null instead of catching. Error messages fall back to the
 * default_errormessage string resource.
 */
package sg.com.zalvelor.zalvelor.Utils

import android.content.Context

import com.android.volley.VolleyError
import com.google.gson.Gson

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

import sg.com.zalvelor.zalvelor.API.Response.MasterResponseModel
import sg.com.zalvelor.zalvelor.R

object VolleyUtils {

    fun toJsonString(anyObject: Any): String? {
        var result: String? = null
        try {
            val gson =  Gson()
            result = gson.toJson(anyObject)
        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * Null when serialization gives null or when JSONObject rejects the string.
     */
    fun toJsonObject(anyObject: Any): JSONObject? {
        var result: JSONObject? = null
        try {
            val jsonString: String? = toJsonString(anyObject)

            if (jsonString != null) {
                result = JSONObject(jsonString)
            }

        } catch (ex: Exception) {
        }
        return result
    }

    /**
     * Round-trips through the JSON text; any exception from Gson yields null.
     */
    fun <T> getResponseModel(objJson: JSONObject, classOfT:Class<T>): T? {
        var searchResult: T? = null
        try {
            val gson =  Gson()
            searchResult = gson.fromJson(objJson.toString(), classOfT)
        } catch (ex: Exception) {
        }
        return searchResult
    }

    /**
     * For replies that arrived but were not OK: the model's error message wins when non-null, so a
     * null model gets the default message.
     */
    fun getSuccessError(context : Context, responseModel: MasterResponseModel?): Throwable {
        var error : Throwable? = null
        var errorCode : String? = context.getString(R.string.default_errorcode)
        var errorMsg : String? = context.getString(R.string.default_errormessage)

        if (responseModel != null && responseModel.getErrorMsg() != null) {
            errorMsg = responseModel.getErrorMsg()
        }
        error = Throwable(errorMsg)
        return error
    }

    fun getFailureError(context : Context, volleyError: VolleyError): Throwable {
        var error : Throwable? = null
        var errorCode : String? = context.getString(R.string.default_errorcode)
        var errorMsg : String? = context.getString(R.string.default_errormessage)

        // Without a server response (no connection, timeout) the default message is used
        val networkResponse = volleyError.networkResponse ?: return Throwable(errorMsg)

        try {
            val json: String? = String(networkResponse.data, Charsets.UTF_8)

            // Throws JSONException for a body that is not a JSON object, jumping to the catch with
            // the default message.
            JSONObject(json)

            val errorJson: String? = String(networkResponse.data, Charsets.UTF_8)

            val errorRes = VolleyUtils?.getResponseModel(JSONObject(errorJson), MasterResponseModel::class.java)
            // A missing model or message keeps the default.
            if (errorRes == null || errorRes?.getErrorMsg() == null) {

            } else {
                errorMsg = errorRes?.getErrorMsg()
            }
        } catch (ex: JSONException) {
            // A body that is not JSON keeps the default message
        }

        error = Throwable(errorMsg)
        return error
    }
}
