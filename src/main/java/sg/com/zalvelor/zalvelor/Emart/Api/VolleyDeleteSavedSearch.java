/*
 * Deletes a saved search with a Volley JSON POST queued on the AppController queue, outside
 * EmartApi. DeleteSavedSearchRequest wires two listeners: a parsed reply goes to
 * setvolleyResultText, and a failed request goes to the error listener. Both paths send non-OK
 * results to getError, which picks an error code and message and calls onFail. The constructor's
 * Context is kept for resource strings and toasts, so it must stay usable while a request is in
 * flight.
 */
package sg.com.zalvelor.zalvelor.Emart.Api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.R;

/**
 * Sends the delete-saved-search request through Volley rather than EmartApi. Results go to a
 * VolleyCallback; a failure with no response body also shows a toast.
 */
public class VolleyDeleteSavedSearch {

    Context _vcontext;
    /**
     * Passed with each request to AppController.addToRequestQueue; every instance uses this same
     * value.
     */
    private String Tag_json_obj = "_req_delete_request";

    public VolleyDeleteSavedSearch(Context context) {
        _vcontext = context;
    }

    //request to delete saved search
    public void DeleteSavedSearchRequest(JSONObject jsonObject, final String accesstoken, final VolleyDeleteSavedSearch.VolleyCallback volleyCallback) {
        String Url = "https://api.example/EMartServices/api/emart/deleteSavedSearch";
        // The anonymous subclass adds the token as the Authorization header exactly as given, with
        // no prefix, and declares a JSON body type.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Url, jsonObject, createMyReqSuccessListener(volleyCallback), createMyReqErrorListener(volleyCallback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // Retries are set to 0, so the request is attempted once; 0 is also passed as the initial
        // timeout in milliseconds.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    //callback for volley success response
    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyDeleteSavedSearch.VolleyCallback volleyCallback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, volleyCallback);
            }
        };
    }

    //setting volley success result text
    public void setvolleyResultText(JSONObject resultjson, VolleyDeleteSavedSearch.VolleyCallback volleyCallback) {
        try {
            // getString throws if Status is absent, and for an OK status getJSONObject throws if
            // Data is absent. The catch below only logs, so in those cases neither callback runs.
            String statuscode = resultjson.getString("Status");
            String message = "";
            // A status other than OK is passed to onFail through getError. OK reaches onSuccess,
            // with an empty message when Data has no Message.
            if (statuscode.equalsIgnoreCase("OK")) {
                JSONObject data = resultjson.getJSONObject("Data");
                if (data.has("Message")) {
                    message = data.getString("Message");
                }
                volleyCallback.onSuccess(message);
            } else {
                getError(resultjson.toString(), volleyCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //callback for volley failure response
    private Response.ErrorListener createMyReqErrorListener(final VolleyDeleteSavedSearch.VolleyCallback volleyCallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A server error can be read only from a response body. Without one, such as
                    // when no connection is made, a toast is shown and onFail gets the default
                    // error code.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String body = null;
                            //get response body and parse with appropriate encoding
                            try {
                                // Decodes the body as UTF-8 and lets getError extract the code and
                                // message; a body that is not JSON makes getError fall back to the
                                // defaults.
                                body = new String(error.networkResponse.data, "UTF-8");
                                getError(body, volleyCallback);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        volleyCallback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //get error
    public void getError(String body, VolleyDeleteSavedSearch.VolleyCallback volleyCallback) {
        // Starts from the default code and message so onFail still gets values when the body is
        // not JSON or lacks every expected field.
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormessage = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("StatusCode")) {
                errorcode = jsonObject.getString(_vcontext.getString(R.string.StatusCode));
            }
            // A top-level Message wins, and Data is then not read at all, so Data.ErrorCode is
            // ignored as well. Example:
            // {"Status":"FAIL","Data":{"ErrorCode":"E12","ErrorMessage":"Not found"}} has neither
            // StatusCode nor Message, so onFail receives E12 and Not found.
            if (jsonObject.has("Message")) {
                errormessage = jsonObject.getString(_vcontext.getString(R.string.Message));
            } else if (jsonObject.has("Data")) {
                JSONObject data = jsonObject.getJSONObject("Data");
                if (data.has("ErrorCode")) {
                    errorcode = data.getString("ErrorCode");
                }
                if (data.has("ErrorMessage")) {
                    errormessage = data.getString("ErrorMessage");
                }
            }
            volleyCallback.onFail(errorcode, errormessage);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure still reports, with whatever code and message were set before the
            // exception.
            volleyCallback.onFail(errorcode, errormessage);
        }
    }

    /**
     * onSuccess receives Data.Message or an empty string; onFail receives a code and message from
     * getError or the connection-failure defaults.
     */
    public interface VolleyCallback {
        void onSuccess(String results);

        void onFail(String statuscode, String message);
    }
}
