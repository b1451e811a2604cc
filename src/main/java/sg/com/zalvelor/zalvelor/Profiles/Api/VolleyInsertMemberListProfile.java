/*
 * Posts the given profile body with the access token and passes the Message of the object that
 * post hands back to onSuccess, or "" when it has none; failures go straight to onFail.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Adds a medical profile to the logged-in member's account (the list that
 * VolleyGetallMemberListingProfile fetches).
 */
public class VolleyInsertMemberListProfile extends MasterVolley {
    private String Tag_json_obj = "_req_insert_member_profile";

    public VolleyInsertMemberListProfile(Context context) {
        super(context);
    }

    public void GetInsertMemberprofileRequest(JSONObject body, final String accesstoken, final VolleyCallback callback) {
        post("https://services.example/api/Profile/insertMemberListingProfile", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("Message")), callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String message);

        void onFail(String code, String message);
    }
}
