/*
 * Posts the page request with the access token, turns each row of the response's vitalSigns array
 * into a VitalSign, and hands the whole list to the callback with the result "Ok"; failures go
 * straight to onFail.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;

/**
 * A page of a profile's vital-sign records (RequestVSign: NRIC, mobile, offset), newest first; an
 * empty page when there are no more.
 */
public class VolleyVSign extends MasterVolley {
    private String Tag_json_obj = "_req_vsign_list";

    public VolleyVSign(Context context) {
        super(context);
    }

    public void GetVSignRequest(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://services.example/api/vitalSign/getVitalSign", body, accesstoken, Tag_json_obj, data -> {
            ArrayList<VitalSign> list = new ArrayList<>();
            JSONArray rows = data.optJSONArray("vitalSigns");
            // A response without the array gives an empty list rather than a failure, because the
            // null check stops the loop before the first row.
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject r = rows.optJSONObject(i);
                // Each reading missing from a row defaults to 0, which the list and detail screens
                // treat as not taken; diastolic is read under BP_diastolicc, the same name the
                // insert screen uses for its meter field.
                VitalSign vs = new VitalSign(r.optLong("vid"), r.optString("patientNric"), r.optString("mobile"),
                        r.optString("entrydate"), r.optString("entrytime"), r.optDouble("weight", 0),
                        r.optDouble("BP_systolic", 0), r.optDouble("BP_diastolicc", 0), r.optDouble("pulse_rate", 0),
                        r.optDouble("sugar_hypo", 0), r.optString("eat"), r.optString("exercise"));
                vs.setBodytemp(r.optDouble("temperature", 0));
                vs.setSpo2(r.optDouble("spo2", 0));
                list.add(vs);
            }
            callback.onSuccess("Ok", list);
        }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String result, ArrayList<VitalSign> list);

        void onFail(String errorCode, String errorMsg);
    }
}
