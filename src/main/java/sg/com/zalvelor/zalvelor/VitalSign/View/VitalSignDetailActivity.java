/*
 * Reads the record and the caller's "from" from the intent and fills one text view per reading
 * through show and reading. Readings are formatted with VitalSignAdapter.number, as on the list
 * rows. Delete is debounced, asks for confirmation, then calls the service.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.VitalSign.Api.VolleyDeleteVSign;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;
import sg.com.zalvelor.zalvelor.VitalSign.Models.RequestDeleteVSign;

/**
 * One vital-sign record ("vsobject"): the patient, when it was taken and each reading ("-" for
 * one not taken). Delete, once confirmed, removes it; opened from the list ("from" = "vList"),
 * the screen then returns to the list, which starts again from its first page.
 */
public class VitalSignDetailActivity extends BaseActivity {
    VitalSign vsobject;
    String from = "", usertoken = "";
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vital_sign_detail);
        usertoken = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        // The record must be in the extras, since onCreate reads it straight away.
        vsobject = getIntent().getParcelableExtra("vsobject");
        // from is null when the caller sets no extra; delete compares with "vList".equals, so null
        // falls to the branch that only finishes.
        from = getIntent().getStringExtra("from");

        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.title_vitalsign_detail);
        ((ImageButton) findViewById(R.id.toolbar_imgbackbutton)).setOnClickListener(v -> finish());
        show(R.id.txt_vsd_name, vsobject.getPatientname());
        show(R.id.txt_vsd_datetime, vsobject.getEntrydate() + " " + vsobject.getEntrytime());
        // Blood pressure is shown when systolic is above 0, e.g. 120 and 80 fill the vs_value_bp
        // format with "120" and "80"; the insert screen refuses one half without the other.
        show(R.id.txt_vsd_bp, vsobject.getBP_systolic() > 0 ? getString(R.string.vs_value_bp,
                VitalSignAdapter.number(vsobject.getBP_systolic()), VitalSignAdapter.number(vsobject.getBP_diastolicc())) : "");
        show(R.id.txt_vsd_pulse, reading(R.string.vs_value_pulse, vsobject.getPulse_rate()));
        show(R.id.txt_vsd_weight, reading(R.string.vs_value_weight, vsobject.getWeight()));
        String sugar = reading(R.string.vs_value_sugar, vsobject.getSugar_hypo());
        // The meal note is added only when there is both a sugar reading and a timing; any eat
        // value other than "before" is shown as after a meal.
        if (!sugar.isEmpty() && !vsobject.getEat().isEmpty()) {
            sugar += " (" + getString(InsertVitalSignActivity.EAT_BEFORE.equals(vsobject.getEat())
                    ? R.string.vs_before_meal : R.string.vs_after_meal) + ")";
        }
        show(R.id.txt_vsd_sugar, sugar);
        show(R.id.txt_vsd_temperature, reading(R.string.vs_value_temperature, vsobject.getBodytemp()));
        show(R.id.txt_vsd_spo2, reading(R.string.vs_value_spo2, vsobject.getSpo2()));
        show(R.id.txt_vsd_exercise, vsobject.getExercise());

        ((Button) findViewById(R.id.button_deleteVS)).setOnClickListener(v -> {
            // The same 1000 ms guard as the insert screen's save, so a double tap opens only one
            // confirmation.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Util.showConfirmDelete(this, getString(R.string.vs_delete), getString(R.string.vs_delete_confirm), choice -> {
                // Only the OK choice deletes; any other choice leaves the record.
                if (getString(R.string.ok).equals(choice)) {
                    delete();
                }
            });
        });
    }

    private String reading(int format, Double value) {
        // Gives empty text for 0 or less, so show prints "-"; e.g. a pulse of 72.0 fills the pulse
        // format with "72".
        return value > 0 ? getString(format, VitalSignAdapter.number(value)) : "";
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null || text.isEmpty() ? "-" : text);
    }

    private void delete() {
        // The network check comes after the confirmation, so the user confirms first and only then
        // learns there is no connection.
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        // The record is named to the service by its vid alone.
        RequestDeleteVSign request = new RequestDeleteVSign(vsobject.getVid());
        new VolleyDeleteVSign(this).DeleteVSign(usertoken, request.StringtoJsonObject(request.objecttoJson()),
                new VolleyDeleteVSign.VolleyCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // Opened from the list, the screen reopens it without the deleted row; any
                        // other caller just gets this screen closed.
                        if ("vList".equals(from)) {
                            InsertVitalSignActivity.backToList(VitalSignDetailActivity.this);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // After a failed delete the record and the screen both stay.
                        Util.showAlertDialog(VitalSignDetailActivity.this, getString(R.string.vs_delete), errorMessage);
                    }
                });
    }
}
