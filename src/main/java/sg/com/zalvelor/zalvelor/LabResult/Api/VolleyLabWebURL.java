/*
 * Posts the caller's body with the access token to a fixed lab and radiology address, and returns
 * the reply's "LabURL" wrapped in a LabWebURLResponse; failures go straight to onFail.
 */
package sg.com.zalvelor.zalvelor.LabResult.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.LabResult.Models.LabWebURLResponse;

/**
 * Looks up where a lab or radiology report's file is (RequestLabResultWebURL); the reply gives its
 * URL (LabWebURLResponse).
 */
public class VolleyLabWebURL extends MasterVolley {
    private String Tag_json_obj = "_req_labrad_url";

    public VolleyLabWebURL(Context context) {
        super(context);
    }

    public void GetLabWebURL(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        // optString gives "" when the reply lacks "LabURL", so such a reply yields an empty URL,
        // not null.
        post("https://services.example/api/labRad/getLabRadURL", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(new LabWebURLResponse(data.optString("LabURL"))),
                callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(LabWebURLResponse response);

        void onFail(String errorcode, String errormessage);
    }
}
