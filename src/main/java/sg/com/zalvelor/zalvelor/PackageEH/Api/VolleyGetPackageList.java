/*
 * Posts an authorised request for the user's packages through the app-wide Volley queue and turns
 * the JSON reply into PackageEntity objects, each holding its own balance and transaction lists. A
 * non-cancellable progress dialog is shown when the request is queued and hidden on either
 * outcome. Replies flow from the success listener into setvolleyResultText, which always ends in
 * onSuccess with "Ok", even when the status is not OK or parsing stops early. Failures flow from
 * the error listener into getError, which ends in onFail; a failure with no response body only
 * shows a toast and calls neither callback method.
 */
package sg.com.zalvelor.zalvelor.PackageEH.Api;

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

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.PackageEH.Entities.PackageBalance;
import sg.com.zalvelor.zalvelor.PackageEH.Entities.PackageEntity;
import sg.com.zalvelor.zalvelor.PackageEH.Entities.PackageTransaction;
import sg.com.zalvelor.zalvelor.R;

public class VolleyGetPackageList {

    /**
     * Tag handed to the app-wide queue together with the request.
     */
    private String Tag_json_obj = "_req_labTest";
    Context _vcontext;
    /**
     * One dialog per instance; the show and hide guards make a repeated show or hide do nothing,
     * so getError may hide it a second time.
     */
    private ProgressDialog pDialog;

    /**
     * Builds the dialog up front, so the context must be one that can show a dialog, such as an
     * activity.
     */
    public VolleyGetPackageList(Context _context) {
        _vcontext = _context;
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * The token is sent exactly as given in the Authorization header; the request carries no body.
     */
    public void GetPackageList(final String accesstoken, VolleyCallback callback) {

        showpDialog();
        String url = "https://api.example/PackageServices/api/package/getPackage";

        com.android.volley.toolbox.JsonObjectRequest jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                url, null, createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback)) {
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
        // Zero timeout and zero retries: the request is attempted once, and the backoff multiplier
        // has no effect without retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide controller; the reply or error arrives through the two listeners
        // built below.
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener(final VolleyCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setvolleyResultText(response, callback);
            }

        };
    }

    /**
     * Public, so it can also be fed a JSON object directly; it hides the dialog first. A list is
     * built only when Status equals "OK" ignoring case and Data is present; a missing Status,
     * another status or a missing Data yields an empty list, still reported through onSuccess.
     */
    public void setvolleyResultText(JSONObject resultjson, VolleyCallback callback) {

        hidepDialog();
        ArrayList<PackageEntity> packageEntityList = new ArrayList<>();
        try {
            if (resultjson.has("Status")) {
                String jsonstatus= resultjson.getString("Status");
                // Logs the whole reply at error level under the jsonstatus tag.
                Log.e("jsonstatus",""+resultjson.toString() );
                if(jsonstatus.equalsIgnoreCase("OK")) {
                    if (resultjson.has("Data")) {

                        // Data must be an array here; an object or string makes getJSONArray
                        // throw, and the catch below reports an empty list.
                        JSONArray packages = resultjson.getJSONArray("Data");
                        if (packages.length() > 0) {
                            for (int i = 0; i < packages.length(); i++) {
                                // Each field starts as an empty string, so a missing key gives ""
                                // rather than null; getString turns a present number into text,
                                // e.g. packageID 42 becomes "42", and a JSON null into the text
                                // "null".
                                String packageId = "";
                                String packageCode = "";
                                String packageType = "";
                                String packageDescription = "";
                                String spu = "";
                                String purchaseFrom = "";
                                String purchaseDate = "";
                                String transferFrom = "";
                                String transferTo = "";
                                String transferDate = "";
                                String effectiveFromDate = "";
                                String effectiveToDate = "";
                                String isExpired = "";
                                // Fresh lists for every package, so each entity owns its own
                                // balances and transactions.
                                ArrayList<PackageBalance> packageBalanceList = new ArrayList<>();
                                ArrayList<PackageTransaction> packageTransactionList = new ArrayList<>();
                                JSONObject jsonObject = packages.getJSONObject(i);
                                if (jsonObject.has("packageID"))
                                    packageId = jsonObject.getString("packageID");
                                if (jsonObject.has("packageCode"))
                                    packageCode = jsonObject.getString("packageCode");
                                if (jsonObject.has("packageType"))
                                    packageType = jsonObject.getString("packageType");
                                if (jsonObject.has("packageDescription"))
                                    packageDescription = jsonObject.getString("packageDescription");
                                if (jsonObject.has("spu"))
                                    spu = jsonObject.getString("spu");
                                if (jsonObject.has("purchaseFrom"))
                                    purchaseFrom = jsonObject.getString("purchaseFrom");
                                if (jsonObject.has("purchaseDate"))
                                    purchaseDate = jsonObject.getString("purchaseDate");
                                if (jsonObject.has("transferFrom"))
                                    transferFrom = jsonObject.getString("transferFrom");
                                if (jsonObject.has("transferTo"))
                                    transferTo = jsonObject.getString("transferTo");
                                if (jsonObject.has("transferDate"))
                                    transferDate = jsonObject.getString("transferDate");
                                if (jsonObject.has("effectiveFromDate"))
                                    effectiveFromDate = jsonObject.getString("effectiveFromDate");
                                if (jsonObject.has("effectiveToDate"))
                                    effectiveToDate = jsonObject.getString("effectiveToDate");
                                if (jsonObject.has("isExpired"))
                                    isExpired = jsonObject.getString("isExpired");

                                if (jsonObject.has("packageBalance")) {

                                    // A packageBalance value that is not an array throws and ends
                                    // parsing, so this package and all later ones are lost while
                                    // earlier ones are kept.
                                    JSONArray packageBalances = jsonObject.getJSONArray("packageBalance");
                                    if (packageBalances.length() > 0) {
                                        for (int j = 0; j < packageBalances.length(); j++) {
                                            String packageBalanceID = "";
                                            String packageBalancePackageID = "";
                                            String itemCode = "";
                                            String itemDescription = "";
                                            String total = "";
                                            String balance = "";
                                            JSONObject packageBalance = packageBalances.getJSONObject(j);

                                            if (packageBalance.has("packageBalanceID"))
                                                packageBalanceID = packageBalance.getString("packageBalanceID");
                                            // The balance row's own packageID is kept apart from
                                            // the parent's packageId; the two are not compared.
                                            if (packageBalance.has("packageID"))
                                                packageBalancePackageID = packageBalance.getString("packageID");
                                            if (packageBalance.has("itemCode"))
                                                itemCode = packageBalance.getString("itemCode");
                                            if (packageBalance.has("itemDescription"))
                                                itemDescription = packageBalance.getString("itemDescription");
                                            if (packageBalance.has("total"))
                                                total = packageBalance.getString("total");
                                            if (packageBalance.has("balance"))
                                                balance = packageBalance.getString("balance");

                                            packageBalanceList.add(new PackageBalance(packageBalanceID, packageBalancePackageID, itemCode, itemDescription, total, balance));
                                        }
                                    }
                                }

                                if (jsonObject.has("packageTransaction")) {

                                    // Same rules as balances: fields default to "", and a
                                    // non-array value ends parsing early.
                                    JSONArray packageTransactions = jsonObject.getJSONArray("packageTransaction");
                                    if (packageTransactions.length() > 0) {
                                        for (int j = 0; j < packageTransactions.length(); j++) {
                                            String packageTransactionID = "";
                                            String packageTransactionPackageID = "";
                                            String transactionItemCode = "";
                                            String clinicID = "";
                                            String totalDispense = "";
                                            String transactionDate = "";

                                            JSONObject packageTransaction = packageTransactions.getJSONObject(j);

                                            if (packageTransaction.has("packageTransactionID"))
                                                packageTransactionID = packageTransaction.getString("packageTransactionID");
                                            if (packageTransaction.has("packageID"))
                                                packageTransactionPackageID = packageTransaction.getString("packageID");
                                            if (packageTransaction.has("itemCode"))
                                                transactionItemCode = packageTransaction.getString("itemCode");
                                            if (packageTransaction.has("clinicID"))
                                                clinicID = packageTransaction.getString("clinicID");
                                            if (packageTransaction.has("totalDispense"))
                                                totalDispense = packageTransaction.getString("totalDispense");
                                            if (packageTransaction.has("transactionDate"))
                                                transactionDate = packageTransaction.getString("transactionDate");

                                            packageTransactionList.add(new PackageTransaction(packageTransactionID, packageTransactionPackageID, transactionItemCode, clinicID, totalDispense, transactionDate));
                                        }
                                    }
                                }

                                // Added only after both lists are complete, so a failure inside
                                // this package leaves it out entirely.
                                packageEntityList.add(new PackageEntity(packageId, packageCode,
                                        packageType, packageDescription, spu, purchaseFrom, purchaseDate,
                                        transferFrom, transferTo, transferDate, effectiveFromDate, effectiveToDate,
                                        isExpired, packageBalanceList, packageTransactionList));

                            }
                        }
                    }
                }
            }
            // Status and Data problems are not reported as failures; callers see only an empty
            // list.
            callback.onSuccess("Ok",packageEntityList);
        } catch (Exception e) {
            e.printStackTrace();
            // Reports whatever was built before the exception: if the third package is malformed,
            // the first two are delivered.
            callback.onSuccess("Ok",packageEntityList);
        }

    }

    private Response.ErrorListener createMyReqErrorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden before the error is read, so the dialog closes on every failure path.
                hidepDialog();
                try {
                    // With a response body, the body is decoded as UTF-8 and parsed by getError;
                    // without one, as on a timeout or no connection, only a toast appears and the
                    // callback is not called.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            String resultString = new String(error.networkResponse.data, "UTF-8");
                            getError(resultString,callback);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Public, and hides the dialog itself so it can be called directly. Starts from the default
     * code and message resources and overrides them from the body.
     */
    public void getError(String resultString, VolleyCallback callback) {

        hidepDialog();
        String errorcode = _vcontext.getString(R.string.default_errorcode);
        String errormsg = _vcontext.getString(R.string.default_errormessage);
        try {

            JSONObject jsonobject = new JSONObject(resultString);
            if (jsonobject.has("StatusCode")) {
                errorcode = jsonobject.getString(_vcontext.getString(R.string.StatusCode));
            }
            // A top-level Message wins; Data is read only when Message is absent, and then
            // Data.ErrorCode also replaces any StatusCode already read. Example:
            // {"Data":{"ErrorCode":"E1","ErrorMessage":"x"}} gives ("E1", "x").
            if (jsonobject.has("Message")) {
                errormsg = jsonobject.getString(_vcontext.getString(R.string.Message));
            } else if (jsonobject.has("Data")) {
                // Data must be an object here; an array makes getJSONObject throw, and onFail then
                // gets the values gathered so far.
                JSONObject resultdatajsonobject = jsonobject.getJSONObject("Data");
                if (resultdatajsonobject.has("ErrorCode")) {
                    errorcode = resultdatajsonobject.getString("ErrorCode");
                }
                if (resultdatajsonobject.has("ErrorMessage")) {
                    errormsg = resultdatajsonobject.getString("ErrorMessage");
                }
            }


            callback.onFail(errorcode, errormsg);
        } catch (Exception e) {
            e.printStackTrace();
            // onFail is called exactly once either way; a body that is not JSON, such as an HTML
            // error page, yields the two defaults.
            callback.onFail(errorcode, errormsg);
        }


    }

    /**
     * Guarded so a second request from the same instance does not show the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) pDialog.dismiss();
    }


    /**
     * Implemented by callers; onSuccess receives a list that may be empty but is never null.
     */
    public interface VolleyCallback {
        void onSuccess(String result, ArrayList<PackageEntity> packageEntityArrayList);

        void onFail(String errorcode, String message);
    }
}
