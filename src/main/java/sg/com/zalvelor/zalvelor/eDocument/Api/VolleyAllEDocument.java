/*
 * Posts a JSON request to the all-eDocument service and turns the reply into one eDocument holding
 * mc, invoice-receipt, lab, rad, consent, other, cert and combined data lists, which it hands to a
 * VolleyCallback. GetAllEDocument shows a blocking progress dialog and queues the request. Volley
 * then calls either the success listener, which runs setTvResultText, or the error listener. The
 * error listener either reports a connection failure directly or passes the error body to
 * getError. The invoice-receipt and combined data lists are sorted newest date first by string
 * comparison, while the other lists keep the order the server sent.
 */
package sg.com.zalvelor.zalvelor.eDocument.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.eDocument.Entities.InvoiceReceipt;
import sg.com.zalvelor.zalvelor.eDocument.Entities.LabRadReport;
import sg.com.zalvelor.zalvelor.eDocument.Entities.MHC;
import sg.com.zalvelor.zalvelor.eDocument.Entities.Receipt;
import sg.com.zalvelor.zalvelor.eDocument.Entities.ReceiptPaymentMode;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocData;
import sg.com.zalvelor.zalvelor.eDocument.Entities.eDocument;

/**
 * Each instance owns one progress dialog. Two requests started on the same instance therefore
 * share it, and the first reply to arrive dismisses it while the other request is still pending.
 */
public class VolleyAllEDocument {
    Context _vcontext;
    /**
     * Every request from this class is queued under this same tag.
     */
    private String Tag_json_obj="_req_get_all_eDocument";
    DBClinicInfo dbclinicinfo;
    /**
     * Built as non-cancelable, so the user cannot dismiss it. It stays up until hidepDialog runs
     * on a success or error path.
     */
    private ProgressDialog pDialog;
    /**
     * onFail receives one of three pairs: the code and message parsed from an error body, the
     * fixed code "401" with the server's Message for a non-Ok status, or the default code and
     * message from the string resources.
     */
    public interface VolleyCallback{
        void onSuccess(eDocument ed);
        void onFail(String errorcode, String message);
    }


    /**
     * The dialog is only created here and is not shown yet. Showing it later needs a context that
     * can host a window, such as an Activity.
     */
    public VolleyAllEDocument(Context _mcontext) {
        this._vcontext = _mcontext;
        dbclinicinfo = new DBClinicInfo(_vcontext);
        pDialog = new ProgressDialog(_vcontext);
        pDialog.setMessage(_vcontext.getString(R.string.Loading));
        pDialog.setCancelable(false);
    }

    /**
     * Returns as soon as the request is queued; the result arrives later through the callback.
     * authKey is sent unchanged as the Authorization header, and JRequest becomes the POST body.
     */
    public void GetAllEDocument(final String authKey, JSONObject JRequest, VolleyCallback callback){
        showpDialog();
        // String.format is given no arguments, so it returns the address text as written.
        String URL = String.format("https://records.example/Services/api/labRad/getAllEDocument");
        Log.e("allEDocument", JRequest.toString());
        // An anonymous subclass supplies the headers and body content type. The two listeners
        // capture this callback, so each request reports to its own caller.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, JRequest,
                createMyReqSuccessListener(callback),
                createMyReqErrorListener(callback))
        {@Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Returning a fresh map replaces the request's default headers, so these two are the
            // only extra headers sent.
            HashMap<String,String> headers = new HashMap<>();
            headers.put("Content-Type", "APPLICATION/json; charset=utf-8");
            headers.put("Authorization", authKey);
            return headers;
        }
            @Override
            public String getBodyContentType() {
                return "APPLICATION/json; charset=utf-8";
            }
        };
        // Allows zero retries, so a timeout or failed attempt reaches the error listener after the
        // first try. With no retries, the backoff multiplier never takes effect.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0,
                0, 1.0F));
        // The request is added to the app-wide queue held by the AppController singleton, together
        // with this class's tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, Tag_json_obj);
    }
    /**
     * Runs on every successful HTTP reply with the parsed body. It ends in exactly one of three
     * outcomes: onSuccess with a full eDocument, onFail("401", Message) for a non-Ok status, or
     * onFail with the defaults when any parse step throws.
     */
    public void setTvResultText(JSONObject response, VolleyCallback callback) {
        // The dialog is hidden before parsing starts, so it is also gone when parsing later fails.
        hidepDialog();
        Log.e("All eDocument", "response received");
        // Every list starts empty and is set on AllED on the success path. A section the server
        // leaves out therefore arrives as an empty list, never as null.
        eDocument AllED = new eDocument();
        ArrayList<InvoiceReceipt> inR = new ArrayList<>();
        ArrayList<MHC> mcs = new ArrayList<>();
        ArrayList<LabRadReport> labR = new ArrayList<>();
        ArrayList<LabRadReport> radR = new ArrayList<>();
        ArrayList<LabRadReport> consentR = new ArrayList<>();
        ArrayList<LabRadReport> otherR = new ArrayList<>();
        ArrayList<LabRadReport> courtR = new ArrayList<>();
        ArrayList<eDocData> data = new ArrayList<eDocData>();

        try {
            String Status = response.getString("Status");
            // The check ignores case: "Ok", "OK" and "ok" all pass. Any other value, such as
            // "Error", goes to the else branch.
            if (Status.equalsIgnoreCase("Ok")) {
                // Data must be present and must be an object. Otherwise getJSONObject throws and
                // the catch reports the defaults.
                JSONObject all = response.getJSONObject("Data");
                // has() is also true when the key holds a JSON null. In that case getJSONArray
                // throws and the whole response fails rather than giving an empty mc list.
                if (all.has("mc")) {
                    JSONArray jmcs = all.getJSONArray("mc");
                    for (int i = 0; i < jmcs.length(); i++) {
                        MHC mc = new MHC();
                        // getString throws when a key is absent, so every key read in these loops
                        // is required. One missing key jumps to the catch at the end:
                        // everything parsed so far is dropped and onFail gets the default code
                        // and message. A JSON null comes back as the text
                        // "null", not as a Java null.
                        String mcID =jmcs.getJSONObject(i).getString("mcID");
                        String clinicID = jmcs.getJSONObject(i).getString("clinicID");
                        String clinicName = jmcs.getJSONObject(i).getString("clinicName");
                        String patientName = jmcs.getJSONObject(i).getString("patientName");
                        String visitDate = jmcs.getJSONObject(i).getString("visitDate");
                        String visitNo = jmcs.getJSONObject(i).getString("visitNo");
                        String mcDate= jmcs.getJSONObject(i).getString("mcDate");
                        mc.setMcID(mcID);
                        mc.setClinicID(clinicID);
                        mc.setClinicName(clinicName);
                        mc.setPatientName(patientName);
                        mc.setVisitDate(visitDate);
                        mc.setVisitNo(visitNo);
                        mc.setMCDate(mcDate);
                        mcs.add(mc);
                    }
                }
                // An invoiceReceipt entry carries three things: invoice fields, an optional nested
                // receipts array, and a second set of flat receipt fields with their own payment
                // modes. It therefore yields two separate payment-mode lists.
                if (all.has("invoiceReceipt")) {
                    JSONArray jinvoreceipt = all.getJSONArray("invoiceReceipt");
                    for (int i = 0; i < jinvoreceipt.length(); i++) {
                        InvoiceReceipt inr = new InvoiceReceipt();
                        String ir_invoiceReceiptDate = jinvoreceipt.getJSONObject(i).getString("invoiceReceiptDate");
                        String ir_invoiceReceiptClinicName = jinvoreceipt.getJSONObject(i).getString("invoiceReceiptClinicName");
                        String ir_invoiceReceiptType = jinvoreceipt.getJSONObject(i).getString("invoiceReceiptType");
                        String ir_invoice_invoiceID = jinvoreceipt.getJSONObject(i).getString("invoiceID");
                        String ir_invoice_invoicePatientName = jinvoreceipt.getJSONObject(i).getString("invoicePatientName");
                        String ir_invoice_invoiceClinicID = jinvoreceipt.getJSONObject(i).getString("invoiceClinicID");
                        String ir_invoice_invoiceClinicName = jinvoreceipt.getJSONObject(i).getString("invoiceClinicName");
                        String ir_invoice_invoiceNo = jinvoreceipt.getJSONObject(i).getString("invoiceNo");
                        String ir_invoice_invoiceDate = jinvoreceipt.getJSONObject(i).getString("invoiceDate");
                        String ir_invoice_invoiceAmount = jinvoreceipt.getJSONObject(i).getString("invoiceAmount");
                        String ir_invoice_outstandingAmount = jinvoreceipt.getJSONObject(i).getString("outstandingAmount");
                        ArrayList<Receipt> ir_invoice_receipts = new ArrayList<>();

                        // When receipts is absent, setReceipts still gets an empty list. When it
                        // is present but not an array, the whole response fails.
                        if (jinvoreceipt.getJSONObject(i).has("receipts")) {
                            JSONArray ir_Receipts=jinvoreceipt.getJSONObject(i).getJSONArray("receipts");
                            for(int r=0; r<ir_Receipts.length();r++){
                                Receipt ir_r =new Receipt();
                                String ir_invreceipt_receiptID =ir_Receipts.getJSONObject(r).getString("receiptID");
                                String ir_invreceipt_patientName =ir_Receipts.getJSONObject(r).getString("patientName");
                                String ir_invreceipt_clinicID=ir_Receipts.getJSONObject(r).getString("clinicID");
                                String ir_invreceipt_clinicName =ir_Receipts.getJSONObject(r).getString("clinicName");
                                String ir_invreceipt_invoiceNo =ir_Receipts.getJSONObject(r).getString("invoiceNo");
                                String ir_invreceipt_receiptNo =ir_Receipts.getJSONObject(r).getString("receiptNo");
                                String ir_invreceipt_receiptAmount =ir_Receipts.getJSONObject(r).getString("receiptAmount");
                                String ir_invreceipt_modifiedDate =ir_Receipts.getJSONObject(r).getString("modifiedDate");
                                String ir_invreceipt_receiptDate =ir_Receipts.getJSONObject(r).getString("receiptDate");
                                ArrayList<ReceiptPaymentMode> ir_invreceipt_receiptpaymentmode = new ArrayList<>();

                                // Payment modes are optional for each nested receipt. Within a
                                // mode entry, both mode and amount are required.
                                if(ir_Receipts.getJSONObject(r).has("paymentMode")) {
                                    JSONArray ir_invreceipt_pmodearray=ir_Receipts.getJSONObject(r).getJSONArray("paymentMode");
                                    for(int pm=0; pm<ir_invreceipt_pmodearray.length();pm++) {
                                        ReceiptPaymentMode ir_invreceipt_pmode = new ReceiptPaymentMode();
                                        String ir_invreceipt_payment_mode = ir_invreceipt_pmodearray.getJSONObject(pm).getString("mode");
                                        String ir_invreceipt_payment_amount = ir_invreceipt_pmodearray.getJSONObject(pm).getString("amount");
                                        ir_invreceipt_pmode.setMode(ir_invreceipt_payment_mode);
                                        ir_invreceipt_pmode.setAmount(ir_invreceipt_payment_amount);
                                        ir_invreceipt_receiptpaymentmode.add(ir_invreceipt_pmode);
                                    }
                                }

                                ir_r.setReceiptID(ir_invreceipt_receiptID);
                                ir_r.setPatientName(ir_invreceipt_patientName);
                                ir_r.setClinicID(ir_invreceipt_clinicID);
                                ir_r.setClinicName(ir_invreceipt_clinicName);
                                ir_r.setInvoiceNo(ir_invreceipt_invoiceNo);
                                ir_r.setReceiptNo(ir_invreceipt_receiptNo);
                                ir_r.setReceiptAmount(ir_invreceipt_receiptAmount);
                                ir_r.setModifiedDate(ir_invreceipt_modifiedDate);
                                ir_r.setReceiptID(ir_invreceipt_receiptID);
                                ir_r.setReceiptDate(ir_invreceipt_receiptDate);
                                ir_r.setPaymentMode(ir_invreceipt_receiptpaymentmode);
                                ir_invoice_receipts.add(ir_r);
                            }
                        }

                        // These flat fields are read after the nested receipts, but they are still
                        // required. An entry lacking invoiceModifiedDate fails the whole response
                        // even if its receipts parsed cleanly.
                        String ir_invoice_modifieddate = jinvoreceipt.getJSONObject(i).getString("invoiceModifiedDate");
                        String ir_invoice_isRate= jinvoreceipt.getJSONObject(i).getString("isRate");
                        String ir_receipt_receiptID = jinvoreceipt.getJSONObject(i).getString("receiptID");
                        String ir_receipt_patientName = jinvoreceipt.getJSONObject(i).getString("receiptPatientName");
                        String ir_receipt_clinicID = jinvoreceipt.getJSONObject(i).getString("receiptClinicID");
                        String ir_receipt_clinicName = jinvoreceipt.getJSONObject(i).getString("receiptClinicName");
                        String ir_receipt_invoiceNo = jinvoreceipt.getJSONObject(i).getString("receiptInvoiceNo");
                        String ir_receipt_receiptNo = jinvoreceipt.getJSONObject(i).getString("receiptNo");
                        String ir_receipt_receiptAmount = jinvoreceipt.getJSONObject(i).getString("receiptAmount");
                        String ir_receipt_modifiedDate = jinvoreceipt.getJSONObject(i).getString("receiptModifiedDate");
                        String ir_receipt_receiptDate = jinvoreceipt.getJSONObject(i).getString("receiptDate");
                        ArrayList<ReceiptPaymentMode> ir_receipt_paymentMode = new ArrayList<>();
                        // This paymentMode sits on the invoiceReceipt entry itself. It feeds the
                        // entry's flat receipt fields, separate from the lists built inside each
                        // nested receipt.
                        if (jinvoreceipt.getJSONObject(i).has("paymentMode")) {

                            JSONArray ir_receipt_paymentModeStringArray = jinvoreceipt.getJSONObject(i).getJSONArray("paymentMode");
                            for (int j = 0; j < ir_receipt_paymentModeStringArray.length(); j++) {
                                ReceiptPaymentMode payment = new ReceiptPaymentMode();
                                String ir_receipt_paymentmode_mode = ir_receipt_paymentModeStringArray.getJSONObject(j).getString("mode");
                                String ir_receipt_paymentmode_amount= ir_receipt_paymentModeStringArray.getJSONObject(j).getString("amount");
                                payment.setMode(ir_receipt_paymentmode_mode);
                                payment.setAmount(ir_receipt_paymentmode_amount);
                                ir_receipt_paymentMode.add(payment);
                            }
                        }
                        inr.setInvoiceReceiptDate(ir_invoiceReceiptDate);
                        inr.setInvoiceReceiptClinicName(ir_invoiceReceiptClinicName);
                        inr.setInvoiceReceiptType(ir_invoiceReceiptType);
                        inr.setInvoiceID(ir_invoice_invoiceID);
                        inr.setInvoicePatientName(ir_invoice_invoicePatientName);
                        inr.setInvoiceClinicID(ir_invoice_invoiceClinicID);
                        inr.setInvoiceClinicName(ir_invoice_invoiceClinicName);
                        inr.setInvoiceNo(ir_invoice_invoiceNo);
                        inr.setInvoiceDate(ir_invoice_invoiceDate);
                        inr.setInvoiceAmount(ir_invoice_invoiceAmount);
                        inr.setOutstandingAmount( ir_invoice_outstandingAmount);
                        inr.setReceipts(ir_invoice_receipts);
                        inr.setInvoiceModifiedDate(ir_invoice_modifieddate);
                        inr.setIsRate(ir_invoice_isRate);
                        inr.setReceiptID(ir_receipt_receiptID);
                        inr.setReceiptPatientName(ir_receipt_patientName);
                        inr.setReceiptClinicID(ir_receipt_clinicID);
                        inr.setReceiptClinicName(ir_receipt_clinicName);
                        inr.setReceiptInvoiceNo(ir_receipt_invoiceNo);
                        inr.setReceiptNo(ir_receipt_receiptNo);
                        inr.setReceiptAmount(ir_receipt_receiptAmount);
                        inr.setReceiptModifiedDate(ir_receipt_modifiedDate);
                        inr.setReceiptDate(ir_receipt_receiptDate);
                        inr.setPaymentMode(ir_receipt_paymentMode);
                        inR.add(inr);
                    }
                }
                // The lab, rad, consent, other and cert sections all read the same six keys into
                // LabRadReport. Only the list each section fills differs.
                if (all.has("lab")) {
                    JSONArray jlabs = all.getJSONArray("lab");
                    for (int l = 0; l < jlabs.length(); l++) {
                        LabRadReport labr = new LabRadReport();
                        String labrad_id = jlabs.getJSONObject(l).getString("labRadReportID");
                        String labrad_nric = jlabs.getJSONObject(l).getString("nric");
                        String labrad_patient = jlabs.getJSONObject(l).getString("patientName");
                        String labrad_clinic = jlabs.getJSONObject(l).getString("clinicName");
                        String labrab_display = jlabs.getJSONObject(l).getString("displayFileName");
                        String labrab_created = jlabs.getJSONObject(l).getString("createdDateTime");
                        labr.setLabRadReportID(labrad_id);
                        labr.setNric(labrad_nric);
                        labr.setPatientName(labrad_patient);
                        labr.setClinicName(labrad_clinic);
                        labr.setDisplayFileName(labrab_display);
                        labr.setCreatedDateTime(labrab_created);
                        labR.add(labr);
                    }
                }
                if (all.has("rad")) {
                    JSONArray jrads = all.getJSONArray("rad");
                    for (int r = 0; r < jrads.length(); r++) {
                        LabRadReport radr1 = new LabRadReport();
                        String rad_id = jrads.getJSONObject(r).getString("labRadReportID");
                        String rad_nric = jrads.getJSONObject(r).getString("nric");
                        String rad_patient = jrads.getJSONObject(r).getString("patientName");
                        String rad_clinic = jrads.getJSONObject(r).getString("clinicName");
                        String rad_display = jrads.getJSONObject(r).getString("displayFileName");
                        String rad_created = jrads.getJSONObject(r).getString("createdDateTime");
                        radr1.setLabRadReportID(rad_id);
                        radr1.setNric(rad_nric);
                        radr1.setPatientName(rad_patient);
                        radr1.setClinicName(rad_clinic);
                        radr1.setDisplayFileName(rad_display);
                        radr1.setCreatedDateTime(rad_created);
                        radR.add(radr1);
                    }
                }

                if(all.has("consent")){
                    JSONArray jconsent = all.getJSONArray("consent");
                    for(int s=0; s<jconsent.length(); s++) {
                        LabRadReport consentr = new LabRadReport();
                        String consent_id = jconsent.getJSONObject(s).getString("labRadReportID");
                        String consent_nric = jconsent.getJSONObject(s).getString("nric");
                        String consent_patient = jconsent.getJSONObject(s).getString("patientName");
                        String consent_clinic = jconsent.getJSONObject(s).getString("clinicName");
                        String consent_display = jconsent.getJSONObject(s).getString("displayFileName");
                        String consent_created = jconsent.getJSONObject(s).getString("createdDateTime");
                        consentr.setLabRadReportID(consent_id);
                        consentr.setNric(consent_nric);
                        consentr.setPatientName(consent_patient);
                        consentr.setClinicName(consent_clinic);
                        consentr.setDisplayFileName(consent_display);
                        consentr.setCreatedDateTime(consent_created);
                        consentR.add(consentr);
                    }
                }

                if(all.has("other")){
                    JSONArray jother = all.getJSONArray("other");
                    for(int o=0; o<jother.length(); o++){
                        LabRadReport otherr = new LabRadReport();
                        String other_id = jother.getJSONObject(o).getString("labRadReportID");
                        String other_nric = jother.getJSONObject(o).getString("nric");
                        String other_patient = jother.getJSONObject(o).getString("patientName");
                        String other_clinic = jother.getJSONObject(o).getString("clinicName");
                        String other_display= jother.getJSONObject(o).getString("displayFileName");
                        String other_created = jother.getJSONObject(o).getString("createdDateTime");
                        otherr.setLabRadReportID(other_id);
                        otherr.setNric(other_nric);
                        otherr.setPatientName(other_patient);
                        otherr.setClinicName(other_clinic);
                        otherr.setDisplayFileName(other_display);
                        otherr.setCreatedDateTime(other_created);
                        otherR.add(otherr);
                    }
                }
                // The cert array is collected into courtR, which is later passed to setCert.
                if(all.has("cert")){
                    JSONArray jcourt = all.getJSONArray("cert");
                    for(int w=0; w<jcourt.length(); w++){
                        LabRadReport courtr = new LabRadReport();
                        String court_id = jcourt.getJSONObject(w).getString("labRadReportID");
                        String court_nric = jcourt.getJSONObject(w).getString("nric");
                        String court_patient  = jcourt.getJSONObject(w).getString("patientName");
                        String court_clinic = jcourt.getJSONObject(w).getString("clinicName");
                        String court_display = jcourt.getJSONObject(w).getString("displayFileName");
                        String court_created = jcourt.getJSONObject(w).getString("createdDateTime");
                        courtr.setLabRadReportID(court_id);
                        courtr.setNric(court_nric);
                        courtr.setPatientName(court_patient);
                        courtr.setClinicName(court_clinic);
                        courtr.setDisplayFileName(court_display);
                        courtr.setCreatedDateTime(court_created);
                        courtR.add(courtr);
                    }
                }
                // Each combined data entry must carry every field group (report, mc, invoice and
                // receipt) whatever its eDocDataType says. For example, a report-type entry
                // without mcID fails the whole response.
                if(all.has("data")) {
                    JSONArray ed = all.getJSONArray("data");
                    for(int x=0; x<ed.length(); x++){
                        eDocData edata = new eDocData();

                        String edata_type = ed.getJSONObject(x).getString("eDocDataType");
                        String edata_date = ed.getJSONObject(x).getString("eDocDataDate");
                        String edata_clinic= ed.getJSONObject(x).getString("eDocDataClinicName");
                        String cold_id = ed.getJSONObject(x).getString("labRadConsentOtherReportID");
                        String cold_nric= ed.getJSONObject(x).getString("labRadConsentOtherNric");
                        String cold_patient = ed.getJSONObject(x).getString("labRadConsentOtherPatientName");
                        String cold_clinic = ed.getJSONObject(x).getString("labRadConsentOtherClinicName");
                        String cold_display= ed.getJSONObject(x).getString("labRadConsentOtherDisplayFileName");
                        String cold_created = ed.getJSONObject(x).getString("labRadConsentOtherCreatedDateTime");
                        String mc_id = ed.getJSONObject(x).getString("mcID");
                        String mc_clinicid = ed.getJSONObject(x).getString("mcClinicID");
                        String mc_clinicname = ed.getJSONObject(x).getString("mcClinicName");
                        String mc_patientname= ed.getJSONObject(x).getString("mcPatientName");
                        String mc_visitdate = ed.getJSONObject(x).getString("mcVisitDate");
                        String mc_visitno = ed.getJSONObject(x).getString("mcVisitNo");
                        String mc_date = ed.getJSONObject(x).getString("mcDate");
                        String invoice_id= ed.getJSONObject(x).getString("invoiceID");
                        String invoice_patientName= ed.getJSONObject(x).getString("invoicePatientName");
                        String invoice_clinicID = ed.getJSONObject(x).getString("invoiceClinicID");
                        String invoice_clinicName = ed.getJSONObject(x).getString("invoiceClinicName");
                        String invoice_no = ed.getJSONObject(x).getString("invoiceNo");
                        String invoice_outstanding = ed.getJSONObject(x).getString("invoiceOutstandingAmount");
                        String invoice_amount = ed.getJSONObject(x).getString("invoiceAmount");
                        String invoice_modifieddate = ed.getJSONObject(x).getString("invoiceModifiedDate");
                        String invoice_date = ed.getJSONObject(x).getString("invoiceDate");
                        String invoice_israte = ed.getJSONObject(x).getString("invoiceIsRate");

                        ArrayList<Receipt> ed_invereceipts = new ArrayList<>();
                        // Inside a data entry, invoiceReceipt is an array of receipts. This
                        // differs from the top-level section of the same name, whose entries are
                        // full InvoiceReceipt records.
                        if (ed.getJSONObject(x).has("invoiceReceipt")) {
                            JSONArray ed_invoiceReceipts = ed.getJSONObject(x).getJSONArray("invoiceReceipt");
                            for (int y = 0; y < ed_invoiceReceipts.length(); y++) {
                                Receipt r_r = new Receipt();
                                String invereceipt_receiptid = ed_invoiceReceipts.getJSONObject(y).getString("receiptID");
                                String invereceipt_patientname = ed_invoiceReceipts.getJSONObject(y).getString("patientName");
                                String invereceipt_clinicid = ed_invoiceReceipts.getJSONObject(y).getString("clinicID");
                                String invereceipt_clinicname =ed_invoiceReceipts.getJSONObject(y).getString("clinicName");
                                String invereceipt_invoiceNo =ed_invoiceReceipts.getJSONObject(y).getString("invoiceNo");
                                String invereceipt_receiptNo =ed_invoiceReceipts.getJSONObject(y).getString("receiptNo");
                                String invereceipt_amount =ed_invoiceReceipts.getJSONObject(y).getString("receiptAmount");
                                String invereceipt_modifieddate =ed_invoiceReceipts.getJSONObject(y).getString("modifiedDate");
                                String invereceipt_receiptDate =ed_invoiceReceipts.getJSONObject(y).getString("receiptDate");
                                ArrayList<ReceiptPaymentMode> ir_r_paymentmode = new ArrayList<>();

                                if(ed_invoiceReceipts.getJSONObject(y).has("paymentMode")) {
                                    JSONArray ir_paymentarray=ed_invoiceReceipts.getJSONObject(y).getJSONArray("paymentMode");
                                    for(int pm=0; pm<ir_paymentarray.length();pm++) {
                                        ReceiptPaymentMode ir_r_pm = new ReceiptPaymentMode();
                                        String ir_mode = ir_paymentarray.getJSONObject(pm).getString("mode");
                                        String ir_mode_amount = ir_paymentarray.getJSONObject(pm).getString("amount");
                                        ir_r_pm.setMode(ir_mode);
                                        ir_r_pm.setAmount(ir_mode_amount);
                                        ir_r_paymentmode.add(ir_r_pm);
                                    }
                                }
                                r_r.setReceiptID(invereceipt_receiptid);
                                r_r.setPatientName(invereceipt_patientname);
                                r_r.setClinicID(invereceipt_clinicid);
                                r_r.setClinicName(invereceipt_clinicname);
                                r_r.setInvoiceNo(invereceipt_invoiceNo);
                                r_r.setReceiptNo(invereceipt_receiptNo);
                                r_r.setReceiptAmount(invereceipt_amount);
                                r_r.setModifiedDate(invereceipt_modifieddate);
                                r_r.setReceiptID(invereceipt_receiptid);
                                r_r.setReceiptDate(invereceipt_receiptDate);
                                r_r.setPaymentMode(ir_r_paymentmode);
                                ed_invereceipts.add(r_r);
                            }
                        }
                        String ed_receipt_receiptID = ed.getJSONObject(x).getString("receiptID");
                        String ed_receipt_patientName = ed.getJSONObject(x).getString("receiptPatientName");
                        String ed_receipt_clinicID = ed.getJSONObject(x).getString("receiptClinicID");
                        String ed_receipt_clinicName = ed.getJSONObject(x).getString("receiptClinicName");
                        String ed_receipt_invoiceNo = ed.getJSONObject(x).getString("receiptInvoiceNo");
                        String ed_receipt_receiptNo = ed.getJSONObject(x).getString("receiptNo");
                        String ed_receipt_receiptAmount = ed.getJSONObject(x).getString("receiptAmount");
                        String ed_receipt_modifiedDate = ed.getJSONObject(x).getString("receiptModifiedDate");
                        String ed_receipt_receiptDate = ed.getJSONObject(x).getString("receiptDate");
                        ArrayList<ReceiptPaymentMode> ed_receiptpayment_paymentmode = new ArrayList<>();
                        // Entry-level payment modes go to setReceiptPaymentMode. The modes inside
                        // each nested receipt stay on that Receipt.
                        if (ed.getJSONObject(x).has("paymentMode")) {

                            JSONArray ed_receiptpayment = ed.getJSONObject(x).getJSONArray("paymentMode");
                            for (int j = 0; j < ed_receiptpayment.length(); j++) {
                                ReceiptPaymentMode r_pm = new ReceiptPaymentMode();
                                String ed_mode= ed_receiptpayment.getJSONObject(j).getString("mode");
                                String ed_mode_amount= ed_receiptpayment.getJSONObject(j).getString("amount");
                                r_pm.setMode(ed_mode);
                                r_pm.setAmount(ed_mode_amount);
                                ed_receiptpayment_paymentmode.add(r_pm);
                            }
                        }
                        edata.seteDocDataType(edata_type);
                        edata.seteDocDataDate(edata_date);
                        edata.seteDocDataClinicName(edata_clinic);
                        edata.setLabRadConsentOtherReportID(cold_id);
                        edata.setLabRadConsentOtherNric(cold_nric);
                        edata.setLabRadConsentOtherPatientName(cold_patient);
                        edata.setLabRadConsentOtherClinicName(cold_clinic);
                        edata.setLabRadConsentOtherDisplayFileName(cold_display);
                        edata.setLabRadConsentOtherCreatedDateTime(cold_created);
                        edata.setMcID(mc_id);
                        edata.setMcClinicID(mc_clinicid);
                        edata.setMcClinicName(mc_clinicname);
                        edata.setMcPatientName(mc_patientname);
                        edata.setMcVisitDate(mc_visitdate);
                        edata.setMcVisitNo(mc_visitno);
                        edata.setMcDate(mc_date);
                        edata.setInvoiceID(invoice_id);
                        edata.setInvoicePatientName(invoice_patientName);
                        edata.setInvoiceClinicID(invoice_clinicID);
                        edata.setInvoiceClinicName(invoice_clinicName);
                        edata.setInvoiceNo(invoice_no);
                        edata.setInvoiceOutstandingAmount(invoice_outstanding);
                        edata.setInvoiceAmount(invoice_amount);
                        edata.setInvoiceModifiedDate(invoice_modifieddate);
                        edata.setInvoiceDate(invoice_date);
                        edata.setInvoiceIsRate(invoice_israte);
                        edata.setInvoiceReceipt(ed_invereceipts);
                        edata.setReceiptID(ed_receipt_receiptID);
                        edata.setReceiptPatientName(ed_receipt_patientName);
                        edata.setReceiptClinicID(ed_receipt_clinicID);
                        edata.setReceiptClinicName(ed_receipt_clinicName);
                        edata.setReceiptInvoiceNo(ed_receipt_invoiceNo);
                        edata.setReceiptNo(ed_receipt_receiptNo);
                        edata.setReceiptAmount(ed_receipt_receiptAmount);
                        edata.setReceiptModifiedDate(ed_receipt_modifiedDate);
                        edata.setReceiptDate(ed_receipt_receiptDate);
                        edata.setReceiptPaymentMode(ed_receiptpayment_paymentmode);
                        data.add(edata);
                    }
                }
                // Only these two lists are sorted, newest first by date string. Collections.sort
                // is stable, so entries with equal dates keep the server's order. All other lists
                // stay in the order they were received.
                Collections.sort(inR, InvoiceReceiptDateComparator);
                Collections.sort(data,EDocDataDateComparator);
                AllED.setMc(mcs);
                AllED.setInvoiceReceipt(inR);
                AllED.setLab(labR);
                AllED.setRad(radR);
                AllED.setConsent(consentR);
                AllED.setOther(otherR);
                AllED.setCert(courtR);
                AllED.setData(data);
                // onSuccess runs inside the try. If it throws, the catch below also calls onFail,
                // so the caller sees both callbacks.
                callback.onSuccess(AllED);
            } else {
                // A non-Ok status is always reported with the code "401", whatever the server
                // sent. If Message is missing, getString throws and the catch reports the default
                // code and message instead.
                callback.onFail("401",response.getString("Message"));
            }
        }catch (Exception e){
            e.printStackTrace();
            // The default code and message come from string resources. All lists built before the
            // failure are discarded.
            callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
        }
    }
    /**
     * Wraps setTvResultText so the listener knows which callback to report to.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener(VolleyCallback callback) {
        return response -> setTvResultText(response,callback);
    }
    /**
     * Splits failures into two kinds: a server reply that carries a body, which is parsed by
     * getError, and the case with no usable reply.
     */
    private Response.ErrorListener createMyReqErrorListener(VolleyCallback callback) {
        return error -> {
            try {
                // A non-null networkResponse with data means the server answered with an error
                // status and a body. Otherwise there was no reply body at all, as with a timeout
                // or no connection.
                if(error.networkResponse != null && error.networkResponse.data!=null) {
                    try {
                        // The raw bytes are decoded as UTF-8 before JSON parsing.
                        String message = new String(error.networkResponse.data, "UTF-8");
                        getError(message,callback);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The user sees a connection-failure toast, and the caller also receives
                    // onFail with the default code and message.
                    Toast.makeText(_vcontext, _vcontext.getString(R.string.established_con_failed),Toast.LENGTH_LONG).show();
                    hidepDialog();
                    callback.onFail(_vcontext.getString(R.string.default_errorcode), _vcontext.getString(R.string.default_errormessage));
                }
            }catch (Exception e){
                // Swallows anything thrown in this listener, including an exception raised by the
                // caller's onFail. Such an exception is only printed.
                e.printStackTrace();
            }
        };
    }
    /**
     * Hides the dialog, then reports a code and message taken from the error body. Any field it
     * cannot find keeps the resource default.
     */
    public void getError(String errormsg, VolleyCallback callback){
        hidepDialog();
        String errorcode=_vcontext.getString(R.string.default_errorcode);
        String errormessage=_vcontext.getString(R.string.default_errormessage);
        try {
            // A body that is not JSON, such as an HTML error page, makes the constructor throw.
            // The catch then reports both defaults.
            JSONObject jroot=new JSONObject(errormsg);
            // Presence is tested with the literal key "StatusCode", but the value is read with the
            // key from R.string.StatusCode. If those differ, getString throws and the catch
            // reports the defaults.
            if(jroot.has("StatusCode"))
                errorcode=jroot.getString(_vcontext.getString(R.string.StatusCode));
            // A top-level Message takes precedence. When it is present, the Data block is never
            // read, so its ErrorCode is ignored as well.
            if(jroot.has("Message")){
                errormessage=jroot.getString(_vcontext.getString(R.string.Message));
            }
            else{
                // Without a top-level Message, Data's ErrorCode overrides any StatusCode read
                // above. Its ErrorMessage replaces the default. For example,
                // {"StatusCode":"500","Data":{"ErrorCode":"E1"}} reports E1 with the default
                // message.
                if(jroot.has("Data")){
                    JSONObject errorjson=jroot.getJSONObject("Data");
                    if(errorjson.has("ErrorCode"))
                        errorcode=errorjson.getString("ErrorCode");
                    if(errorjson.has("ErrorMessage"))
                        errormessage=errorjson.getString("ErrorMessage");
                }
            }
            // If onFail itself throws here, the catch calls onFail a second time with the same
            // values.
            callback.onFail(errorcode,errormessage);
        }catch (Exception e){
            e.printStackTrace();
            // Whatever was assigned before the failure is kept. For example, a StatusCode already
            // read is still reported, paired with the default message.
            callback.onFail(errorcode,errormessage);
        }

    }
    // Newest date first
    private static Comparator<InvoiceReceipt> InvoiceReceiptDateComparator = (i1, i2) -> {
        // Compares the raw date strings character by character, not as parsed dates. This matches
        // date order only when the format is fixed-width with the largest unit first, as in
        // yyyy-MM-dd.
        String received = i1.getInvoiceReceiptDate();
        String upcoming = i2.getInvoiceReceiptDate();
        // The arguments are reversed to give newest first. For "2021-03-05" and "2021-11-01", the
        // second compares greater, so "2021-11-01" sorts ahead.
        return upcoming.compareTo(received);
    };
    // Newest date first
    private static Comparator<eDocData> EDocDataDateComparator = (i1, i2) -> {
        String received = i1.geteDocDataDate();
        String upcoming = i2.geteDocDataDate();

        // Uses the same reversed string comparison on eDocDataDate. With a format such as
        // dd/MM/yyyy, "05/03/2021" would sort before "01/11/2021" even though it is the earlier
        // date.
        return upcoming.compareTo(received);
    };
    /**
     * Checks isShowing first, so calling it while the dialog is already up does nothing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Checks isShowing first, so the several failure paths can each call it without error.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
