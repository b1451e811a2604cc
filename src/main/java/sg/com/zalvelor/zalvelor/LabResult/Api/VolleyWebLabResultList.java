/*
 * Posts a caller-supplied JSON body to a lab and radiology report list endpoint and maps the
 * reply's Data array to ResponseWebListResult rows for a VolleyCallback. The flow matches the
 * other request classes: show the dialog, queue the request, then parse in setvolleyResultText or
 * decode the error in getError. The endpoint address is a literal in GetLabResultListRequest
 * rather than a value from Constant. A failure with no response body also goes through getError,
 * which then dismisses the dialog.
 */
package sg.com.zalvelor.zalvelor.LabResult.Api;

import android.app.ProgressDialog;
import android.content.Context;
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
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseWebListResult;
import sg.com.zalvelor.zalvelor.R;

public class VolleyWebLabResultList {

    /**
     * Same queue tag string as VolleyLabResultList uses.
     */
    private String Tag_json_obj = "_req_lablist";
    Context _vcontext;
    /**
     * One non-cancelable dialog per instance; show and hide check isShowing first, so repeats are
     * harmless.
     */
    private ProgressDialog pDialog;


    /**
     * onSuccess delivers the status text and report rows; onFail delivers a code and message.
     */
    public interface VolleyCallback {
        void onSuccess(String result, ArrayList<ResponseWebListResult> _ArrayListPatients);

        void onFail(String errorcode, String errormessage);
    }

    /**
     * The context supplies strings and hosts the dialog and toast, so it must be able to display a
     * window.
     */
    public VolleyWebLabResultList(Context context) {
        this._vcontext = context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * The token becomes the Authorization value unchanged and _jsonobj the POST body; results come
     * back later through callback.
     */
    public void GetLabResultListRequest(final String accesstoken, JSONObject _jsonobj, VolleyCallback callback) {
        showpDialog();
        final VolleyCallback volleyCallback = callback;
        String url = "https://services.example/api/labRad/getLabRadList";

        JsonObjectRequest _SubmitObjreq = new JsonObjectRequest(Request.Method.POST,
                url, _jsonobj,
                createMyReqSuccessListener(volleyCallback),
                createMyReqErrorListener(volleyCallback)) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilt on each request for headers; getBodyContentType below returns the same
                // text.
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

        // Queued through the AppController singleton under Tag_json_obj; no reference is kept.
        AppController.getInstance().addToRequestQueue(_SubmitObjreq, Tag_json_obj);

    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply arrives already parsed; setvolleyResultText reads its fields.
                setvolleyResultText(response, callback);
            }
        };
    }

    public void setvolleyResultText(JSONObject response, VolleyCallback callback) {
        // Hidden before parsing so the dialog is gone whatever is reported.
        hidepDialog();
        String responsestatus = "Ok";
        String _statusstring = "";
        String _labradreportid = "";
        String _nric = "";
        String _patientname = "";
        String _clinicname = "";
        String _displayfilename = "";
        String _createdatetime = "";


        ArrayList<ResponseWebListResult> _arrayListPatientResults = new ArrayList<ResponseWebListResult>();

        try {
            if (response.has("Status")) {
                _statusstring = response.getString("Status");

                // Compared without case; any other Status gives an empty list that is still
                // reported through onSuccess.
                if (_statusstring.equalsIgnoreCase("OK")) {

                    if (response.has("Data")) {
                        JSONArray Datajsonarray = response.getJSONArray("Data");
                        if (Datajsonarray.length() > 0) {
                            // All six fields are read as strings, labRadReportID included, and
                            // each is reassigned per row, so a missing key gives empty text rather
                            // than the previous row's value.
                            for (int i = 0; i < Datajsonarray.length(); i++) {
                                JSONObject Objrowjson = Datajsonarray.getJSONObject(i);

                                _labradreportid = Objrowjson.has("labRadReportID") ? Objrowjson.getString("labRadReportID") : "";
                                _nric = Objrowjson.has("nric") ? Objrowjson.getString("nric") : "";
                                _patientname = Objrowjson.has("patientName") ? Objrowjson.getString("patientName") : "";
                                _clinicname = Objrowjson.has("clinicName") ? Objrowjson.getString("clinicName") : "";
                                _displayfilename = Objrowjson.has("displayFileName") ? Objrowjson.getString("displayFileName") : "";
                                _createdatetime = Objrowjson.has("createdDateTime") ? Objrowjson.getString("createdDateTime") : "";

                                // Rows keep the order of the Data array.
                                _arrayListPatientResults.add(new ResponseWebListResult(_labradreportid, _nric, _patientname,
                                        _clinicname, _displayfilename, _createdatetime));

                            }
                        }
                    }

                }

            }
            // A missing Status or Data key, or an empty array, also arrives here as "Ok" with an
            // empty list.
            callback.onSuccess(responsestatus, _arrayListPatientResults);

        } catch (Exception e) {
            e.printStackTrace();
            // Reports success even after a parse failure, with the rows read before it: if the
            // third row is not an object, the first two are delivered.
            callback.onSuccess(responsestatus, _arrayListPatientResults);
        }
    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A body is present when the server answered with an error status; otherwise,
                    // as when no connection was made, the else branch handles it.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            // Read as UTF-8 regardless of the declared charset.
                            String _requesterrorstring = new String(error.networkResponse.data, "UTF-8");
                            getError(_requesterrorstring, callback);
                        } catch (UnsupportedEncodingException e) {
                            // Couldn't properly decode data to string
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                        // Unlike the sibling classes, this path reports through getError rather
                        // than calling onFail directly, so getError also dismisses the dialog.
                        getError("", callback);
                    }
                } catch (Exception e) {
                    // Exceptions while reporting, including from the callback, stop here.
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Code and message start as the default resources. StatusCode sets the code and Message sets
     * the message; Data is read only without Message, and its ErrorCode then overrides StatusCode.
     * For {"StatusCode":"A","Data":{"ErrorCode":"B","ErrorMessage":"M"}} the result is code B with
     * message M.
     */
    public void getError(String _errorstring, VolleyCallback callback) {
        hidepDialog();
        String _errorcode = _vcontext.getString(R.string.default_errorcode);
        String _errormsg = _vcontext.getString(R.string.default_errormessage);
        try {
            JSONObject _errjsonobj = new JSONObject(_errorstring);

            if (_errjsonobj.has("StatusCode")) {
                // The presence check uses the literal key, while the read uses the key from the
                // StatusCode string resource; Message is read the same way.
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
            // Any parse failure still ends in onFail, carrying the defaults or whatever was set
            // before the failure.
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
