package sg.com.zalvelor.zalvelor.Profiles.Api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.R;

/**
 * The countries a mobile number can be registered in, with their dialling codes.
 */
public class VolleyCountryCode {
    Context _vcontext;
    private String Tag_json_obj = "_req_country_code";

    public VolleyCountryCode(Context context) {
        this._vcontext = context;
    }

    public void GetCountryCodeJsonData(final VolleyCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://services.example/SharedServices/api/shared/getCountryCode", null,
                createMyReqSuccessListener(callback), createMyReqErrorListener(callback)) {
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
                ArrayList<CountryCode> codes = new ArrayList<>();
                try {
                    JSONArray data = response.getJSONArray("Data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject code = data.getJSONObject(i);
                        codes.add(new CountryCode(code.getString("ISOCode"), code.getInt("CountryCode"), code.getString("CountryName")));
                    }
                    callback.onSuccess(codes);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        getError(new String(error.networkResponse.data, "UTF-8"), callback);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    public void getError(String error, VolleyCallback callback) {
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(error);
            if (jsonObject.has("StatusCode")) {
                errorcode = jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (jsonObject.has("Message")) {
                errormessage = jsonObject.getString(_vcontext.getString(R.string.Message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        callback.onFail(errorcode, errormessage);
    }

    public interface VolleyCallback {
        void onSuccess(ArrayList<CountryCode> codes);

        void onFail(String errorCode, String errorDesc);
    }
}
