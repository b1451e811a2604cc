/*
 * Shows a clinic's disclaimer as read-only HTML and, once the user agrees, submits the appointment
 * described by the launching Intent's extras. onCreate runs init, viewbyid, setEvent and loadData
 * in that order: the fields must be filled and the views bound before the handlers and the
 * renderer use them. The Agree handler picks one of four server calls from the mode (fixed-slot
 * booking "B" or a session request) and whether a deposit amount is present, or it hands a new
 * patient's request to the upload screen. Each successful call records the clinic through
 * AddToHistory and then shows a result dialog; the deposit paths also raise the appointment badge
 * and can send the user home marked for payment.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

import org.apache.commons.text.StringEscapeUtils;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyBookApptSlot;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyInsertPayTranApptBooking;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyInsertPayTranApptRequesting;
import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestAddBookingApptJson;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestBookJson;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestInsertPayTran;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestInsertPayTran2;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyAddAppointmentBooking;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Holds the whole booking form as plain String fields copied once from the Intent, so every submit
 * path reads the same values.
 */
public class DisclaimerActivity extends BaseActivity {

    /**
     * Time of the last accepted Agree tap, from SystemClock.elapsedRealtime. Starting at 0 lets
     * the first tap through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;
    /**
     * Read from preferences on each accepted Agree tap, so the token-carrying calls use whatever
     * token is stored at that moment.
     */
    private String usertoken = "";
    SharedPreferences pref = null;
    /**
     * Each field takes the Intent extra of the same name, except appt_mode ("apptmode") and
     * clinicId ("clinicid"). An absent extra leaves the field null, not the "" it starts with.
     */
    String memberid="",appt_mode = "",clinicId="",doctorid="",selected_date="",nric="",nricname="",email="",countrycode="",mobilephno="",nric_type="",session="",patientremark="",countryisocode="",services="",diclaimer="";
    String patientExistInClinic = "", patientUploadedNRIC = "";
    ImageButton imgdocbook_close,imgsesbook_close;
    Context _mcontext;
    Button button_agree,button_cancel;
    RichEditor txtdisclaimer;
    ImageButton toolbar_imgback_button;
    /**
     * bookStartTime and bookEndTime are appended to the formatted date to build a slot's start and
     * end. A non-empty depositAmt selects the deposit APIs.
     */
    String bookStartTime = "", bookEndTime = "", doctorSMC = "", doctor_name = "", depositAmt = "";

    /**
     * Local store of recently used clinics under type "A", capped at three entries by
     * AddToHistory.
     */
    DBPastClinic dbpastclinic;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        init();
        viewbyid();
        setEvent();
        loadData();
    }
    /**
     * Copies every extra into the fields. It must run first, because later steps, including the
     * Agree handler, read these fields and never the Intent again.
     */
    public void init() {
        pref = getSharedPreferences(getString(R.string.preference_name),MODE_PRIVATE);
        _mcontext = this;
        dbpastclinic = new DBPastClinic(_mcontext);
        memberid  = getIntent().getStringExtra("memberid");
        diclaimer = getIntent().getStringExtra("diclaimer");
        patientExistInClinic = getIntent().getStringExtra("patientExistInClinic");
        patientUploadedNRIC = getIntent().getStringExtra("patientUploadedNRIC");
        clinicId=getIntent().getStringExtra("clinicid");
        doctorid=getIntent().getStringExtra("doctorid");
        selected_date=getIntent().getStringExtra("selected_date");
        nric=getIntent().getStringExtra("nric");
        nricname=getIntent().getStringExtra("nricname");
        email=getIntent().getStringExtra("email");
        countrycode=getIntent().getStringExtra("countrycode");
        mobilephno=getIntent().getStringExtra("mobilephno");
        nric_type=getIntent().getStringExtra("nric_type");
        session=getIntent().getStringExtra("session");
        patientremark=getIntent().getStringExtra("patientremark");
        countryisocode=getIntent().getStringExtra("countryisocode");
        services=getIntent().getStringExtra("services");
        appt_mode=getIntent().getStringExtra("apptmode");
        bookStartTime = getIntent().getStringExtra("bookStartTime");
        bookEndTime = getIntent().getStringExtra("bookEndTime");
        doctorSMC = getIntent().getStringExtra("doctorSMC");
        doctor_name = getIntent().getStringExtra("doctor_name");
        depositAmt = getIntent().getStringExtra("depositAmt");
    }
    public void viewbyid() {
        button_agree = findViewById(R.id.button_agree);
        toolbar_imgback_button = findViewById(R.id.toolbar_imgbackbutton);
        button_cancel = findViewById(R.id.button_cancel);
        txtdisclaimer = findViewById(R.id.tv_disclaimer);
    }
    private void loadData() {
        // Turns the RichEditor into a viewer, so the user can read the disclaimer but not edit it.
        txtdisclaimer.setInputEnabled(false);

        txtdisclaimer.loadCSS("file:///android_asset/img.css");
        // The disclaimer extra carries Java-style escapes. unescapeJava turns sequences such as \"
        // and \n into real characters, so <p class=\"x\"> reaches the editor as <p class="x">.
        String setvalue = StringEscapeUtils.unescapeJava(diclaimer);
        txtdisclaimer.setHtml(setvalue);
    }
    /**
     * Wires the three buttons. Back and Cancel only close this screen; Agree chooses the submit
     * path.
     */
    public void setEvent() {

        toolbar_imgback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within a second of the last accepted one is ignored, so a double tap sends once.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                }
                // The timestamp moves only on accepted taps. With taps at t, t+600 and t+1200 ms,
                // the second is dropped (600 < 1000) and the third is accepted (1200 ≥ 1000 after
                // t).
                mLastClickTime = SystemClock.elapsedRealtime();
                usertoken = pref.getString(getString(R.string.pref_login_Access_token), "");
                // "B" in any case means booking a fixed slot; every other mode is a request for a
                // session.
                if (appt_mode.equalsIgnoreCase("B")) {
                    // The deposit route is taken whenever Util.isEmptyString does not count
                    // depositAmt as empty, whatever the amount is.
                    if(!Util.isEmptyString(depositAmt)) {
                        //with deposit
                        try {
                            bookApptWithDeposit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        //without deposit
                        bookAppt();
                    }
                } else {
                    if(!Util.isEmptyString(depositAmt)) {
                        //with deposit
                        try {
                            requestApptWithDeposit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (patientExistInClinic.equalsIgnoreCase("N")) {
                        // a new patient of the clinic may attach documents to the request
                        GoToUploadDoc();
                    }
                    else {
                        //without deposit
                        requestAppt();
                    }
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Forwards the form to UploadDocActivity without calling finish, so this screen stays on the
     * back stack. The deposit amount, the disclaimer text and patientUploadedNRIC are not
     * forwarded.
     */
    private void GoToUploadDoc(){
        Intent RequestIntent = new Intent(DisclaimerActivity.this, UploadDocActivity.class);
        RequestIntent.putExtra("patientExistInClinic", patientExistInClinic);
        RequestIntent.putExtra("memberid", memberid);
        RequestIntent.putExtra("clinicid", clinicId);
        RequestIntent.putExtra("doctorid", doctorid);
        RequestIntent.putExtra("selected_date", selected_date);
        RequestIntent.putExtra("nric", nric);
        RequestIntent.putExtra("nricname", nricname);
        RequestIntent.putExtra("email", email);
        RequestIntent.putExtra("countrycode", countrycode);
        RequestIntent.putExtra("mobilephno", mobilephno);
        RequestIntent.putExtra("nric_type", nric_type);
        RequestIntent.putExtra("session", session);
        RequestIntent.putExtra("patientremark",patientremark);
        RequestIntent.putExtra("countryisocode", countryisocode);
        RequestIntent.putExtra("services", services);
        RequestIntent.putExtra("apptmode",appt_mode);
        // These optional extras are re-read from this Intent and copied only when present, so an
        // absent one stays absent and is not passed on as null.
        if (getIntent().hasExtra("bookStartTime")) { RequestIntent.putExtra("bookStartTime",getIntent().getStringExtra("bookStartTime")); }
        if (getIntent().hasExtra("doctorSMC")) { RequestIntent.putExtra("doctorSMC",getIntent().getStringExtra("doctorSMC")); }
        if (getIntent().hasExtra("bookEndTime")) { RequestIntent.putExtra("bookEndTime",getIntent().getStringExtra("bookEndTime")); }
        if (getIntent().hasExtra("doctor_name")) { RequestIntent.putExtra("doctor_name",getIntent().getStringExtra("doctor_name")); }
        startActivity(RequestIntent);
    }
    /**
     * Sends a fixed-slot booking together with its deposit. Unlike bookAppt it sends no user
     * token, and it passes an encrypted member id instead.
     */
    private void bookApptWithDeposit() throws Exception {
        if (Util.hasInternetConnection(_mcontext)) {
            // A selected_date containing ":" is parsed as yyyy-MM-dd'T'HH:mm and rewritten as
            // dd-MM-yyyy. Any other value is used as it is, on the assumption that it already has
            // that form.
            String dateFormat = selected_date.contains(":") ? Util.DateFormattoString(selected_date, "yyyy-MM-dd'T'HH:mm", "dd-MM-yyyy") : selected_date;
            String _memberId = CryptoEngine._encrypt(DisclaimerActivity.this, memberid, getString(R.string.crypto_key)); //encrypt member id for the API
            // Phone is countrycode and mobilephno joined with no separator, the currency is fixed
            // to "SGD", and start and end are "date time" strings with one space between.
            RequestInsertPayTran _insertPayTran = new RequestInsertPayTran(clinicId, doctorSMC, doctor_name, nricname, nric, String.valueOf(nric_type), countrycode + mobilephno, dateFormat + " " + bookStartTime, dateFormat + " " + bookEndTime, patientremark, services, "", depositAmt, "SGD", _memberId);
            // The request model is serialised to a JSON string and then parsed into the JSON
            // object the Volley call posts.
            new VolleyInsertPayTranApptBooking(_mcontext).BookApptWithDeposit(_insertPayTran.StringtoJsonObject(_insertPayTran.ObjecttoJson()), new VolleyInsertPayTranApptBooking.VolleyCallback() {

                @Override
                public void onSuccess(String retMsg) {
                    AddToHistory();
                    // Only the two deposit paths raise this shared static badge counter; the
                    // non-deposit paths leave it unchanged.
                    BadgeCount.APPT_BADGE++;
                    showResultAndReturnToPayment(getString(R.string.appt_booking), retMsg);
                }

                @Override
                public void onFail(String errorcode, String errormsg) {
                    // A failure only shows a dialog and leaves this screen open, so the user can
                    // tap Agree again after the one-second guard.
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }

            });
        } else {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }
    /**
     * Sends a session request together with its deposit. Unlike the booking path it sends email,
     * country ISO code and session, with a fixed "N" flag.
     */
    private void requestApptWithDeposit() throws Exception {
        if (Util.hasInternetConnection(_mcontext)) {
            String _patientNric = nric, _patientRemark = patientremark, _pAmt = depositAmt;
            String _memberId = CryptoEngine._encrypt(DisclaimerActivity.this, memberid, getString(R.string.crypto_key)); //encrypt member id for the API
            // The replacement is written back to the field, so it stays in place for any later
            // tap.
            if (doctorid.equalsIgnoreCase("0"))
                doctorid = "99999"; // doctor id "0" is sent as "99999"
            // Here selected_date must match yyyy-MM-dd'T'HH:mm:ss and is reduced to yyyy-MM-dd.
            RequestInsertPayTran2 _insertPayTran2 = new RequestInsertPayTran2(clinicId, String.valueOf(doctorid), doctor_name, email, nricname, _patientNric, String.valueOf(nric_type), countrycode + mobilephno, countryisocode, Util.DateFormattoString(selected_date, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"), session, _patientRemark, services, "N", "", _pAmt, "SGD", _memberId);
            new VolleyInsertPayTranApptRequesting(_mcontext).RequestApptWithDeposit(_insertPayTran2.StringtoJsonObject(_insertPayTran2.ObjecttoJson()), new VolleyInsertPayTranApptRequesting.VolleyCallback() {

                @Override
                public void onSuccess(String retMsg) {
                    AddToHistory();
                    BadgeCount.APPT_BADGE++;
                    showResultAndReturnToPayment(getString(R.string.appt_req), retMsg);
                }

                @Override
                public void onFail(String errorcode, String errormsg) {
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }

            });
        } else {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }


    /**
     * Books a fixed slot without a deposit and sends the stored user token. Any exception from the
     * decryption call onward is printed and the booking is not sent.
     */
    private void bookAppt() {
        if (Util.hasInternetConnection(_mcontext)) {
            try {
                CryptoEngine._decrypt(DisclaimerActivity.this, clinicId, getString(R.string.crypto_key));
            // Unlike bookApptWithDeposit, this always parses selected_date with the
            // minute-precision pattern, with no ":" check.
            String bookdate = Util.DateFormattoString(selected_date,"yyyy-MM-dd'T'HH:mm","dd-MM-yyyy");
            RequestAddBookingApptJson addBookingApptJson = new RequestAddBookingApptJson(clinicId, doctorSMC, doctor_name, nricname, nric, String.valueOf(nric_type), countrycode + mobilephno, bookdate + " " + bookStartTime, bookdate + " " + bookEndTime, patientremark, services, "");
            new VolleyAddAppointmentBooking(_mcontext).BookAppt(usertoken, addBookingApptJson.StringtoJsonObject(addBookingApptJson.ObjecttoJson()), new VolleyAddAppointmentBooking.VolleyCallback() {

                @Override
                public void onSuccess(String bookingid, String retMsg) {
                    AddToHistory();
                    Util.showResultAndReturn(DisclaimerActivity.this, getString(R.string.appt_booking), retMsg);
                }
                @Override
                public void onFail(String errorcode, String errormsg) {
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }

            });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
        }
    }
    /**
     * Sends a session request without a deposit. The clinic id is decrypted and the ids are parsed
     * as ints, so a non-numeric value throws, is caught below, and nothing is sent.
     */
    private void requestAppt() {
        try {
            if (Util.hasInternetConnection(_mcontext)) {
            String _clinicId = CryptoEngine._decrypt(DisclaimerActivity.this, clinicId, getString(R.string.crypto_key)); // decrypt clinic id for api usage
            // parseInt normalises some fields: a countrycode of "+65" becomes "65" in front of the
            // mobile number, and an nric_type of "01" is sent as "1".
            RequestBookJson request_apppt = new RequestBookJson(_mcontext, memberid, Integer.parseInt(_clinicId), Integer.parseInt(doctorid), selected_date, nric, nricname, email, Integer.parseInt(countrycode) + mobilephno, "" + Integer.parseInt(nric_type), session, "", patientremark, countryisocode, services, "N", "");
            Log.e("book_request", "clinic " + _clinicId);
            new VolleyBookApptSlot(_mcontext).RequestAppt(usertoken, request_apppt.StringtoJsonObject(request_apppt.ObjecttoJson()), new VolleyBookApptSlot.VolleyCallback() {
                @Override
                public void onSuccess(String id, String longid, String statuscode, String msg) {
                    AddToHistory();
                    if (appt_mode.equals("B")) {
                        Util.showResultAndReturn(DisclaimerActivity.this, getString(R.string.appt_booking), msg);
                    } else {
                        Util.showResultAndReturn(DisclaimerActivity.this, getString(R.string.appt_req), msg);
                    }

                }

                @Override
                public void onFail(String errorcode, String errormsg) {
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }

            });
            } else {
                Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the clinic as recently used and stores a local booking record. It is called only
     * after the server reports success.
     */
    private void AddToHistory(){
        try {
        String _clinicId = CryptoEngine._decrypt(DisclaimerActivity.this, clinicId, getString(R.string.crypto_key)); // decrypt clinic id

        // If the clinic is already listed, the list is left unchanged and only the booking record
        // below is added.
        if (!dbpastclinic.findpastclinic(Integer.parseInt(_clinicId),"A")) { //Checking existing ID
            ArrayList<PastClinic> pastdata = dbpastclinic.getpastclinicbytype("A");
            int totdata = pastdata.size();
            // Keeps at most three type "A" clinics: with three stored, the entry at index 0 of
            // getpastclinicbytype's list is deleted before the new one is added.
            if (totdata >= 3) {
                dbpastclinic.deletepastclinicbyid(pastdata.get(0).getClinicid(),"A");
            }
            PastClinic pastClinic = new PastClinic(0, Integer.parseInt(_clinicId),"A");
            dbpastclinic.addPastClinic(pastClinic);
        }
        // A booking stores its start time and doctor name. A request stores an empty time and the
        // session instead.
        boolean book = appt_mode.equalsIgnoreCase("B");
        new DBBookInfo(_mcontext).addBook(Integer.parseInt(_clinicId), selected_date, book ? bookStartTime : "", book ? doctor_name : session);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the result with a single Done button. Choosing Done reopens HomeActivity with
     * CLEAR_TOP and "from" = "gotopayment"; any other choice starts nothing here.
     */
    private void showResultAndReturnToPayment(String title, String retMsg) {
        Util.showAlertReturnDialog(_mcontext, title, retMsg, choice -> {
            if (choice.equalsIgnoreCase(getString(R.string.done))) {
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("from", "gotopayment");
                startActivity(i);
            }
        }, getString(R.string.done));
    }
}
