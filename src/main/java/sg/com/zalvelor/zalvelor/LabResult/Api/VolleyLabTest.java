/*
 * Sends an authorised GET with no body to the lab-test endpoint and parses the reply's Data array
 * into LabTest objects for a VolleyCallback. GetLabTestRequest shows the dialog and queues the
 * request. A reply that Volley accepts goes to setvolleyResultText. That method reports onSuccess,
 * or sends the reply to getError when its Status is present but not OK. An error reply goes
 * through the error listener, which hands any body to getError. Unlike the other request classes
 * here, it logs the raw reply and the growing row count.
 */
package sg.com.zalvelor.zalvelor.LabResult.Api;

import android.app.ProgressDialog;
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

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.LabResult.Entities.LabTest;
import sg.com.zalvelor.zalvelor.R;

public class VolleyLabTest {

    /**
     * Tag under which the request is placed on the app-wide queue.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;
    /**
     * One non-cancelable dialog per instance; show and hide check isShowing, so calling either
     * twice is harmless.
     */
    private ProgressDialog pDialog;

    /**
     * Callers get either the status text with the parsed LabTest list, or an error code and
     * message.
     */
    public interface VolleyCallback {
        void onSuccess(String result, ArrayList<LabTest> _ArrayListLabTest);

        void onFail(String errorcode, String errormessage);
    }

    /**
     * The context provides the string resources and hosts the dialog and toast, so it must be able
     * to display a window.
     */
    public VolleyLabTest(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Only the token varies between calls; it goes into the Authorization header unchanged.
     */
    public void GetLabTestRequest(final String accesstoken, VolleyCallback callback) {
        showpDialog();
        final VolleyCallback volleyCallback = callback;
        String url = Constant.URL_labTest;

        // The null body means nothing is written to the request; the reply is still parsed as a
        // JSONObject.
        JsonObjectRequest _SubmitObjreq = new JsonObjectRequest(Request.Method.GET,
                url, null, createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback)) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
                headers.put("Authorization", accesstoken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }

        };

        // No timeout and no retries
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        _SubmitObjreq.setRetryPolicy(defaultRetryPolicy);

        // Hands the request to the AppController singleton's queue under Tag_json_obj and returns
        // at once.
        AppController.getInstance().addToRequestQueue(_SubmitObjreq, Tag_json_obj);

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // All interpretation of the reply is left to setvolleyResultText.
                setvolleyResultText(response, callback);
            }
        };
    }

    /**
     * Reports success with "Ok" unless the Status is present and not OK, which goes to getError. A
     * missing Data key or an empty array gives an empty list.
     */
    public void setvolleyResultText(JSONObject response, VolleyCallback callback) {
        // Dismissed first, so the dialog is gone whether onSuccess or getError follows.
        hidepDialog();
        String responsestatus = "Ok";
        String _statusstring = "";
        // Defaults for any key a row lacks: 0 for ID and empty text for the other fields.
        int _ID = 0;
        String _LoincCode = "";
        String _LabCode = "";
        String _TestName = "";
        String _UOM = "";

        ArrayList<LabTest> _arrayListLabTest = new ArrayList<LabTest>();

        try {
            if (response.has("Status")) {
                _statusstring = response.getString("Status");
                // Logs the whole response at error level under the tag jsonstatus whenever a
                // Status key is present.
                Log.e("jsonstatus", response.toString());

                if (_statusstring.equalsIgnoreCase("OK")) {

                    if (response.has("Data")) {
                        JSONArray Datajsonarray = response.getJSONArray("Data");
                        if (Datajsonarray.length() > 0) {
                            // All five fields are reassigned on every pass, so a missing key gives
                            // the default rather than the previous row's value; an ID that is
                            // present but not numeric throws.
                            for (int i = 0; i < Datajsonarray.length(); i++) {
                                JSONObject Objrowjson = Datajsonarray.getJSONObject(i);

                                _ID = Objrowjson.has("ID") ? Objrowjson.getInt("ID") : 0;
                                _LoincCode = Objrowjson.has("LoincCode") ? Objrowjson.getString("LoincCode") : "";
                                _LabCode = Objrowjson.has("LabCode") ? Objrowjson.getString("LabCode") : "";
                                _TestName = Objrowjson.has("TestName") ? Objrowjson.getString("TestName") : "";
                                _UOM = Objrowjson.has("UOM") ? Objrowjson.getString("UOM") : "";
                                _arrayListLabTest.add(new LabTest(_ID, _LoincCode, _LabCode, _TestName, _UOM));
                                // Logs the running count after each row, so a three-row reply logs
                                // 1, 2 and 3.
                                Log.e("vlabtest", "" + _arrayListLabTest.size());

                            }

                        }
                    }

                } else {
                    // The whole response is reread as an error body, so its StatusCode, Message or
                    // Data fields decide what onFail receives; the return keeps onSuccess from
                    // also running.
                    getError(response.toString(), callback);
                    return;
                }

            }
            // A reply with no Status key reaches this point with an empty list.
            callback.onSuccess(responsestatus, _arrayListLabTest);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through still reports success with the rows parsed so far: if the
            // third row's ID is not numeric, onSuccess gets the first two.
            callback.onSuccess(responsestatus, _arrayListLabTest);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A body exists when the server replied with an error status; without one, as
                    // when no connection was made, the else branch handles the failure.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // Read as UTF-8 regardless of any charset the response declares.
                            String _requesterrorstring = new String(error.networkResponse.data, "UTF-8");
                            getError(_requesterrorstring, callback);
                        } catch (UnsupportedEncodingException e) {
                            // Couldn't properly decode data to string
                            e.printStackTrace();
                        }
                    } else {
                        // This branch bypasses getError, so it has to dismiss the dialog itself.
                        hidepDialog();
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        // The message is the connection-failed text also shown in the toast.
                        callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.established_con_failed));
                    }
                } catch (Exception e) {
                    // Exceptions raised while reporting, including those from the callback, stop
                    // here.
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Both values start as the default string resources. StatusCode replaces the code and Message
     * replaces the message; Data is consulted only when Message is missing, and its ErrorCode then
     * wins over StatusCode. For {"StatusCode":"A","Data":{"ErrorMessage":"M"}} the result is code
     * A with message M.
     */
    public void getError(String _errorstring, VolleyCallback callback) {
        hidepDialog();
        String _errorcode = _vcontext.getString(R.string.default_errorcode);
        String _errormsg = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject _errjsonobj = new JSONObject(_errorstring);

            if (_errjsonobj.has("StatusCode")) {
                // The check uses the literal key, while the read uses the key from the StatusCode
                // string resource; the Message read below works alike.
                _errorcode = _errjsonobj.getString(_vcontext.getString(R.string.StatusCode));
            }

            if (_errjsonobj.has("Message")) {
                _errormsg = _errjsonobj.getString(_vcontext.getString(R.string.Message));
            } else if (_errjsonobj.has("Data")) {
                JSONObject _vdata = _errjsonobj.getJSONObject("Data");
                if (_vdata.has("ErrorCode")) {
                    _errorcode = _vdata.getString("ErrorCode");
                }
                if (_vdata.has("ErrorMessage")) {
                    _errormsg = _vdata.getString("ErrorMessage");
                }
            }
            callback.onFail(_errorcode, _errormsg);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as text that is not JSON, still reports onFail, with the
            // defaults or with values set before the failure.
            callback.onFail(_errorcode, _errormsg);
        }
    }


    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
