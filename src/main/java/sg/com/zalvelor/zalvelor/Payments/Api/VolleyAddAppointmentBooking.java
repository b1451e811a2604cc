package sg.com.zalvelor.zalvelor.Payments.Api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;

/**
 * Books a doctor's time slot without a deposit (RequestAddBookingApptJson); the reply gives the
 * appointment number and a message for the member.
 */
public class VolleyAddAppointmentBooking extends MasterVolley {
    Context _vcontext;
    private String Tag_json_obj = "_req_add_appt_booking";

    public VolleyAddAppointmentBooking(Context context) {
        super(context);
        this._vcontext = context;
    }

    public void BookAppt(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        showDialog();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/services/api/appointment/addAppointmentBooking", body,
                response -> {
                    hideDialog();
                    JSONObject data = response.optJSONObject("Data");
                    if (response.optString("Status").equalsIgnoreCase("OK") && data != null) {
                        callback.onSuccess(data.optString("apptNo"), data.optString("Message"));
                    } else {
                        MasterVolley.reportError(_vcontext, response.toString(), callback::onFail);
                    }
                },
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

    public interface VolleyCallback {
        void onSuccess(String apptNo, String message);

        void onFail(String errorCode, String errorMessage);
    }
}
