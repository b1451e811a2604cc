/*
 * Asks the shared-services endpoint for the current mobile app version and reports the answer
 * through a VolleyCallback. GetAppVersion posts a JSON body built from RequestVersionJson with
 * Gson to the app-wide queue from AppController. The success listener hands the reply to
 * setVolleyResult, which turns "Data" into an AppVersion through GetAppVersionObject. The error
 * listener hands any response body to getError, which reports a status and message through
 * onFailure.
 */
package sg.com.zalvelor.zalvelor.Main;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Main.Entities.AppVersion;
import sg.com.zalvelor.zalvelor.Settings.Models.RequestVersionJson;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetAppVersion {
    Context _vcontext;

    private String Tag_json_obj = "_get_app_version";

    public interface VolleyCallback {
        void onSuccess(AppVersion resultappVersion);

        void onFailure(String statuserror, String errored_message);
    }

    public VolleyGetAppVersion(Context _vcontext1)
    {
        this._vcontext=_vcontext1;
    }

    public void GetAppVersion(final VolleyCallback callback)
    {

        Gson gson = new Gson();
        JSONObject jsonbody=null;
        try {
            // If serialising fails, jsonbody stays null and the request is posted without a body.
            jsonbody = new JSONObject(gson.toJson(new RequestVersionJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://services.example/SharedServices/api/shared/getMobileAppVersion",jsonbody,createRequestSuccessListener_getappversion(callback),createRequestFailureListener_getappversion(callback)){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset="+ "utf-8");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                String bodyEncoding = "utf-8";
                return "APPLICATION/json; charset=" + bodyEncoding;
            }
        };
        // No retries and a zero initial timeout, so any failure goes straight to the error
        // listener without a second attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(req,Tag_json_obj);
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_getappversion(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                    setVolleyResult(response,callback);
            }
        };
    }

    /**
     * Calls onSuccess only when "Status" equals "OK", ignoring case, and "Data" is present; a
     * reply lacking either produces no callback at all. Any exception, including one thrown from
     * onSuccess itself, is reported through onFailure with an empty status and the exception's
     * message.
     */
    public void setVolleyResult(JSONObject resultjson,final VolleyCallback callback){
        String jsonstatus;
        try {

            if (resultjson.has("Status")) {
                jsonstatus = resultjson.getString("Status");
                Log.e("Json Status: ",  resultjson.toString());
                if (jsonstatus.equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {
                        // getJSONObject throws when "Data" is not a JSON object, which sends
                        // control to the catch below.
                        AppVersion appVersion = GetAppVersionObject(resultjson.getJSONObject("Data"));
                        callback.onSuccess(appVersion);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            callback.onFailure("",ex.getMessage());
        }
    }
    /**
     * Copies each of the three fields only when it is present, and returns the object even if
     * parsing stops early. A value that fails to convert leaves that field, and any after it, at
     * AppVersion's defaults. For example, "isForceUpdate": "yes" throws in getBoolean, while true
     * or the string "true" is accepted.
     */
    public AppVersion GetAppVersionObject(JSONObject jsonObject)
    {
            AppVersion appVersion=new AppVersion();
        try{

            if(jsonObject.has("AndroidVersion")){
                appVersion.setAndroidVersion(jsonObject.getString("AndroidVersion"));
            }

            if(jsonObject.has("PlayStoreUrl")){
                appVersion.setPlayStoreUrl(jsonObject.getString("PlayStoreUrl"));
            }

            if(jsonObject.has("isForceUpdate")){
                appVersion.setIsForceUpdate(jsonObject.getBoolean("isForceUpdate"));
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return appVersion;
    }
    /**
     * When there is an error body, it is decoded as UTF-8 and parsed by getError. With no network
     * response, a toast is shown and the callback is not called, so the caller gets neither
     * onSuccess nor onFailure.
     */
    private Response.ErrorListener createRequestFailureListener_getappversion(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String   responsebody = new String(error.networkResponse.data, "UTF-8");
                            getError(responsebody,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex) { ex.printStackTrace();}
            }
        };
    }

    /**
     * Starts from the default code and message in the resources and replaces each with "Status"
     * and "Data" when the body has them. A body that is not JSON, such as an HTML error page,
     * makes the constructor throw, so the defaults are reported unchanged.
     */
    public void getError(String Exceptionresponse,final VolleyCallback callback){
        String errormessage,errorcode;
        errormessage=_vcontext.getString(R.string.default_errormessage);
        errorcode=_vcontext.getString(R.string.default_errorcode);

        try{

            JSONObject jsonexecpetion=new JSONObject(Exceptionresponse);
            if(jsonexecpetion.has("Status")){
                errorcode=jsonexecpetion.getString("Status");
            }
            if(jsonexecpetion.has("Data")){
                errormessage=jsonexecpetion.getString("Data");
            }
            callback.onFailure(errorcode,errormessage);


        }catch (Exception ex)
        {
            ex.printStackTrace();
            callback.onFailure(errorcode,errormessage);
        }
    }
}
