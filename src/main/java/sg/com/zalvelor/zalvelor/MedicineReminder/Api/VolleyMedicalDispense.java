/*
 * Posts the member's dispense request with the access token and turns a successful reply into a
 * list of MedicalItem objects, one per element of the reply's Data array. A reply counts as
 * successful only when its Status is OK, ignoring case, and Data is an array. Any other reply is
 * handed, as text, to reportError together with the callback's onFail. Request failures go to
 * onFail directly.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;

/**
 * The medicines the clinics dispensed to the member (body: RequestMedicalDispense, {"ID": member
 * id}), read into MedicalItems, one per medicine of a visit.
 */
public class VolleyMedicalDispense extends MasterVolley {
    /**
     * Tag passed along with the request to postForReply.
     */
    private String Tag_json_obj = "_req_medical_dispense";

    public VolleyMedicalDispense(Context context) {
        super(context);
    }

    public void GetMedicalDispense(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        postForReply("https://services.example/api/Medical/getMedicalDispense", body, accesstoken, Tag_json_obj,
                response -> {
                    JSONArray data = response.optJSONArray("Data");
                    // Both checks are needed: an OK status without a Data array would otherwise
                    // leave data null for the loop.
                    if (!response.optString("Status").equalsIgnoreCase("OK") || data == null) {
                        reportError(context, response.toString(), callback::onFail);
                        return;
                    }
                    ArrayList<MedicalItem> items = new ArrayList<>();
                    // An empty Data array still succeeds, with an empty list.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject m = data.optJSONObject(i);
                        MedicalItem item = new MedicalItem();
                        // optString gives an empty string for a missing key, so absent fields
                        // become empty rather than null. The reminder flag stays 0 because the
                        // reply carries no reminder state.
                        item.setVisitno(m.optString("visitNo"));
                        item.setClinicid(m.optString("clinicID"));
                        item.setId(m.optString("id"));
                        item.setItemno(m.optString("itemNo"));
                        item.setMedicalType(m.optString("medicalType"));
                        item.setMedicalCode(m.optString("medicalCode"));
                        item.setMedicalName(m.optString("medicalName"));
                        item.setMedicalUsage(m.optString("medicalUsage"));
                        item.setMedicalDosage(m.optString("medicalDosage"));
                        item.setMedicalDosageUnit(m.optString("medicalDosageUnit"));
                        item.setMedicalFreq(m.optString("medicalFreq"));
                        item.setMedicalFreqCode(m.optString("medicalFreqCode"));
                        item.setMedicalTotalQty(m.optString("medicalTotalQty"));
                        item.setMedicalTotalQtyUnit(m.optString("medicalTotalQtyUnit"));
                        item.setPreCaution1(m.optString("preCaution1"));
                        item.setPreCaution2(m.optString("preCaution2"));
                        item.setPreCaution3(m.optString("preCaution3"));
                        items.add(item);
                    }
                    callback.onSuccess(items);
                }, callback::onFail);
    }

    /**
     * Results come back through this interface; onFail receives an error code and a message.
     */
    public interface VolleyCallback {
        void onSuccess(ArrayList<MedicalItem> items);

        void onFail(String errorcode, String errormessage);
    }
}
