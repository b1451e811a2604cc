/*
 * Sends the caller's JSON body with the access token to the lab result chart URL through
 * MasterVolley's post. On success the reply is turned into a ResponseChartResult before the
 * callback runs; failures go to onFail unchanged.
 */
package sg.com.zalvelor.zalvelor.LabResult.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.LabResult.Entities.LabResultChart;
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseChartResult;

/**
 * One lab test's values for a profile between two dates (RequestLabResultChart), read into a
 * ResponseChartResult with one LabResultChart per value.
 */
public class VolleyLabResultChart extends MasterVolley {
    /**
     * Passed to post as this request's tag.
     */
    private String Tag_json_obj = "_req_labresultchart";

    public VolleyLabResultChart(Context context) {
        super(context);
    }

    public void GetLabResultChartRequest(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post(Constant.URL_labresultChart, body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(readChart(data)), callback::onFail);
    }

    private static ResponseChartResult readChart(JSONObject data) {
        ArrayList<LabResultChart> values = new ArrayList<>();
        // A reply without "resultlist" gives an empty list of values, not an error.
        JSONArray list = data.optJSONArray("resultlist");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject v = list.optJSONObject(i);
            // Fields are read with optString, so a missing one becomes "". VisitNo is checked with
            // has because optLong would give 0 for a missing key; null is passed instead.
            values.add(new LabResultChart(v.optString("LabNo"), v.optString("RequestDate"), v.optString("ReportDate"),
                    v.optString("ClinicCode"), v.optString("result"), v.optString("RefRange"), v.optString("RangeCode"),
                    v.optString("Comment"), v.has("VisitNo") ? v.optLong("VisitNo") : null, v.optString("status"),
                    v.optString("LabCompany"), v.optString("ReceivedDate"), v.optString("FlagDL"), v.optString("PCNO")));
        }
        // Missing header fields likewise become "", and a missing NRIC_Type becomes 0.
        return new ResponseChartResult(data.optString("patientid"), data.optInt("NRIC_Type"), data.optString("PName"),
                data.optString("LoincCode"), data.optString("LabCode"), data.optString("TestName"), data.optString("UOM"), values);
    }

    public interface VolleyCallback {
        void onSuccess(ResponseChartResult chart);

        void onFail(String errorcode, String errormessage);
    }
}
