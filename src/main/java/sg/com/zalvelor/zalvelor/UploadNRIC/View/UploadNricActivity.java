/*
 * Captures front and back pictures of an NRIC card, combines them into one image and uploads it
 * with the NRIC and mobile number. After a successful upload it either returns to the caller or
 * goes on to an appointment booking. onCreate copies booking details from the launching Intent
 * into fields, then runs Init, setID and setEvents in that order, because the listeners use the
 * views and the stored token. Each capture button stores which side is wanted in ImgTitle and the
 * target file in SavedPic before starting CaptureIDActivity, and onActivityResult reads that
 * shared state to fill Bitmap1 or Bitmap2. Upload runs only once both bitmaps exist, and its
 * success dialog either finishes with result 102 or, when the Intent has "isQuit", calls
 * requestAppt or bookAppt depending on appt_mode.
 */
package sg.com.zalvelor.zalvelor.UploadNRIC.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyBookApptSlot;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestAddBookingApptJson;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestBookJson;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Payments.Api.VolleyAddAppointmentBooking;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadNRIC.Api.VolleyUpdateNric;
import sg.com.zalvelor.zalvelor.UploadNRIC.Models.Requestuploadnricjson;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class UploadNricActivity extends BaseActivity {
    Button uploadbtn, back_cap,front_cap;
    ImageView iv_front,iv_back;
    Context _mcontext;
    String status ="";
    /**
     * All four click listeners share this timestamp, so a tap on any button within 1000 ms of the
     * last accepted tap on any other button is ignored.
     */
    private long mLastClickTime = 0;
    SharedPreferences pref_user = null;
    private String title="";
    private String mobileno="";
    private String photoBased64String="";
    private String ImgTitle = "";
    private String usertoken="";
    /**
     * Bitmap1 holds the front side and Bitmap2 the back side. Each stays null until a capture for
     * that side returns RESULT_OK and decodes without error, and the upload button checks both
     * before combining.
     */
    Bitmap CombinedBitmap,Bitmap1,Bitmap2,SavedBitmap;
    File SavedPic;
    private ImageButton toolbar_imgback_button;
    TextView main_toolbar_title;
    Uri imageUri;
    DBPastClinic dbpastclinic;
    private File SavePic;
    /**
     * These "" defaults only survive for the five extras read behind hasExtra in onCreate; the
     * others are overwritten by getStringExtra, which returns null when the extra is absent.
     */
    String memberid = "",appt_mode="",clinicId="",doctorid="",selected_date="",nric="",nricname="",email="",countrycode="",
            mobilephno="",nric_type="",session="",patientremark="",countryisocode="",services="",diclaimer="",
            patientExistInClinic = "",patientUploadedNRIC = "",bookStartTime = "",bookEndTime = "",doctorSMC = "",doctor_name = "";

    /**
     * Both capture buttons use request code 2, so the front and back results are told apart only
     * by the ImgTitle and SavedPic values set just before launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2)
        {
            if(resultCode == Activity.RESULT_OK){
                try {
                    // The Uri is built through the FileProvider authority package name +
                    // ".provider" from SavedPic. The file must therefore be the one
                    // CaptureIDActivity wrote under getFilesDir using the "pathname" extra.
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",SavedPic);
                    Bitmap bitmap = Util.handleSamplingAndRotationBitmap(this, imageUri);
                    // Scaling to the bitmap's own width and height keeps its size unchanged.
                    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),true);
                    Matrix rotateMatrix = new Matrix();
                    // Portrait images are turned 90 degrees so both sides end up landscape. For
                    // example, 1200x1600 becomes 1600x1200, while 1600x1200 is left as it is.
                    if(bitmapScaled.getHeight() > bitmapScaled.getWidth())
                    {
                        rotateMatrix.postRotate(90);
                    }
                    else {
                        rotateMatrix.postRotate(0);
                    }
                    SavedBitmap = Bitmap.createBitmap(bitmapScaled, 0, 0, bitmapScaled.getWidth(), bitmapScaled.getHeight(), rotateMatrix, true);
                    if(ImgTitle.equalsIgnoreCase("front_nric"))
                    {
                        // Caching is switched off in Glide so that recapturing the same side shows
                        // the newly decoded bitmap.
                        Glide.with(this).load(SavedBitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_front);
                        Bitmap1 = SavedBitmap;
                    }
                    else if(ImgTitle.equalsIgnoreCase("back_nric"))
                    {
                        Glide.with(this).load(SavedBitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_back);
                        Bitmap2 = SavedBitmap;
                    }
                }
                catch (Exception e){
                    // Any failure, such as a missing file or a decode error, is only printed, and
                    // the bitmap already held for that side is kept.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_nric);
        status = getIntent().getStringExtra("status");
        title = getIntent().getStringExtra("title");
        nric = getIntent().getStringExtra("nric");
        mobileno= getIntent().getStringExtra("mobileno");
        memberid= getIntent().getStringExtra("memberid");
        diclaimer= getIntent().getStringExtra("diclaimer");
        patientExistInClinic = getIntent().getStringExtra("patientExistInClinic");
        patientUploadedNRIC = getIntent().getStringExtra("patientUploadedNRIC");
        clinicId = getIntent().getStringExtra("clinicid");
        doctorid = getIntent().getStringExtra("doctorid");
        selected_date = getIntent().getStringExtra("selected_date");
        nricname = getIntent().getStringExtra("nricname");
        email = getIntent().getStringExtra("email");
        countrycode = getIntent().getStringExtra("countrycode");
        mobilephno = getIntent().getStringExtra("mobilephno");
        nric_type = getIntent().getStringExtra("nric_type");
        session = getIntent().getStringExtra("session");
        patientremark = getIntent().getStringExtra("patientremark");
        countryisocode = getIntent().getStringExtra("countryisocode");
        services = getIntent().getStringExtra("services");
        // These five extras are optional, so each is read only when present and otherwise keeps
        // its "" default; appt_mode must not be null because callUploadNricAPI calls
        // equalsIgnoreCase on it.
        if (getIntent().hasExtra("bookStartTime")) {
            bookStartTime = getIntent().getStringExtra("bookStartTime");
        }
        if (getIntent().hasExtra("doctorSMC")) {
            doctorSMC = getIntent().getStringExtra("doctorSMC");
        }
        if (getIntent().hasExtra("bookEndTime")) {
            bookEndTime = getIntent().getStringExtra("bookEndTime");
        }
        if (getIntent().hasExtra("doctor_name")) {
            doctor_name = getIntent().getStringExtra("doctor_name");
        }
        if (getIntent().hasExtra("appt_mode")) {
            appt_mode = getIntent().getStringExtra("appt_mode");
        }
        Init();
        setID();
        setEvents();
        setAdapter();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void Init() {
        // The access token is read once here, as "" when the preference is absent, and is passed
        // with the upload and with both booking requests.
        pref_user = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        usertoken = pref_user.getString(getString(R.string.pref_login_Access_token), "");
        this._mcontext=this;
        // The DBPastClinic helper is created here and used after a successful booking to record
        // the clinic locally.
        dbpastclinic = new DBPastClinic(_mcontext);
    }

    /**
     * Binds the views and sets the toolbar title; it must run before setEvents, which attaches
     * listeners to these fields.
     */
    public  void  setID(){
        main_toolbar_title = (TextView)findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(R.string.upload_nric);
        toolbar_imgback_button = (ImageButton)findViewById(R.id.toolbar_imgbackbutton);
        uploadbtn = (Button) findViewById(R.id.uploadbtn);
        front_cap = (Button) findViewById(R.id.cap_front);
        back_cap = (Button) findViewById(R.id.cap_back);
        iv_front = (ImageView) findViewById(R.id.iv_front);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }
    public  void  setEvents(){
        toolbar_imgback_button.setOnClickListener(view -> {
            // A tap within 1000 ms of the previous accepted tap is dropped, which also keeps a
            // double tap from starting two captures or two uploads.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            finish();
        });
        front_cap.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ImgTitle = "front_nric";
            // The file name here must match the "pathname" extra, because onActivityResult reads
            // SavedPic while CaptureIDActivity receives only the name.
            SavedPic = new File(getFilesDir(),"front_nric.jpg");
            Intent open_camera =  new Intent(UploadNricActivity.this, CaptureIDActivity.class);
            open_camera.putExtra("pathname", "front_nric.jpg");
            startActivityForResult(open_camera, 2);
        });
        back_cap.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            ImgTitle = "back_nric";
            SavedPic = new File(getFilesDir(),"back_nric.jpg");
            Intent open_camera =  new Intent(UploadNricActivity.this, CaptureIDActivity.class);
            open_camera.putExtra("pathname", "back_nric.jpg");
            startActivityForResult(open_camera, 2);
        });
        uploadbtn.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The front side is checked first, so with neither side captured the user is asked for
            // the front.
            if(Bitmap1==null)
            {
                Util.showAlertDialog(UploadNricActivity.this,getResources().getString(R.string.upload_nric),getResources().getString(R.string.pls_cap_front_nric));
            }
            else if(Bitmap2==null)
            {
                Util.showAlertDialog(UploadNricActivity.this,getResources().getString(R.string.upload_nric),getResources().getString(R.string.pls_cap_back_nric));
            }
            else{
                // The two sides are merged into one image, converted to a string by
                // Util.ConvertImgtoString, and sent as a single upload.
                CombinedBitmap = combineImages(Bitmap1, Bitmap2);
                photoBased64String = Util.ConvertImgtoString(CombinedBitmap);
                // mobileno is passed as the countrycode_mobileno argument, and nric is the value
                // from the Intent.
                callUploadNricAPI(nric,mobileno,photoBased64String);
            }
        });


    }

    private void callUploadNricAPI(String nric,String countrycode_mobileno,String img64bytestr) {
        // Without a connection only a dialog is shown and nothing is sent; the captured bitmaps
        // stay so the user can retry.
        if (Util.hasInternetConnection(UploadNricActivity.this)) {
            // The request object is serialized to a JSON string and then parsed back into a
            // JSONObject, which is the form VolleyUpdateNric accepts.
            Requestuploadnricjson reducedata = new Requestuploadnricjson(nric,countrycode_mobileno,img64bytestr);
            String jsonString = reducedata.objecttoJson();
            JSONObject jsonObject = reducedata.StringtoJsonObject(jsonString);
            VolleyUpdateNric uploadnricvollyapi = new VolleyUpdateNric(UploadNricActivity.this);
            uploadnricvollyapi.GetUpdateProfilePicRequest(jsonObject, usertoken, new VolleyUpdateNric.VolleyCallback() {
                @Override
                public void onSuccess(String Message) {
                    Util.showAlertReturnDialog(UploadNricActivity.this,getResources().getString(R.string.upload_nric),Message, s -> {
                        if(s.equalsIgnoreCase(getResources().getString(R.string.done))) {

                            // Only the presence of the "isQuit" extra matters; its value is never
                            // read.
                            if(!getIntent().hasExtra("isQuit")) {
                                // Result code 102 tells the launching screen that the upload
                                // succeeded.
                                UploadNricActivity.this.setResult(102);
                                UploadNricActivity.this.finish();
                            }else {
                                // Mode "R", in any letter case, sends a request through
                                // requestAppt, and every other mode books directly through
                                // bookAppt.
                                if(appt_mode.equalsIgnoreCase("R")){
                                    requestAppt();
                                }else {
                                    bookAppt();
                                }
                            }
                        }
                    }, getResources().getString(R.string.done));
                }

                @Override
                public void onFail(String error, String errorMsg) {
                    // The failure message from the server is shown and the activity stays open
                    // with both bitmaps, so tapping upload again resends.
                    Util.showAlertDialog(UploadNricActivity.this,getResources().getString(R.string.upload_nric),errorMsg);
                }
            });
        }
        else
        {
            Util.showInternetRequiredDialog(UploadNricActivity.this,getString(R.string.title_internet_require),getString(R.string.msg_no_internet_connection_setup));
        }
    }

    /**
     * Draws c at the top and s below it on a fixed 1250x1700 white canvas. Each image is stretched
     * to the full 1250 width and 800 height, so aspect ratio is not kept. For example, a 1600x1200
     * front gets scale factors 0.78125 and about 0.667.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {

        if(c.getWidth() > s.getWidth()) {
            c.getWidth();
            s.getWidth();
            c.getHeight();
        } else {
            s.getWidth();
            s.getWidth();
            c.getHeight();
        }
        // At 4 bytes per pixel in ARGB_8888, this canvas takes 1250 * 1700 * 4 = 8,500,000 bytes.
        Bitmap cs = Bitmap.createBitmap(1250, 1700, Bitmap.Config.ARGB_8888);
        cs.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(cs);
        Matrix m1 = new Matrix();
        m1.setTranslate(0, 0);
        m1.setScale((float)cs.getWidth()/c.getWidth(),800f/ c.getHeight());
        Matrix m2 = new Matrix();
        m2.setTranslate(0, 0);
        m2.setScale((float)cs.getWidth()/s.getWidth(),800f/ s.getHeight());
        canvas.translate(0, 0);
        canvas.drawBitmap(c, m1,null);
        // The canvas translation moves the second drawing down 900 pixels, so s fills rows 900 to
        // 1700 and a 100-pixel white band separates the two images.
        canvas.translate(0, 900);
        canvas.drawBitmap(s, m2, null);
        return cs;
    }

    public void setAdapter() {

    }

    /**
     * Books a fixed slot directly. The start and end values are selected_date and bookStartTime or
     * bookEndTime joined by one space, and the phone is countrycode and mobilephno concatenated
     * with no separator, for example "65" and "8123" give "658123".
     */
    private void bookAppt() {
        if (!Util.hasInternetConnection(_mcontext)) {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        try {
            // oriclinicId is used only for the local past-clinic record, while the booking request
            // receives clinicId as it came in the Intent.
            final String oriclinicId = CryptoEngine._decrypt(this, clinicId, getString(R.string.crypto_key));
            RequestAddBookingApptJson request_bookjson = new RequestAddBookingApptJson(clinicId,doctorSMC, doctor_name, nricname, nric, String.valueOf(nric_type), countrycode + mobilephno, selected_date + " " + bookStartTime, selected_date + " " + bookEndTime, patientremark, services, "");
            VolleyAddAppointmentBooking volleyAddAppointmentBooking = new VolleyAddAppointmentBooking(_mcontext);
            volleyAddAppointmentBooking.BookAppt(usertoken, request_bookjson.StringtoJsonObject(request_bookjson.ObjecttoJson()), new VolleyAddAppointmentBooking.VolleyCallback() {
                @Override
                public void onSuccess(String apptno,String message) {
                    // When findpastclinic returns false for this clinic and type "A", the entry at
                    // index 0 is deleted once three or more are stored, and the new clinic is then
                    // added. For example, three stored entries become two and then three again.
                    if (!dbpastclinic.findpastclinic(Integer.parseInt(oriclinicId), "A")) {
                        ArrayList<PastClinic> earliestpastclinic;
                        earliestpastclinic = dbpastclinic.getpastclinicbytype("A");
                        if (earliestpastclinic.size() >= 3) {
                            dbpastclinic.deletepastclinicbyid(earliestpastclinic.get(0).getClinicid(), "A");
                        }
                        // The first constructor argument is passed as 0 and the clinic id is the
                        // parsed oriclinicId.
                        PastClinic pastclinic = new PastClinic(0, Integer.parseInt(oriclinicId), "A");
                        dbpastclinic.addPastClinic(pastclinic);
                    }
                    // The server's message is shown through Util.showResultAndReturn under the
                    // appointment booking title.
                    Util.showResultAndReturn(UploadNricActivity.this,getString(R.string.appt_booking), message);
                }
                @Override
                public void onFail(String errorcode, String errormsg) {
                    // On failure, the server's error code becomes the dialog title and its message
                    // the body.
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }
            });
        } catch (Exception er) {
            // Failures here are logged and the user is shown a message.
            er.printStackTrace();
            Util.showAlertDialog(_mcontext, getString(R.string.appt_booking), getString(R.string.default_errormessage));
        }
    }

    /**
     * Sends an appointment request built from the Intent fields and records the clinic locally on
     * success, like bookAppt. Unlike bookAppt, it passes the parsed oriclinicId and doctorid as
     * integers.
     */
    private void requestAppt() {
        try {
            if (!Util.hasInternetConnection(_mcontext)) {
                Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            }
            final String oriclinicId = CryptoEngine._decrypt(this, clinicId, getString(R.string.crypto_key));
            if (patientExistInClinic.equalsIgnoreCase("N")) {
                patientExistInClinic = "Y";
            } else {
                patientExistInClinic = "N";
            }

            // Integer.parseInt drops leading zeros, so "065" becomes "65" and nric_type "01"
            // becomes "1". Non-numeric values throw, and the outer catch then logs and shows a
            // dialog.
            RequestBookJson json1 = new RequestBookJson(_mcontext, memberid, Integer.parseInt(oriclinicId), Integer.parseInt(doctorid), selected_date,
                    nric, nricname, email, Integer.parseInt(countrycode) + mobilephno, "" + Integer.parseInt(nric_type), session, "", patientremark, countryisocode, services, "N","");
            // Only a fixed marker is logged, so no patient details reach the log.
            Log.d("book_request", "appointment request built");
            VolleyBookApptSlot apiservice = new VolleyBookApptSlot(_mcontext);
            apiservice.RequestAppt(usertoken, json1.StringtoJsonObject(json1.ObjecttoJson()), new VolleyBookApptSlot.VolleyCallback() {
                @Override
                public void onSuccess(String bookingid, String visitno, String status, String statusdesc) {
                    // Same past-clinic update as in bookAppt: the clinic is added only when
                    // findpastclinic returns false, after the index 0 entry is removed once three
                    // or more are stored.
                    if (!dbpastclinic.findpastclinic(Integer.parseInt(oriclinicId), "A")) {
                        ArrayList<PastClinic> earliestpastclinic;
                        earliestpastclinic = dbpastclinic.getpastclinicbytype("A");
                        if (earliestpastclinic.size() >= 3) {
                            dbpastclinic.deletepastclinicbyid(earliestpastclinic.get(0).getClinicid(), "A");
                        }
                        PastClinic pastclinic = new PastClinic(0, Integer.parseInt(oriclinicId), "A");
                        dbpastclinic.addPastClinic(pastclinic);
                    }

                    // Exactly "B", compared case-sensitively, shows statusdesc under the booking
                    // title, and any other mode shows it under the request title.
                    if(appt_mode.equals("B")){
                        Util.showResultAndReturn(UploadNricActivity.this ,getString(R.string.appt_booking), statusdesc);
                    }else {
                        Util.showResultAndReturn(UploadNricActivity.this ,getString(R.string.appt_req), statusdesc);
                    }

                }

                @Override
                public void onFail(String errorcode, String errormsg) {
                    Util.showAlertDialog(_mcontext, errorcode, errormsg);
                }
            });
        }catch (Exception er)
        {
            er.printStackTrace();
            // Decryption, parsing or request-building errors end here: the trace is printed and a
            // generic message is shown under the request title.
            Util.showAlertDialog(_mcontext, getString(R.string.appt_req), getString(R.string.default_errormessage));
        }
    }
}
