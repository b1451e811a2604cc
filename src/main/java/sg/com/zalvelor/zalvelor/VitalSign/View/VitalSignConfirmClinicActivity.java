package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.UploadPhoto.View.SelectClinicUploadDataAdapter;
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
public class VitalSignConfirmClinicActivity extends BaseActivity {
    ListView lv_vs_chosen_clinic;
    ArrayList<ClinicInfo> ChosenClinicList;
    ArrayList<VitalSign> selected_list_VSign;
    SelectClinicUploadDataAdapter chosenClinicAdapter;
    String usertoken = "";
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitalsign_confirm_clinic);
        usertoken = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        ChosenClinicList = getIntent().getParcelableArrayListExtra("selected_ClinicInfoEntityArrayList");
        selected_list_VSign = getIntent().getParcelableArrayListExtra("selected_list_VSign");

        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.title_confirm_vitalsign_upload);
        ((ImageButton) findViewById(R.id.toolbar_imgbackbutton)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txt_vs_records_count)).setText(
                getString(R.string.vs_records_to_send, selected_list_VSign.size()));
        lv_vs_chosen_clinic = findViewById(R.id.lv_vs_chosen_clinic);
        chosenClinicAdapter = new SelectClinicUploadDataAdapter(this, ChosenClinicList);
        lv_vs_chosen_clinic.setAdapter(chosenClinicAdapter);
        lv_vs_chosen_clinic.setOnItemClickListener((parent, view, position, id) -> {
            ChosenClinicList.remove(position);
            chosenClinicAdapter.notifyDataSetChanged();
        });
        ((Button) findViewById(R.id.button_sendVS)).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            send();
        });
    }

    private void send() {
        if (ChosenClinicList.isEmpty()) {
            Util.showAlertDialog(this, getString(R.string.warning), getString(R.string.select_one_clinic));
            return;
        }
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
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
                        Util.showAlertReturnDialog(VitalSignConfirmClinicActivity.this, getString(R.string.menu_vitalsign), message, s -> {
                            Intent result = new Intent();
                            result.putParcelableArrayListExtra("RemainSelectedList", ChosenClinicList);
                            setResult(RESULT_OK, result);
                            finish();
                        }, getString(R.string.done));
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        Util.showAlertDialog(VitalSignConfirmClinicActivity.this, getString(R.string.menu_vitalsign), errorMessage);
                    }
                });
    }
}
