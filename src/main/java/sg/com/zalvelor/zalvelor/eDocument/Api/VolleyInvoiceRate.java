/*
 * Sends an invoice rating as a JSON POST through Volley and reports the outcome through
 * VolleyCallback. GetInvoiceRating builds the request and adds it to the shared queue from
 * AppController. On a response, setvolleyResultText passes the server message to onSuccess. On an
 * error, a response body goes to getError, which works out a code and message for onFail. With no
 * body, the user gets a toast and onFail gets the resource defaults. The stored Context supplies
 * the toast and every string resource.
 */
package sg.com.zalvelor.zalvelor.eDocument.Api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

public class VolleyInvoiceRate {
    /**
     * This tag goes with every request from this class when it is handed to AppController's queue.
     */
    private String Tag_json_obj = "_req_invoice_rating";
    Context _vcontext;

    public VolleyInvoiceRate(Context _vcontext) {
        this._vcontext = _vcontext;
    }

    /**
     * taskobj becomes the request body unchanged, and accesstoken is sent as the whole
     * Authorization header value, with no scheme prefix added here.
     */
    public void GetInvoiceRating(JSONObject taskobj, final String accesstoken, final VolleyCallback listener) {
        JsonObjectRequest taskRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/EHA_V4/v1/PaymentInvoice/updateRate", taskobj, createMyReqSuccessListener(listener), createMyReqErrorListener(listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }
            @Override
            public String getBodyContentType() {
                // The header map and the body type both declare JSON, so the body type and the
                // Content-Type header match.
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // Adding request to request queue
        taskRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0F));
        AppController.getInstance().addToRequestQueue(taskRequest, Tag_json_obj);

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback listener) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            setvolleyResultText(response, listener);

            }
        };
    }

    /**
     * Runs on the Volley response callback after a successful HTTP status.
     */
    public void setvolleyResultText(JSONObject response, VolleyCallback listener) {
        String StatusCode = "";
        String ErrorMessage = "";

        try {
            StatusCode = response.getString("Status");
            // onSuccess gets only Data.Message. If Status is anything other than "Ok", it gets an
            // empty string.
            if (StatusCode.equalsIgnoreCase("Ok")) {
                JSONObject outobj = response.getJSONObject("Data");
                if (outobj.has("IsSuccess")) {
                    StatusCode = outobj.getString("IsSuccess");
                }
                if (outobj.has("Message")) {
                    ErrorMessage = outobj.getString("Message");
                }
            }
            // A missing Status or Data makes getString or getJSONObject throw, which skips this
            // call. The catch below only logs, so in that case neither callback fires.
            listener.onSuccess(ErrorMessage);
        } catch (Exception jsonexp) {
            jsonexp.printStackTrace();
        }
    }
    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // An error that carries a body is parsed for onFail. With no body, the user
                    // sees a toast and onFail gets the resource defaults.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // The raw error bytes are decoded as UTF-8 before JSON parsing.
                            String data = new String(error.networkResponse.data, "UTF-8");
                            getError(data, listener);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        listener.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
    }
    /**
     * Starts from the resource defaults so that onFail always gets a code and a message. A
     * top-level Message wins, and Data is looked at only when that key is absent. For example,
     * {"Data":{"ErrorCode":"E1","ErrorMessage":"Bad input"}} leads to onFail("E1", "Bad input").
     */
    public void getError(String data,VolleyCallback listener){
        String StatusCode = _vcontext.getString(R.string.default_errorcode);
        String ErrorMessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject resobj = new JSONObject(data);
            if (resobj.has("StatusCode")) {
                StatusCode = resobj.getString(_vcontext.getString(R.string.StatusCode));
            }
            if (resobj.has("Message")) {
                ErrorMessage = resobj.getString(_vcontext.getString(R.string.Message));
            } else if (resobj.has("Data")) {
                JSONObject outobj = resobj.getJSONObject("Data");
                if (outobj.has("ErrorCode")) {
                    StatusCode = outobj.getString("ErrorCode");
                }
                if (outobj.has("ErrorMessage")) {
                    ErrorMessage = outobj.getString("ErrorMessage");
                }
            }

            listener.onFail(StatusCode, ErrorMessage);
        } catch (Exception exp) {
            exp.printStackTrace();
            listener.onFail(StatusCode, ErrorMessage);
        }

    }

    /**
     * Callers implement this interface. Each request ends in at most one of these two calls.
     */
    public interface VolleyCallback {
        void onSuccess(String result);

        void onFail(String ErrorCode, String Error);
    }

}
