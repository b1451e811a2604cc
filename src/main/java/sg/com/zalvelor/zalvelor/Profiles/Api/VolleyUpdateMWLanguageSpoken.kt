/*
 * Sends a member's spoken-language update to the server as an authenticated JSON POST through
 * Volley, and reports the outcome to a callback. Gson turns the request model into the body. A
 * progress dialog stays up while the call runs. The reply is parsed into a response model, and its
 * status and boolean data decide the result. Either kind of failure reaches the callback as a
 * Throwable built by VolleyUtils.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson

import org.json.JSONObject

import sg.com.zalvelor.zalvelor.API.MasterVolley
import sg.com.zalvelor.zalvelor.AppController.AppController
import sg.com.zalvelor.zalvelor.Profiles.Entities.UpdateMWLanguageSpokenResponseModel
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestUpdateMWLanguageSpoken
import sg.com.zalvelor.zalvelor.Utils.VolleyUtils

class VolleyUpdateMWLanguageSpoken (private val mContext: Context) : MasterVolley(mContext) {

    companion object {
        const val Tag_Json_Object = "_req_update_mw_language_spoken"
    }

    /**
     * Shows the progress dialog before the request is queued, and both listeners hide it, so it
     * closes on success and on failure alike.
     */
    fun UpdateMWLanguageSpoken(accessToken : String, request : RequestUpdateMWLanguageSpoken, completion : (Boolean, Throwable?) -> Unit) {
        showDialog()

        var url = "https://api.example/services/api/profile/updateMWLanguageSpoken"
        var objJson = JSONObject(Gson().toJson(request))

        val jsonRequest: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, url,
                objJson,
                Response.Listener { response ->
                    hideDialog()

                    var responseModel: UpdateMWLanguageSpokenResponseModel? = VolleyUtils.getResponseModel(response, UpdateMWLanguageSpokenResponseModel::class.java)

                    // Success needs a parsed model whose status equals OK, ignoring case; the
                    // callback then gets the server's boolean, so OK with Data false yields
                    // (false, null).
                    if (responseModel != null && responseModel.getStatus() != null && responseModel.getStatus().equals("OK", true)) {
                        completion(responseModel.data, null)
                    } else {
                        completion(false, VolleyUtils.getSuccessError(mContext, responseModel))
                    }

                },
                Response.ErrorListener { error ->
                    hideDialog()
                    completion(false, VolleyUtils.getFailureError(mContext, error))
                })
        {
            override fun getHeaders(): MutableMap<String, String> {
                var params = HashMap<String, String>()
                params.put("Content-Type", "APPLICATION/json; charset=utf-8")
                // The token is sent exactly as given, with no scheme prefix added here.
                params.put("Authorization", accessToken)
                return params
            }

            override fun getBodyContentType(): String {
                return "APPLICATION/json; charset=utf-8"
            }
        }

        // Zero initial timeout and zero retries, so Volley does not resend the POST.
        jsonRequest.retryPolicy = DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        AppController.getInstance().addToRequestQueue(jsonRequest, Tag_Json_Object)
    }
}
