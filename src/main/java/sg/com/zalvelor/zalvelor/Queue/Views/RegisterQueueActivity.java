/*
 * Registers one patient in a clinic's queue and records the registration on the device. onCreate
 * reads the clinic from the extras and the patient from the local profile store. register checks
 * connectivity, then posts through VolleyInsertQueue. On success it logs the request id and time
 * in DBQueueRequest and records the clinic as a past queue clinic in DBPastClinic, then shows the
 * service's message.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Queue.Api.VolleyInsertQueue;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;
import sg.com.zalvelor.zalvelor.Queue.Entities.RequestQueueLog;
import sg.com.zalvelor.zalvelor.Queue.Models.RequestJsonQueueRegister;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Puts a patient of the member (extra "patientnric") in a clinic's queue (extras "clinicid",
 * "hecode", "clinicname", "isTelemed": "Y" for a tele-consult); the number given is shown, and
 * OK returns to the queue list, where the clinic is now among the past ones.
 */
public class RegisterQueueActivity extends BaseActivity {
    private int clinicid;
    private MedicalProfile patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_queue);
        // Becomes 0 when the extra is missing, and that 0 is then sent as the clinic id and stored
        // as the past clinic.
        clinicid = getIntent().getIntExtra("clinicid", 0);
        // The patient must already be stored locally under this NRIC. The profile's name and NRIC
        // fill the screen, and the same profile supplies the patient data for the registration.
        patient = new DBMedProfile(this).getMedProfilebyNRIC(getIntent().getStringExtra("patientnric"));
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.menu_queue);
        ((TextView) findViewById(R.id.txt_clinic_name)).setText(getIntent().getStringExtra("clinicname"));
        ((TextView) findViewById(R.id.txt_patient_name)).setText(patient.getNric_name());
        ((TextView) findViewById(R.id.txt_patient_id)).setText(patient.getNric());
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
    }

    private void register() {
        // Without a connection only this dialog appears; no request is sent and nothing is stored.
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        // "hecode" and "isTelemed" come straight from the extras, so a missing one reaches the
        // request as null.
        RequestJsonQueueRegister request = new RequestJsonQueueRegister(patient, clinicid, patient.getNric(), patient.getNric_type(),
                getIntent().getStringExtra("hecode"), 0, getIntent().getStringExtra("isTelemed"), this);
        // The access token defaults to "" when none is stored. The body is made by serializing the
        // request to text and parsing that text back into a JSONObject for the post.
        new VolleyInsertQueue(this).InsertQueueRegisterJson(preferences.getString(getString(R.string.pref_login_Access_token), ""),
                request.StringtoJsonObject(request.ObjecttoJson(request)), new VolleyInsertQueue.VolleyCallback() {
                    @Override
                    public void onSuccess(String requestId, String queueNo, String message) {
                        // The time is written with DATE_FORMAT so that deleteQueuebyCurrentDate
                        // can parse it later; a time in any other form would be removed at the
                        // next prune.
                        new DBQueueRequest(RegisterQueueActivity.this).addRequestLog(new RequestQueueLog(requestId,
                                Util.getcurrenttime(DBQueueRequest.DATE_FORMAT)));
                        DBPastClinic pastClinics = new DBPastClinic(RegisterQueueActivity.this);
                        // The lookup keeps a clinic from getting a second "Q" row when the member
                        // queues there again.
                        if (!pastClinics.findpastclinic(clinicid, "Q")) {
                            pastClinics.addPastClinic(new PastClinic(0, clinicid, "Q"));
                        }
                        // The message from the reply is shown as the service sent it.
                        Util.showAlertDialog(RegisterQueueActivity.this, getString(R.string.Queue), message, "queuelist");
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                        // A failure stores nothing locally; the service's error code and message
                        // are shown in a dialog.
                        Util.showAlertDialog(RegisterQueueActivity.this, errorcode, errormessage);
                    }
                });
    }
}
