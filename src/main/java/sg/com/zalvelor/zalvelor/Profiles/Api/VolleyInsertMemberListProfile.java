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

/**
 * Adds a medical profile to the logged-in member's account (the list that
 * VolleyGetallMemberListingProfile fetches).
 */
public class VolleyInsertMemberListProfile extends MasterVolley {
    Context _vcontext;
    private String Tag_json_obj = "_req_insert_member_profile";

    public VolleyInsertMemberListProfile(Context context) {
        super(context);
        this._vcontext = context;
    }

    public void GetInsertMemberprofileRequest(JSONObject body, final String accesstoken, final VolleyCallback callback) {
        showDialog();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://services.example/api/Profile/insertMemberListingProfile", body,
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
        void onSuccess(String message);

        void onFail(String code, String message);
    }
}
