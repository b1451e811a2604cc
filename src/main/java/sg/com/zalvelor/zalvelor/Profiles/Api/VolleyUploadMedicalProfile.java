package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;

/**
 * Sends a medical profile to a clinic (the body is RequestJsonMedicalProfileUpload: the clinic
 * by encrypted id and HE code, the person, and the ways the clinic may reach them).
 */
public class VolleyUploadMedicalProfile extends MasterVolley {
    Context _vcontext;
    /** The clinic and the profile the upload is for. */
    String clinicName;
    MedicalProfile profile;
    private String Tag_json_obj = "_req_upload_medical_profile";

    public VolleyUploadMedicalProfile(Context context, String clinicName, MedicalProfile profile) {
        super(context);
        this._vcontext = context;
        this.clinicName = clinicName;
        this.profile = profile;
    }

    public void PostUploaddProfileJson(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        showDialog();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://records.example/services/api/patientInfo/uploadMedicalProfile", body,
                createMyReqSuccessListener(callback),
                error -> {
                    hideDialog();
                    MasterVolley.reportError(_vcontext, error, callback::onFail);
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideDialog();
                JSONObject data = response.optJSONObject("Data");
                if (response.optString("Status").equalsIgnoreCase("OK") && data != null) {
                    callback.onSuccess(data.optString("Message"));
                } else {
                    MasterVolley.reportError(_vcontext, response.toString(), callback::onFail);
                }
            }
        };
    }

    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String code, String message);
    }
}
