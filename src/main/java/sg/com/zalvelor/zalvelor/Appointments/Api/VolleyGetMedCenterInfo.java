/*
 * Sends an authorized JSON POST for medical-center data through the app's shared Volley queue and
 * hands the outcome to a caller-supplied VolleyCallback. GetMedCenterInfo builds the request and
 * attaches two listeners. The success listener passes the body to setTvResultText, which maps each
 * element of the "Data" array to an MWMedCenterList with getMedCenterObject. The error listener
 * reports the server's message or shows a toast. Each path invokes the callback at most once per
 * request, and some paths invoke it not at all.
 */
package sg.com.zalvelor.zalvelor.Appointments.Api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Appointments.Models.MWMedCenterList;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestGetMedCenterJson;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetMedCenterInfo {
    /**
     * Passed with every request to the shared queue, so all calls from this class carry the same
     * tag.
     */
    private String Tag_json_obj = "_req_get_med_center_info";
    Context context;
    RequestGetMedCenterJson objgetmedcenter;

    public VolleyGetMedCenterInfo(Context context, RequestGetMedCenterJson objreqjson) {
        this.context = context;
        this.objgetmedcenter = objreqjson;
    }

    /**
     * usertoken is sent unchanged as the Authorization header and param becomes the POST body.
     * Results reach the caller only through callback; an exception while building the request is
     * printed and the callback never fires.
     */
    public void GetMedCenterInfo(final String usertoken, JSONObject param, final VolleyGetMedCenterInfo.VolleyCallback callback) {
        try {
            String url = "https://api.example/QueueServices/api/queue/getMedCenter";
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url, param, createMyReqSuccessListener(callback),
                    createMyReqErrorListener(callback)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                    headers.put("Authorization", usertoken);
                    return headers;
                }
                @Override
                public String getBodyContentType() {
                    return "APPLICATION/json; charset=utf-8";
                }
            };
            // Arguments are timeout, retry count and backoff multiplier; zero retries means the
            // request is attempted exactly once.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
            AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("getmedcenter", response.toString());
                setTvResultText(response, callback);
            }
        };
    }

    /**
     * onSuccess fires only when Status equals "OK" ignoring case and Data is present. For example,
     * {"Status":"ok","Data":[]} yields onSuccess with an empty list. Any other case falls through
     * to the Message check, and if Message is also absent no callback runs. If Data is not an
     * array, getJSONArray throws, the exception is printed, and again no callback runs.
     */
    public void setTvResultText(JSONObject response, VolleyCallback callback) {
        try {
            ArrayList<MWMedCenterList> objMedCenter = new ArrayList<MWMedCenterList>();
            if (response.has("Status")) {
                String status = response.getString("Status");
                if (status.equalsIgnoreCase("OK")) {
                    if (response.has("Data")) {
                        JSONArray data = response.getJSONArray("Data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                // Every element must be a JSON object; one non-object element
                                // throws and aborts the whole parse before onSuccess.
                                objMedCenter.add(getMedCenterObject(data.getJSONObject(i)));
                            }
                        }
                        callback.onSuccess(status, objMedCenter);
                        return;
                    }
                }
            }

            // This check is separate from the status check and is only reached when onSuccess
            // did not run above.
            if (response.has("Message")) {
                callback.onFail("Error", response.getString("Message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A response body is decoded as UTF-8 and must parse as JSON. Its Message is
                    // reported, or the raw text when Message is missing, e.g. {"Code":1} is passed
                    // through as-is. A non-JSON body throws into the outer catch and the callback
                    // is skipped.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String errorStringResponse = new String(error.networkResponse.data, "UTF-8");
                            callback.onFail("error", new JSONObject(errorStringResponse).optString("Message", errorStringResponse));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no response body, such as a timeout or no connection, only a toast
                        // appears and the caller is never notified.
                        Toast.makeText(context, context.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Copies each known key only when present; getString turns numbers and booleans into text.
     * Absent keys keep the model's defaults. If a read throws, fields set before it are kept and
     * the partly filled object is still returned.
     */
    public MWMedCenterList getMedCenterObject(JSONObject Jobject) {
        MWMedCenterList objMedCenterList = new MWMedCenterList();
        try {
            if (Jobject.has("ClinicGroup")) {
                objMedCenterList.setClinicGroup(Jobject.getString("ClinicGroup"));
            }
            if (Jobject.has("ClinicCode")) {
                objMedCenterList.setClinicCode(Jobject.getString("ClinicCode"));
            }
            if (Jobject.has("MedCenter")) {
                objMedCenterList.setMedCenter(Jobject.getString("MedCenter"));
            }
            if (Jobject.has("Tel")) {
                objMedCenterList.setTel(Jobject.getString("Tel"));
            }
            if (Jobject.has("WeekdayOperatingHours")) {
                objMedCenterList.setWeekdayOperatingHours(Jobject.getString("WeekdayOperatingHours"));
            }
            if (Jobject.has("WeekendOperatingHours")) {
                objMedCenterList.setWeekendOperatingHours(Jobject.getString("WeekendOperatingHours"));
            }
            if (Jobject.has("Address")) {
                objMedCenterList.setAddress(Jobject.getString("Address"));
            }
            if (Jobject.has("Transport")) {
                objMedCenterList.setTransport(Jobject.getString("Transport"));
            }
            if (Jobject.has("AddedToQ")) {
                objMedCenterList.setAddedToQ(Jobject.getString("AddedToQ"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objMedCenterList;
    }

    /**
     * onFail receives "Error" as status for parsed server replies and "error" for transport
     * failures, so compare without case if needed.
     */
    public interface VolleyCallback {
        void onSuccess(String status, ArrayList<MWMedCenterList> mwMedCenterList);

        void onFail(String status, String message);

    }
}
