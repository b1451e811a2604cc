/*
 * Builds on ConfirmClinicActivity: onCreate reads the records to send, shows their count, and
 * gives the parent the extra key, list view and send button for the chosen clinics. sendToClinics,
 * overridden from that parent, does the upload from the records and from the parent's
 * ChosenClinicList.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadPhoto.View.ConfirmClinicActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.VitalSign.Api.VolleyVSignUploadtoClinic;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;
import sg.com.zalvelor.zalvelor.VitalSign.Models.RequestVSignUploadtoClinic;

/**
 * Shows the clinics chosen ("selected_ClinicInfoEntityArrayList") for the vital-sign records
 * ("selected_list_VSign"); a tap on a clinic takes it off the list. Send uploads the records to
 * the clinics left, tells the member, and returns RESULT_OK with "RemainSelectedList" = those
 * clinics (as UploadPhoto's ConfirmClinicUploadList does).
 */
public class VitalSignConfirmClinicActivity extends ConfirmClinicActivity {
    ArrayList<VitalSign> selected_list_VSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitalsign_confirm_clinic);
        // The records must be in the extras, as onCreate reads their count straight away.
        selected_list_VSign = getIntent().getParcelableArrayListExtra("selected_list_VSign");

        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.title_confirm_vitalsign_upload);
        ((ImageButton) findViewById(R.id.toolbar_imgbackbutton)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txt_vs_records_count)).setText(
                getString(R.string.vs_records_to_send, selected_list_VSign.size()));
        showChosenClinics("selected_ClinicInfoEntityArrayList", findViewById(R.id.lv_vs_chosen_clinic),
                findViewById(R.id.button_sendVS));
    }

    @Override
    protected void sendToClinics() {
        // Only ids are sent: each record by its vid and each clinic by its HE code, e.g. two
        // records and three clinics send two vids and three codes.
        ArrayList<Long> vids = new ArrayList<>();
        for (VitalSign vs : selected_list_VSign) {
            vids.add(vs.getVid());
        }
        ArrayList<String> clinics = new ArrayList<>();
        for (ClinicInfo clinic : ChosenClinicList) {
            clinics.add(clinic.getHecode());
        }
        RequestVSignUploadtoClinic request = new RequestVSignUploadtoClinic(vids, clinics);
        new VolleyVSignUploadtoClinic(this).UploadVSigntoClinic(usertoken, request.StringtoJsonObject(request.objecttoJson()),
                new VolleyVSignUploadtoClinic.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // sent hands the service's message to the parent, which tells the member
                        // and finishes with the clinics left.
                        sent(getString(R.string.menu_vitalsign), message);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // After a failure the screen stays open with the same clinics, so Send can
                        // be pressed again.
                        Util.showAlertDialog(VitalSignConfirmClinicActivity.this, getString(R.string.menu_vitalsign), errorMessage);
                    }
                });
    }
}
