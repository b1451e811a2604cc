/*
 * Sends a one-field JSON body carrying a code to a token endpoint on the shared app request queue,
 * then maps the person record it gets back into a MedicalProfile. A reply flows to
 * setvolleyResultText, which checks Status and then Data, walks each optional nested field and
 * calls onSuccess with the profile and a flag for a local address. Transport errors flow through
 * the error listener into getError, which pulls a code and message from the error body. Every
 * outcome reaches the caller through the one VolleyCallback, and the Context supplies string
 * resources and toasts.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.Models.ProfileUtil;
import sg.com.zalvelor.zalvelor.R;

public class VolleyMyInfoGenerateToken {
    private String Tag_json_obj = "_req_generate_MyInfo_generateToken";
    Context _vcontext;
    /**
     * onSuccess carries the filled profile and whether the address counts as local. onFail carries
     * a status code and message, taken either from the server reply or from string resources.
     */
    public interface VolleyCallback{
        void onSuccess(String result, MedicalProfile medicalProfile,boolean islocal);

        void onFail(String code,String msg);
    }
    public VolleyMyInfoGenerateToken(Context mcontext) {
        this._vcontext = mcontext;
    }
    /**
     * A parse error yields null instead of an exception. The body built in GetStringRequest is
     * made with JSONObject.quote, so it parses.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject bodyjson=null;
        try{
            bodyjson = new JSONObject(requeststr);
        }
        catch (Exception ex){
            ex.toString();

        }
        return bodyjson;
    }
    public void GetStringRequest(String code, final VolleyCallback callback){
        String dbbody = "";
        // JSONObject.quote escapes quotes and backslashes and adds the surrounding quotes, so a
        // code such as ab"c becomes "ab\"c" and the hand-built body stays valid JSON.
        dbbody = "{"
                + "\"code\":"+JSONObject.quote(code)+" "
                + "}";

        String url = "https://backend.example/ATMyInfo/generateToken";

        // Both listeners capture the same callback, so success and failure for this request report
        // to one caller.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, StringtoJsonObject(dbbody),
                createMyReqSuccessListener(callback),createMyReqErrorListener(callback)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map holding only Content-Type replaces Volley's empty default header
                // set.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                return headers;
            }
            @Override
            public String getBodyContentType()
            {
                return "APPLICATION/json; charset=utf-8";
            }

        };
        // Initial timeout of 0 ms and zero retries. The backoff multiplier has no effect when no
        // retry is made.
        jor.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jor,Tag_json_obj);

    }
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response,callback);
            }
        };
    }
    /**
     * The order matters: Status is checked first, then Data, and only then are fields mapped. Each
     * early return stops onSuccess from running with a half-filled profile.
     */
    public void setvolleyResultText(JSONObject response,final VolleyCallback callback){
        boolean islocal=false;
        MedicalProfile medicalProfile=new MedicalProfile();
        JSONObject jsonObject=null;

        try
        {
            if(response.has("Status")){
                // Status is trimmed and compared ignoring case, so " ok " passes. If Message is
                // absent, getString throws, and the catch below reports the default message
                // instead.
                if (!response.getString("Status").trim().equalsIgnoreCase("OK")) {
                        callback.onFail(response.getString("Status"), response.getString("Message"));
                    return;
                }
            }else {
                // A reply with no Status key gets both code and message from string resources.
                callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                return;
            }
            if (response.has("Data")) {
                jsonObject= response.getJSONObject("Data");

            }else {
                // Here Status was OK but Data is missing, so onFail receives the Status value
                // itself together with Message.
                callback.onFail(response.getString("Status"), response.getString("Message"));
                return;
            }
            // Every field is optional. A missing key leaves that profile property at its default.
            // A key that is present but not an object makes getJSONObject throw, which aborts the
            // whole mapping into onFail.
            if(jsonObject.has("mobileNo")){
                JSONObject jobject1=jsonObject.getJSONObject("mobileNo");
                if(jobject1.has("areacode")){
                    JSONObject jobject2=jobject1.getJSONObject("areacode");
                    if(jobject2.has("value")){
                        // The area code arrives as text and is parsed, so "65" becomes 65. A
                        // non-numeric value throws NumberFormatException, which the generic catch
                        // turns into onFail.
                        medicalProfile.setTel1_code( Integer.parseInt(jobject2.getString("value")));
                    }
                }
                if(jobject1.has("nbr")){
                    JSONObject jobject2=jobject1.getJSONObject("nbr");
                    if(jobject2.has("value")){
                        medicalProfile.setTel1(jobject2.getString("value"));
                    }
                }
            }
            if(jsonObject.has("dob")){
                JSONObject jobject1=jsonObject.getJSONObject("dob");
                if(jobject1.has("value")){
                    medicalProfile.setDob(jobject1.getString("value"));
                }

            }
            if(jsonObject.has("name")){
                JSONObject jobject1=jsonObject.getJSONObject("name");
                if(jobject1.has("value")){
                    medicalProfile.setNric_name(jobject1.getString("value"));
                }

            }
            if(jsonObject.has("residentialStatus")){
                JSONObject jobject1=jsonObject.getJSONObject("residentialStatus");
                if(jobject1.has("desc")){
                    // The comparisons ignore case: citizen maps to 0, PR maps to 1, and any other
                    // description, including an empty one, maps to 3. The value 2 is never set
                    // here.
                    if(jobject1.getString("desc").equalsIgnoreCase("citizen")){
                        medicalProfile.setNric_type(0);
                    }
                    else if(jobject1.getString("desc").equalsIgnoreCase("PR")){
                        medicalProfile.setNric_type(1);
                    }
                    else {
                        medicalProfile.setNric_type(3);
                    }
                }

            }
            if(jsonObject.has("nric")){
                JSONObject jobject1=jsonObject.getJSONObject("nric");
                if(jobject1.has("value")){
                    medicalProfile.setNric(jobject1.getString("value"));
                }

            }
            if(jsonObject.has("email")){
                JSONObject jobject1=jsonObject.getJSONObject("email");
                if(jobject1.has("value")){
                    medicalProfile.setEmail(jobject1.getString("value"));
                }

            }
            if(jsonObject.has("sex")){
                JSONObject jobject1=jsonObject.getJSONObject("sex");
                if(jobject1.has("desc")){
                    // ProfileUtil converts the description text into the profile's own value,
                    // using the Context.
                    medicalProfile.setGender(ProfileUtil.setGender(_vcontext,jobject1.getString("desc")));
                }

            }

            if(jsonObject.has("marital")){
                JSONObject jobject1=jsonObject.getJSONObject("marital");
                if(jobject1.has("desc")){
                    medicalProfile.setMarried_staus(ProfileUtil.setMaritalStatus(_vcontext,jobject1.getString("desc")));
                }

            }
            if(jsonObject.has("nationality")){
                JSONObject jobject1=jsonObject.getJSONObject("nationality");
                if(jobject1.has("desc")){
                    medicalProfile.setNationality(ProfileUtil.setNationality(_vcontext,jobject1.getString("desc")));
                }
            }
            // islocal stays false when address, country or its desc is absent.
            if(jsonObject.has("address")){
                JSONObject jsoncountry=jsonObject.getJSONObject("address");
                // A Singapore or blank country marks the address as local
                if(jsoncountry.has("country")){
                    JSONObject jobject2=jsoncountry.getJSONObject("country");
                    if(jobject2.has("desc")){
                        if(jobject2.getString("desc").equalsIgnoreCase("SINGAPORE")){
                            islocal=true;
                        }
                        else  if(jobject2.getString("desc").equalsIgnoreCase("")){
                            islocal=true;
                        }
                    }
                }
                if(jsoncountry.has("building")){
                    JSONObject jobject2=jsoncountry.getJSONObject("building");
                    if(jobject2.has("value")){
                        medicalProfile.setBuilding_name(jobject2.getString("value"));
                    }

                }
                if(jsoncountry.has("unit")){
                    JSONObject jobject2=jsoncountry.getJSONObject("unit");
                    if(jsoncountry.has("floor")){
                        JSONObject jobject3=jsoncountry.getJSONObject("floor");
                        // The unit number is written only when the unit is non-empty and both unit
                        // and floor carry a value key. With unit "12" and floor "05" the result is
                        // "#05-12". With floor "" it is "#12". An empty unit leaves unit_no unset
                        // whatever the floor is, and a missing floor key skips the unit entirely.
                        if(jobject2.has("value") && jobject3.has("value") && !jobject2.getString("value").equalsIgnoreCase("")){
                            medicalProfile.setUnit_no("#"+jobject2.getString("value"));
                            if(!jobject3.getString("value").equalsIgnoreCase("")){
                                medicalProfile.setUnit_no("#"+jobject3.getString("value")+"-"+jobject2.getString("value"));
                            }
                        }
                    }

                }
                if(jsoncountry.has("street")){
                    JSONObject jobject2=jsoncountry.getJSONObject("street");
                    if(jobject2.has("value")){
                        medicalProfile.setStreet(jobject2.getString("value"));
                    }

                }
                if(jsoncountry.has("block")){
                    JSONObject jobject2=jsoncountry.getJSONObject("block");
                    if(jobject2.has("value")){
                        medicalProfile.setBlock_no(jobject2.getString("value"));
                    }

                }
                if(jsoncountry.has("postal")){
                    JSONObject jobject2=jsoncountry.getJSONObject("postal");
                    if(jobject2.has("value")){
                        medicalProfile.setPostal_code(jobject2.getString("value"));
                    }

                }

            }
        }
        catch (JSONException je){
            // Any failure during mapping reports an empty code with the default message. The
            // return keeps onSuccess from also firing.
            je.printStackTrace();
            callback.onFail("",_vcontext.getString(R.string.default_errormessage));
            return;
        }
        catch (Exception ex){
            ex.printStackTrace();
            callback.onFail("",_vcontext.getString(R.string.default_errormessage));
            return;
        }

        // onSuccess runs in its own try, so an exception thrown by the caller's handler is caught
        // and reported as onFail. A caller can therefore see onSuccess followed by onFail.
        try
        {
                callback.onSuccess("Ok",medicalProfile,islocal);
        }
        catch (Exception ex){
            ex.printStackTrace();
            callback.onFail("",_vcontext.getString(R.string.default_errormessage));
        }
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The error body is decoded as UTF-8 and passed to getError. With no response
                    // or no body, a toast is shown and onFail receives the default code.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {

                            String body = new String(error.networkResponse.data, "UTF-8");
                            getError(body,callback);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(_vcontext,_vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }

                }
                catch (Exception ex){
                    // Exceptions raised here, including ones thrown by the callback, are only
                    // logged, and no further callback runs.
                    ex.printStackTrace();
                }

            }
        };
    }
    /**
     * The defaults are assigned first, so a body that is not JSON, or that lacks fields, still
     * produces a code and message. A top-level Message wins, and Data is read only when Message is
     * absent. For example, {"Data":{"ErrorCode":"E1","ErrorMessage":"Bad"}} gives
     * onFail("E1","Bad").
     */
    public void getError(String errres,final VolleyCallback callback){
        String errstatuscodes=_vcontext.getString(R.string.default_errorcode);;
        String errmsg=_vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject obj = new JSONObject(errres);
            // The presence test uses the literal key, but the read uses the key named by the
            // StatusCode string resource. A read that throws lands in the catch, which reports
            // whatever values were gathered so far.
            if (obj.has("StatusCode"))
                errstatuscodes = obj.getString(_vcontext.getString(R.string.StatusCode));

            if (obj.has("Message"))
                errmsg = obj.getString(_vcontext.getString(R.string.Message));
            else if(obj.has("Data")){
                JSONObject jdata=obj.getJSONObject("Data");
                if(jdata.has("ErrorCode")){errstatuscodes=jdata.getString("ErrorCode");}
                if(jdata.has("ErrorMessage")){ errmsg=jdata.getString("ErrorMessage");}

            }
            callback.onFail(errstatuscodes,errmsg);
        }catch (Exception ex){
            ex.printStackTrace();
            callback.onFail(errstatuscodes,errmsg);
        }

    }
}
