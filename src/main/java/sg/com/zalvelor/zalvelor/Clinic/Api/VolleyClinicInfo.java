/*
 * Fetches clinics from the clinic service and writes each one into the device's clinic table.
 * GetClinicJson asks for every clinic and GetClinicbyidJson for one id, and both go through send,
 * which saves the reply's Data array and reports back through VolleyCallback. Only the full
 * download sets the clinic-download preference flag, and only after its whole loop has saved.
 */
package sg.com.zalvelor.zalvelor.Clinic.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;

/**
 * The group's clinics from the clinic service, stored on the device (DBClinicInfo): all of them,
 * after which the clinic-download flag is set, or one clinic again by its id.
 */
public class VolleyClinicInfo {
    Context _vcontext;
    private String Tag_json_obj = "_req_clinic_info";

    public VolleyClinicInfo(Context context) {
        this._vcontext = context;
    }

    public void GetClinicJson(final VolleyCallback callback) {
        send("https://services.example/api/Clinic/getAllClinic", new JSONObject(), true, callback);
    }

    public void GetClinicbyidJson(String clinicId, final VolleyCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // If put threw, the error is only printed and the request still goes out, without
            // clinicID.
            body.put("clinicID", clinicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("https://services.example/api/Clinic/getClinicByID", body, false, callback);
    }

    private void send(String url, JSONObject body, boolean all, final VolleyCallback callback) {
        // Hands the request to MasterVolley.send; failures go to MasterVolley.reportError with
        // onFail as the place to report them.
        MasterVolley.send(url, body, null, Tag_json_obj,
                response -> {
                    try {
                        // A reply without a Data array, or an element missing any field read
                        // below, throws JSONException and ends in onFail. Clinics saved before
                        // that element stay in the table.
                        saveClinics(response.getJSONArray("Data"));
                        // Reached only when every clinic was saved, so a failed download leaves
                        // the flag unset.
                        if (all) {
                            _vcontext.getSharedPreferences(_vcontext.getString(R.string.preference_constant), Context.MODE_PRIVATE)
                                    .edit().putBoolean(_vcontext.getString(R.string.pref_permanent_clinic_download_flag), true).apply();
                        }
                        callback.onSuccess(true);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }
                }, error -> MasterVolley.reportError(_vcontext, error, callback::onFail));
    }

    private void saveClinics(JSONArray data) throws JSONException {
        DBClinicInfo dbClinicInfo = new DBClinicInfo(_vcontext);
        for (int i = 0; i < data.length(); i++) {
            JSONObject c = data.getJSONObject(i);
            ClinicInfo clinic = new ClinicInfo();
            clinic.set_id(c.getInt("clinicID"));
            clinic.set_name(c.getString("clinicName"));
            clinic.setHecode(c.getString("heCode"));
            clinic.setClinic_address(new ClinicInfo.Address(c.getString("blockNo"), c.getString("unitNo"),
                    c.getString("street"), c.getString("building"), c.getString("postalCode")));
            clinic.setClinic_location(new ClinicInfo.Location(c.getDouble("latitude"), c.getDouble("longitude")));
            clinic.set_isQueueEnabled(c.getBoolean("isQueueEnabled"));
            clinic.setIsTelemed(c.getString("isTelemed"));
            // addClinicInfo updates the row with this id or inserts it, so downloading again
            // refreshes clinics and keeps each stored bookmark.
            dbClinicInfo.addClinicInfo(clinic);
        }
    }

    public interface VolleyCallback {
        void onSuccess(boolean result);

        void onFail(String errorCode, String errorMessage);
    }
}
