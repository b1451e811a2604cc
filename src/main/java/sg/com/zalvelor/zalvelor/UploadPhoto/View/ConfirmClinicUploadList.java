/*
 * onCreate decodes the photo once into the photo field. It then hands the list view and the Send
 * button to showChosenClinics in the base class, which owns the clinic list and the click rules
 * and calls sendToClinics. sendToClinics builds a body of the clinic IDs and the Base64 photo and
 * posts it. Success goes through sent(), while a failure shows the server's code and message and
 * leaves the screen open.
 */
package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadPhoto.Api.VolleyUploadPhoto;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Shows the photo ("ImgUri") and the clinics chosen for it ("Chosen_Clinic_list"); a tap on a
 * clinic takes it off the list. Send uploads the photo to the clinics left, tells the member, and
 * returns RESULT_OK with "RemainSelectedList" = those clinics.
 */
public class ConfirmClinicUploadList extends ConfirmClinicActivity {
    ImageButton toolbar_imgbutton_back;
    TextView title;
    ImageView ivPhoto;
    Uri ImgUri;
    /** The photo as sent: read, scaled and turned upright once, for the preview and the upload. */
    Bitmap photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_clinic_upload);
        // The extra holds the image URI as a string and is parsed back here.
        ImgUri = Uri.parse(getIntent().getStringExtra("ImgUri"));

        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);
        title = findViewById(R.id.main_toolbar_title);
        ivPhoto = findViewById(R.id.iv_upload_photo);

        title.setText(R.string.title_confirm_clinic_upload);
        toolbar_imgbutton_back.setOnClickListener(view -> finish());
        try {
            // If reading or rotating the image throws, the stack trace is printed and photo stays
            // null, so the preview stays empty and Send is refused in sendToClinics.
            photo = Util.handleSamplingAndRotationBitmap(this, ImgUri);
            ivPhoto.setImageBitmap(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is called after the photo step, so the list and Send work even when the photo could
        // not be read.
        showChosenClinics("Chosen_Clinic_list", findViewById(R.id.lv_chosen_clinic), findViewById(R.id.btn_send_photo));
    }

    @Override
    protected void sendToClinics() {
        // Without a decoded photo nothing is posted; the member only sees a dialog asking for an
        // image.
        if (photo == null) {
            Util.showAlertDialog(this, getString(R.string.menu_uploadphoto), getString(R.string.pick_img_before_proceed));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            JSONArray clinicIds = new JSONArray();
            // The IDs follow the list as it stands after any taps; for example, three clinics
            // chosen and one tapped off send two IDs.
            for (ClinicInfo clinic : ChosenClinicList) {
                clinicIds.put(clinic.get_id());
            }
            body.put("clinicIDs", clinicIds);
            // The photo is encoded from the already scaled and rotated bitmap, so the upload
            // matches the preview.
            body.put("photo", Util.ConvertImgtoString(photo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new VolleyUploadPhoto(this).UploadPhoto(usertoken, body, new VolleyUploadPhoto.VolleyCallback() {
            @Override
            public void onSuccess(String message) {
                // The server's message is shown as it arrives, and sent() then returns the clinics
                // left on the list.
                sent(getString(R.string.menu_uploadphoto), message);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                Util.showAlertDialog(ConfirmClinicUploadList.this, errorCode, errorMessage);
            }
        });
    }
}
