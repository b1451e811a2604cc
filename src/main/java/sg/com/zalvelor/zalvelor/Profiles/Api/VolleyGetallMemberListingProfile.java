/*
 * Requests the member's account with the access token. When the response's Status is OK in any
 * case and it has Data, saveMember writes the account to the preferences and upserts each profile
 * into the device table, and only then does onSuccess receive the Data object as text. A response
 * without that status or Data is reported through MasterVolley.reportError, and a malformed one
 * gives the default error code and message. Because storage happens first, a caller's onSuccess
 * can read the saved values.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

/**
 * Fetches the logged-in member's account and every medical profile they keep, stores the account
 * in the preferences (member id, logged in, verified, main mobile and e-mail) and the profiles on
 * the device (DBMedProfile).
 */
public class VolleyGetallMemberListingProfile {
    Context _vcontext;
    private String Tag_json_obj = "_req_member_profiles";

    public VolleyGetallMemberListingProfile(Context context) {
        this._vcontext = context;
    }

    public void GetallMemberprofileRequest(final String accesstoken, final VolleyCallback callback) {
        MasterVolley.send("https://services.example/api/Profile/getAllMemberListingProfile", null, accesstoken, Tag_json_obj,
                createMyReqSuccessListener(callback),
                error -> MasterVolley.reportError(_vcontext, error, callback::onFail));
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject resultjson, VolleyCallback callback) {
        try {
            if (resultjson.optString("Status").equalsIgnoreCase("OK") && resultjson.has("Data")) {
                JSONObject data = resultjson.getJSONObject("Data");
                saveMember(data);
                callback.onSuccess(data.toString());
            } else {
                MasterVolley.reportError(_vcontext, resultjson.toString(), callback::onFail);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }

    private void saveMember(JSONObject data) throws JSONException {
        // memberID, countryCode, countryISOCode, mobile, isVerified and profiles are required;
        // email, medGroup and sector fall back to "" when absent.
        String memberId = data.getString("memberID");
        int countryCode = data.getInt("countryCode");
        String isoCode = data.getString("countryISOCode");
        String mobile = data.getString("mobile");
        String code = String.valueOf(countryCode);
        // The dialling code is cut off the front when present: countryCode 65 with mobile
        // 6591234567 stores 91234567, while a mobile that does not start with 65 is kept whole.
        if (mobile.startsWith(code)) {
            mobile = mobile.substring(code.length());
        }
        SharedPreferences preferences = _vcontext.getSharedPreferences(_vcontext.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // The editor is only built here; nothing is written until every profile below has parsed.
        SharedPreferences.Editor editor = preferences.edit()
                .putString(_vcontext.getString(R.string.pref_login_memberId), memberId)
                .putBoolean(_vcontext.getString(R.string.pref_is_logged_in), true)
                .putBoolean(_vcontext.getString(R.string.pref_is_account_verified), data.getBoolean("isVerified"))
                .putString(_vcontext.getString(R.string.pref_main_user_data_hp), mobile)
                .putString(_vcontext.getString(R.string.pref_main_user_data_hp_iso), isoCode)
                .putInt(_vcontext.getString(R.string.pref_main_user_data_hp_code), countryCode)
                .putString(_vcontext.getString(R.string.pref_main_user_data_email), data.optString("email"))
                .putString(_vcontext.getString(R.string.pref_login_medgroup), data.optString("medGroup"))
                .putString(_vcontext.getString(R.string.pref_login_sector), data.optString("sector"));

        DBMedProfile dbMedProfile = new DBMedProfile(_vcontext);
        JSONArray profiles = data.getJSONArray("profiles");
        List<MedicalProfile> parsed = new ArrayList<>();
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject json = profiles.getJSONObject(i);
            JSONObject address = json.getJSONObject("Address");
            JSONObject contact = json.getJSONObject("Contact");
            String relation = json.getString("Relationship");
            // The local id is the profile's position counted from 1, clinic id and patient type
            // are 0, and member is 1 only for Relationship "0", which is the row
            // DBMedProfile.getOwnMedProfile finds.
            parsed.add(new MedicalProfile(i + 1, 0, json.getInt("NricType"),
                    json.getString("Nric"), json.getString("FullName"), json.getInt("Sex"),
                    json.getInt("Language"), json.getString("Nationality"), json.getString("DateOfBirth"),
                    address.getString("Block"), address.getString("Street"), address.getString("Building"),
                    address.getString("UnitNo"), address.getString("PostalCode"), contact.getString("Mobile"),
                    contact.getString("Tel1"), contact.getString("Email"), json.getString("Allergy"), memberId,
                    relation, json.getInt("Marital"), relation.equals("0") ? 1 : 0, 0,
                    contact.getString("countryisocode"), contact.getInt("CountryCode"),
                    address.getString("Address1"), address.getString("Address2"),
                    address.getString("Address3"), address.getString("Address4")));
        }
        // Applied after the parse loop, so a JSONException in any profile leaves both the
        // preferences and the table untouched.
        editor.apply();
        // Each profile replaces the row with its NRIC and member id, or is added if there is none;
        // rows already stored but absent from the response are kept.
        for (MedicalProfile profile : parsed) {
            dbMedProfile.updateMedicalProfile(profile);
        }
    }

    public interface VolleyCallback {
        void onSuccess(String json);

        void onFail(String errorCode, String errorMessage);
    }
}
