/*
 * Collects supporting documents (camera photos, gallery images and PDFs) as Base64 strings, shows
 * them in a list, and on confirm uploads them and then books an appointment with the details
 * passed in the launching Intent. onCreate runs init, viewbyid, setEvent and loadData in that
 * order; setEvent must build the item listener before loadData gives it to the adapter. Picker
 * results come back through onActivityResult, keyed by the GALLERY, CAMERA and PDF request codes,
 * and each result appends to three parallel lists at once. Confirm books directly when nothing was
 * added; otherwise booking runs only from the upload's success callback, and both requests carry
 * the same random document id.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.CryptoEngine;
import sg.com.zalvelor.zalvelor.Appointments.Adapter.UploadDocAdapter;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyBookApptSlot;
import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Appointments.Api.VolleyUploadApptDoc;
import sg.com.zalvelor.zalvelor.Appointments.Entities.ImgPDF;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestBookJson;
import sg.com.zalvelor.zalvelor.Appointments.Models.RequestUploadDoc;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.General.Listener.ListViewItemClickListener;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class UploadDocActivity extends BaseActivity {

    /**
     * Parallel with base64stringlist and doctypelist: index i of each list describes the same
     * document. Every add appends to all three, and every remove takes the same position from all
     * three.
     */
    List<ImgPDF> ImgPDFlist;
    List<String> base64stringlist ;
    List<String> doctypelist ;
    UploadDocAdapter docadapter;
    private ListViewItemClickListener ListViewItemListener;
    ListView lvdoc;
    ImageView add_btn;
    ImageButton toolbar_imgback_button;
    /**
     * Time of the last accepted dialog choice, from SystemClock.elapsedRealtime; it starts at 0,
     * so the first tap is always accepted.
     */
    private long mLastClickTime = 0;
    String memberid = "";
    String appt_mode = "";
    String usertoken = "", clinicId = "", doctorid = "",
            selected_date = "", nric = "", nricname = "", email = "", countrycode = "",
            mobilephno = "", nric_type = "", session = "", patientremark = "",
            countryisocode = "", services = "",  diclaimer= "",patientExistInClinic = "", patientUploadedNRIC = "";
    SharedPreferences pref = null;

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private static final int GALLERY = 1 ;
    private static final int CAMERA = 2 ;
    private static final int PDF = 3 ;
    /**
     * The camera writes into the fixed photofile in app storage, so each capture overwrites the
     * last one; it is decoded right after each capture.
     */
    File photofile, pdffile;
    private Uri imageUri;
    String photoBased64String = "";
    private boolean isGrandtedCamera = false;
    /**
     * Set once per activity instance in init and sent with both the upload and the booking
     * request.
     */
    String DocumentId = "";
    Context mContext;
    DBPastClinic dbpastclinic;
    Button btn_confirm;
    private Bitmap SavedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_doc);
        // init must run first, because it creates the lists and reads the extras that the later
        // steps and the listeners use.
        init();
        viewbyid();
        setEvent();
        loadData();
    }

    private void loadData() {
        // The cast holds because init creates an ArrayList. The adapter is given this same list
        // object, so reload() only has to notify it.
        docadapter = new UploadDocAdapter(this, ListViewItemListener, (ArrayList<ImgPDF>) ImgPDFlist );
        lvdoc.setAdapter(docadapter);
    }
    private void reload() {
        docadapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        // 123 is the request code that requestPermission uses.
        if (requestCode == 123) {
            // An interrupted request delivers an empty grantResults, which counts as denied here,
            // so nothing happens.
            boolean cameraPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (cameraPermission) {

                // Opens the camera right after the grant, so the user does not have to pick the
                // option again.
                takePhotoFromCamera();
            }
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 123);
    }

    public boolean checkPermession(){
        int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    public void init(){
        pref = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        photofile = new File(getFilesDir(), "UploadDocPhoto.jpg");
        pdffile = new File(getFilesDir(),"UploadDocPDF.pdf");
        base64stringlist = new ArrayList<>();
        ImgPDFlist = new ArrayList<>();
        doctypelist = new ArrayList<>();
        mContext = this;
        dbpastclinic = new DBPastClinic(this);
        // Any missing extra leaves its field null. Later string calls such as equalsIgnoreCase or
        // Integer.parseInt on that field will then throw.
        memberid = getIntent().getStringExtra("memberid");
        diclaimer = getIntent().getStringExtra("diclaimer");
        patientExistInClinic = getIntent().getStringExtra("patientExistInClinic");
        patientUploadedNRIC = getIntent().getStringExtra("patientUploadedNRIC");
        clinicId = getIntent().getStringExtra("clinicid");
        doctorid = getIntent().getStringExtra("doctorid");
        selected_date = getIntent().getStringExtra("selected_date");
        nric = getIntent().getStringExtra("nric");
        nricname = getIntent().getStringExtra("nricname");
        email = getIntent().getStringExtra("email");
        countrycode = getIntent().getStringExtra("countrycode");
        mobilephno = getIntent().getStringExtra("mobilephno");
        nric_type = getIntent().getStringExtra("nric_type");
        session = getIntent().getStringExtra("session");
        patientremark = getIntent().getStringExtra("patientremark");
        countryisocode = getIntent().getStringExtra("countryisocode");
        services = getIntent().getStringExtra("services");
        appt_mode = getIntent().getStringExtra("apptmode");
        DocumentId = generateDocID();
        // Falls back to an empty token when no login token is stored.
        usertoken = pref.getString(getString(R.string.pref_login_Access_token), "");
    }

    public void viewbyid(){
        toolbar_imgback_button = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        add_btn = (ImageView)findViewById(R.id.imgbtn_add);
        lvdoc   = (ListView)findViewById(R.id.lv_doc);
        btn_confirm = (Button)findViewById(R.id.button_confirm);
    }

    public void setEvent(){
        toolbar_imgback_button.setOnClickListener(v -> {
            finish();
        });

        add_btn.setOnClickListener(v -> {
            showUploadDocDialog(this);
        });

        btn_confirm.setOnClickListener(v -> {
                // With no documents the upload is skipped and the booking is sent directly.
                if(base64stringlist.isEmpty()){
                    try {
                        bookAppointmentAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    UploadDocApi();
                }
        });

        ListViewItemListener = new ListViewItemClickListener() {
            @Override
            public void onAddViewClicked(int position) {

            }

            @Override
            public void onRemoveViewClicked(int position) {
                // Removes the same position from all three lists, so the indices stay aligned with
                // the adapter's rows.
                ImgPDFlist.remove(position);
                base64stringlist.remove(position);
                doctypelist.remove(position);
                reload();
            }

            @Override
            public void onWholeViewClicked(int position) {

            }
        };
    }

    private void UploadDocApi(){
        try {

            // With no connection only a dialog is shown. The lists are kept, so confirm can be
            // tapped again later.
            if (!Util.hasInternetConnection(UploadDocActivity.this)) {
                Util.showInternetRequiredDialog(UploadDocActivity.this,
                        getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                return;
            }

            VolleyUploadApptDoc volleyUploadApptDoc = new VolleyUploadApptDoc(this);
            // The ArrayList casts rely on init having created ArrayLists.
            RequestUploadDoc requestUploadDoc = new RequestUploadDoc(DocumentId,clinicId,nric,mobilephno, (ArrayList<String>) base64stringlist, (ArrayList<String>) doctypelist);
            JSONObject jsonObject = requestUploadDoc.StringtoJsonObject(requestUploadDoc.objecttoJson());
            volleyUploadApptDoc.UploadApptDoc(usertoken,jsonObject, new VolleyUploadApptDoc.VolleyCallback() {
                @Override
                public void onSuccess(String Status, String Message) {
                    try {
                        // Booking runs only after the server accepts the upload. On failure a
                        // dialog is shown and no booking is sent.
                        bookAppointmentAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String ErrorCode, String ErrorMessage) {
                    Util.showAlertDialog(UploadDocActivity.this, getString(R.string.menu_biodata), ErrorMessage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bookAppointmentAPI() throws Exception {

        if (Util.hasInternetConnection(UploadDocActivity.this)) {

            // clinicId arrives encrypted and is decrypted here before it is parsed as an int. If
            // the result is not numeric, parseInt throws, and the exception reaches the caller's
            // catch, which prints it.
            String oriclinicId = CryptoEngine._decrypt(this, clinicId, getString(R.string.crypto_key));
            // The value sent is the flipped extra: "N" in any case becomes "Y", and every other
            // value becomes "N"; the field keeps the extra, so a retry sends the same. A missing
            // extra leaves the field null, so this line throws.
            String patientExist;
            if(patientExistInClinic.equalsIgnoreCase("N")){
                patientExist = "Y";
            }else {
                patientExist = "N";
            }
            // The phone number is the parsed country code joined with the raw number. For example,
            // "065" and "91234567" become "6591234567", because parseInt drops leading zeros. In
            // the same way, nric_type "01" is sent as "1".
            RequestBookJson requestBookAppt = new RequestBookJson(UploadDocActivity.this, memberid,
                    Integer.parseInt(oriclinicId), Integer.parseInt(doctorid), selected_date,
                    nric, nricname, email, Integer.parseInt(countrycode) + mobilephno,
                    "" + Integer.parseInt(nric_type), session, "", patientremark, countryisocode, services,
                    patientExist, DocumentId);

            Log.e("book_request", "clinic " + oriclinicId);

            VolleyBookApptSlot volleyBookApptSlot = new VolleyBookApptSlot(UploadDocActivity.this);
            volleyBookApptSlot.RequestAppt(usertoken, requestBookAppt.StringtoJsonObject(requestBookAppt.ObjecttoJson()), new VolleyBookApptSlot.VolleyCallback() {
                @Override
                public void onSuccess(String BookingID, String LongBookingID,
                                      String Status, String Message) {

                    // Keeps a short list of recent type "A" clinics. When this clinic is not in it
                    // yet and three or more are stored, the first one returned is deleted before
                    // the new one is added, so a list of three stays at three.
                    if (!dbpastclinic.findpastclinic(Integer.parseInt(oriclinicId), "A")) {
                        List<PastClinic> pastClinics = dbpastclinic.getpastclinicbytype("A");
                        if (pastClinics.size() >= 3) {
                            dbpastclinic.deletepastclinicbyid(pastClinics.get(0).getClinicid(), "A");
                        }
                        PastClinic pastClinic = new PastClinic(0, Integer.parseInt(oriclinicId), "A");
                        dbpastclinic.addPastClinic(pastClinic);
                    }
                    // Records the booked date and session locally for this clinic.
                    new DBBookInfo(mContext).addBook(Integer.parseInt(oriclinicId), selected_date, "", session);
                    // Only the mode "B" gets the booking title; any other value gets the request
                    // title. A null appt_mode throws here.
                    if (appt_mode.equals("B")) {
                        Util.showResultAndReturn(UploadDocActivity.this,
                                getString(R.string.appt_booking), Message);
                    } else {
                        Util.showResultAndReturn(UploadDocActivity.this,
                                getString(R.string.appt_req), Message);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    Util.showAlertDialog(mContext, errorCode, errorMessage);
                }
            });

        } else {
            Util.showInternetRequiredDialog(mContext,
                    getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the gallery, the camera and the PDF chooser all arrive here. A cancelled
        // result, or a gallery or PDF result with no data, adds nothing.
        if (requestCode == GALLERY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    try {
                        imageUri = contentURI;
                        // The helper samples and rotates the chosen image into a bitmap. Its
                        // Base64 form goes into the upload list, and the bitmap itself goes into
                        // the row shown in the list.
                        SavedBitmap = Util.handleSamplingAndRotationBitmap(this,contentURI);
                        photoBased64String = Util.ConvertImgtoString(SavedBitmap);

                        base64stringlist.add(photoBased64String);
                        doctypelist.add("jpg");
                        ImgPDF imgPDF = new ImgPDF();
                        imgPDF.setBitmap(SavedBitmap);
                        ImgPDFlist.add(imgPDF);

                        reload();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // A capture result carries no data Uri. The image is read back from photofile
                    // through the same provider Uri that was given to the camera.
                    imageUri = FileProvider.getUriForFile(UploadDocActivity.this,
                            getApplicationContext().getPackageName() + ".provider", photofile);
                    SavedBitmap = Util.handleSamplingAndRotationBitmap(this,imageUri);
                    photoBased64String = Util.ConvertImgtoString(SavedBitmap);

                    base64stringlist.add(photoBased64String);
                    doctypelist.add("jpg");
                    ImgPDF imgPDF = new ImgPDF();
                    imgPDF.setBitmap(SavedBitmap);
                    ImgPDFlist.add(imgPDF);

                    reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (requestCode == PDF){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri contentURI = data.getData();

                    ImgPDF imgPDF = new ImgPDF();
                    imgPDF.setPdffile(contentURI);
                    // The whole PDF is encoded in memory. If the read fails, the helper returns an
                    // empty string, and that string is appended like any other.
                    photoBased64String = encodeFileToBase64Binary(contentURI);
                    base64stringlist.add(photoBased64String);
                    doctypelist.add("pdf");

                    ImgPDFlist.add(imgPDF);

                    reload();
                }

            }
        }

    }

    //Opens the gallery to pick an image
    private void choosePhotoFromGallary() {
        // The chosen image comes back as the result's data Uri, which onActivityResult reads for
        // GALLERY.
        Uri photoURI = FileProvider.getUriForFile(UploadDocActivity.this, getApplicationContext().getPackageName() + ".provider", photofile);
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
        startActivityForResult(pickPhoto, GALLERY);
    }

    //This will intialized the camera to take new picture
    private void takePhotoFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into photofile through a FileProvider Uri whose
        // authority is the package name plus ".provider".
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UploadDocActivity.this, getApplicationContext().getPackageName() + ".provider", photofile));
        startActivityForResult(cameraIntent, CAMERA);
    }

    private void choosePDF(){
        Intent intent = new Intent();
        // Limits the picker to openable PDF content and wraps it in a chooser. The picked Uri is
        // read through the content resolver in encodeFileToBase64Binary.
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF);
    }

    /**
     * Reads all bytes of the Uri's stream and encodes them with NO_WRAP, which gives one line with
     * no line breaks. It returns an empty string if the file cannot be opened or read.
     */
    private String encodeFileToBase64Binary(Uri filePath) {
        String encodedfile = "";
        try {
            InputStream inputStream = getContentResolver().openInputStream(filePath);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            encodedfile = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedfile;
    }

    private void showUploadDocDialog(Activity activity) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(activity);

        alertadd.setTitle(getResources().getString(R.string.choose_upload_doc_title));
        CharSequence[] options = new CharSequence[]{
                activity.getResources().getString(R.string.take_photo),
                activity.getResources().getString(R.string.photo_lib),
                activity.getResources().getString(R.string.documentspdf)
        };
        // The value of which follows the order of options: 0 is the camera, 1 the gallery and 2 a
        // PDF.
        alertadd.setItems(options, (dialog, which) -> {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
            // Only an accepted tap updates the timestamp, so a burst of taps is measured from its
            // first accepted tap.
            mLastClickTime = SystemClock.elapsedRealtime();
            switch (which) {
                case 0:
                    // Without camera permission this only asks for it; onRequestPermissionsResult
                    // then opens the camera if the user grants it.
                    if (checkPermession()) {
                        takePhotoFromCamera();
                    }
                    else {
                        requestPermission();
                    }
                    break;
                case 1:
                    choosePhotoFromGallary();
                    break;

                case 2:
                    choosePDF();
                    break;
            }

        });

        alertadd.show();
    }

    /**
     * Builds the document id from characters drawn one by one with SecureRandom, each picked
     * uniformly from the 26 uppercase letters and 10 digits.
     */
    private static String generateDocID() {
        String ALPHA_NUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int count = 36;
        StringBuilder builder = new StringBuilder();
        java.security.SecureRandom rnd = new java.security.SecureRandom();
        char[] charArray = ALPHA_NUM.toCharArray();
        // count starts at 36 and is tested before it is decremented, so the loop runs exactly 36
        // times, giving a 36-character id.
        while (count-- != 0) {
            int character = rnd.nextInt(charArray.length);
            builder.append(charArray[character]);
        }
        return builder.toString();
    }

}
