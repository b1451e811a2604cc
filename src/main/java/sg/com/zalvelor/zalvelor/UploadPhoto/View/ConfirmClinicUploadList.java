package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadPhoto.Api.VolleyUploadPhoto;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Shows the photo ("ImgUri") and the clinics chosen for it ("Chosen_Clinic_list"); a tap on a
 * clinic takes it off the list. Send uploads the photo to the clinics left, tells the member, and
 * returns RESULT_OK with "RemainSelectedList" = those clinics.
 */
public class ConfirmClinicUploadList extends BaseActivity {
    ImageButton toolbar_imgbutton_back;
    TextView title;
    ImageView ivPhoto;
    ListView lvChosenClinic;
    Button btnSend;
    ArrayList<ClinicInfo> ChosenClinicList;
    SelectClinicUploadDataAdapter chosenClinicAdapter;
    Uri ImgUri;
    /** The photo as sent: read, scaled and turned upright once, for the preview and the upload. */
    Bitmap photo;
    String usertoken = "";
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_clinic_upload);
        usertoken = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        ImgUri = Uri.parse(getIntent().getStringExtra("ImgUri"));
        ChosenClinicList = getIntent().getParcelableArrayListExtra("Chosen_Clinic_list");

        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);
        title = findViewById(R.id.main_toolbar_title);
        ivPhoto = findViewById(R.id.iv_upload_photo);
        lvChosenClinic = findViewById(R.id.lv_chosen_clinic);
        btnSend = findViewById(R.id.btn_send_photo);

        title.setText(R.string.title_confirm_clinic_upload);
        toolbar_imgbutton_back.setOnClickListener(view -> finish());
        try {
            photo = Util.handleSamplingAndRotationBitmap(this, ImgUri);
            ivPhoto.setImageBitmap(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        chosenClinicAdapter = new SelectClinicUploadDataAdapter(this, ChosenClinicList);
        lvChosenClinic.setAdapter(chosenClinicAdapter);
        lvChosenClinic.setOnItemClickListener((adapterView, view, i, l) -> {
            ChosenClinicList.remove(i);
            chosenClinicAdapter.notifyDataSetChanged();
        });
        btnSend.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            sendPhoto();
        });
    }

    private void sendPhoto() {
        if (ChosenClinicList.isEmpty()) {
            Util.showAlertDialog(this, getString(R.string.warning), getString(R.string.select_one_clinic));
            return;
        }
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        if (photo == null) {
            Util.showAlertDialog(this, getString(R.string.menu_uploadphoto), getString(R.string.pick_img_before_proceed));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            JSONArray clinicIds = new JSONArray();
            for (ClinicInfo clinic : ChosenClinicList) {
                clinicIds.put(clinic.get_id());
            }
            body.put("clinicIDs", clinicIds);
            body.put("photo", Util.ConvertImgtoString(photo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new VolleyUploadPhoto(this).UploadPhoto(usertoken, body, new VolleyUploadPhoto.VolleyCallback() {
            @Override
            public void onSuccess(String message) {
                Util.showAlertReturnDialog(ConfirmClinicUploadList.this, getString(R.string.menu_uploadphoto), message, s -> {
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("RemainSelectedList", ChosenClinicList);
                    setResult(RESULT_OK, result);
                    finish();
                }, getString(R.string.done));
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(ConfirmClinicUploadList.this, errorCode, errorMessage);
            }
        });
    }
}
