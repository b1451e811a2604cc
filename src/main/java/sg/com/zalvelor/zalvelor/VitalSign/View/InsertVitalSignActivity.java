/*
 * Collects one reading from the form, checks it, and posts it through VolleyInsertVitalSign with
 * the access token kept in the app's preferences. onCreate reads the profile from the extras,
 * binds the views, caps each numeric field with limit, and guards the save button against double
 * taps. save turns blank fields into 0, refuses an empty or half-filled reading, needs a network
 * connection, and then builds the request. A meter reaches the fields through scanResultData,
 * which finds them in meterFields, so a field is filled from a meter only once limit has
 * registered it.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.VitalSign.Api.VolleyInsertVitalSign;
import sg.com.zalvelor.zalvelor.VitalSign.Controller.EditTextMinMaxFilter;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.NoScanResultException;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.ScanResultReceiver;
import sg.com.zalvelor.zalvelor.VitalSign.Models.RequestInsertVitalSign;

/**
 * Records one reading of vital signs for the profile in the extras ("name", "nric", "mobile"),
 * taken now: weight, blood pressure, pulse, blood sugar (before or after a meal), temperature,
 * SpO2 and exercise. A meter hands its readings in as a ScanResultReceiver. Saved, it returns to
 * the vital-sign list, which starts again from its first page.
 */
public class InsertVitalSignActivity extends BaseActivity implements ScanResultReceiver {
    TextView main_toolbar_title, txt_vs_name, txt_vs_nric, txt_vs_entrydatetime;
    ImageButton toolbar_imgbackbutton;
    EditText edt_vs_weight, edt_vs_systolic, edt_vs_diastolic, edt_vs_pulse, edt_vs_sugar, edt_vs_temperature,
            edt_vs_spo2, edt_vs_exercise;
    RadioButton rb_vs_before_meal, rb_vs_after_meal;
    Button button_saveVS;

    String usertoken = "", name = "", nric = "", mobile = "";
    /** When the reading is taken: when the screen opened. */
    final Date entry = new Date();
    /** The fields a meter can fill, by the names the record sends them under. */
    final Map<String, EditText> meterFields = new HashMap<>();
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_vital_sign);
        usertoken = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        Bundle extras = getIntent().getExtras();
        // A missing extra leaves its field as an empty string rather than null, so the text views
        // and the request never get null.
        if (extras != null) {
            name = extras.getString("name", "");
            nric = extras.getString("nric", "");
            mobile = extras.getString("mobile", "");
        }

        main_toolbar_title = findViewById(R.id.main_toolbar_title);
        toolbar_imgbackbutton = findViewById(R.id.toolbar_imgbackbutton);
        txt_vs_name = findViewById(R.id.txt_vs_name);
        txt_vs_nric = findViewById(R.id.txt_vs_nric);
        txt_vs_entrydatetime = findViewById(R.id.txt_vs_entrydatetime);
        edt_vs_weight = findViewById(R.id.edt_vs_weight);
        edt_vs_systolic = findViewById(R.id.edt_vs_systolic);
        edt_vs_diastolic = findViewById(R.id.edt_vs_diastolic);
        edt_vs_pulse = findViewById(R.id.edt_vs_pulse);
        edt_vs_sugar = findViewById(R.id.edt_vs_sugar);
        edt_vs_temperature = findViewById(R.id.edt_vs_temperature);
        edt_vs_spo2 = findViewById(R.id.edt_vs_spo2);
        edt_vs_exercise = findViewById(R.id.edt_vs_exercise);
        rb_vs_before_meal = findViewById(R.id.rb_vs_before_meal);
        rb_vs_after_meal = findViewById(R.id.rb_vs_after_meal);
        button_saveVS = findViewById(R.id.button_saveVS);

        main_toolbar_title.setText(R.string.title_insert_vitalsign);
        toolbar_imgbackbutton.setOnClickListener(v -> finish());
        txt_vs_name.setText(name);
        txt_vs_nric.setText(nric);
        // The screen shows 12-hour time with AM/PM, while save sends the same instant as a
        // yyyy-MM-dd date and a 24-hour HH:mm time.
        txt_vs_entrydatetime.setText(Util.DateToString(entry, "dd-MMM-yyyy hh:mm a"));

        // what a person's readings can be: kg, mmHg, beats a minute, mmol/L, °C, %
        limit("weight", edt_vs_weight, 300);
        limit("BP_systolic", edt_vs_systolic, 300);
        limit("BP_diastolicc", edt_vs_diastolic, 200);
        limit("pulse_rate", edt_vs_pulse, 250);
        limit("sugar_hypo", edt_vs_sugar, 50);
        limit("temperature", edt_vs_temperature, 45);
        // Exercise is free text, so it gets no filter and no meter entry, and a meter reading
        // named for it is dropped.
        limit("spo2", edt_vs_spo2, 100);

        button_saveVS.setOnClickListener(v -> {
            // A tap less than 1000 ms after the last accepted one is ignored, e.g. a second tap at
            // 400 ms does not send a second record; elapsedRealtime does not jump when the wall
            // clock is changed.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            save();
        });
    }

    /**
     * Takes values from 0 to max only (each keystroke is checked, so the least value has to be
     * 0 for a number to be typed digit by digit).
     */
    private void limit(String meterName, EditText field, double max) {
        // setFilters replaces any filters the layout already put on the field.
        field.setFilters(new InputFilter[]{new EditTextMinMaxFilter(0d, max)});
        meterFields.put(meterName, field);
    }

    /**
     * A blank field means not taken and counts as 0; other text is parsed as a double, e.g. "36.5"
     * gives 36.5.
     */
    private static Double value(EditText field) {
        String text = field.getText().toString().trim();
        return text.isEmpty() ? 0d : Double.parseDouble(text);
    }

    private void save() {
        Double weight = value(edt_vs_weight), systolic = value(edt_vs_systolic), diastolic = value(edt_vs_diastolic),
                pulse = value(edt_vs_pulse), sugar = value(edt_vs_sugar), temperature = value(edt_vs_temperature),
                spo2 = value(edt_vs_spo2);
        String title = getString(R.string.menu_vitalsign);
        // Passes as soon as any one reading is above 0, e.g. only a pulse of 72.
        if (weight + systolic + diastolic + pulse + sugar + temperature + spo2 == 0) {
            Util.showAlertDialog(this, title, getString(R.string.vs_enter_one_reading));
            return;
        }
        // Blood pressure must come as a pair: 120 with 0 is refused, while 120 with 80, or both 0,
        // passes.
        if ((systolic > 0) != (diastolic > 0)) {
            Util.showAlertDialog(this, title, getString(R.string.vs_enter_both_bp));
            return;
        }
        // Meal timing is needed only with a sugar reading; without one the radio buttons are not
        // checked.
        if (sugar > 0 && !rb_vs_before_meal.isChecked() && !rb_vs_after_meal.isChecked()) {
            Util.showAlertDialog(this, title, getString(R.string.vs_choose_meal));
            return;
        }
        // The form checks run first, so a bad form shows its own message even when offline.
        if (!Util.hasInternetConnection(this)) {
            Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        // With no sugar reading eat is empty even if a meal button is ticked, so a record never
        // carries a timing without a reading.
        String eat = sugar == 0 ? "" : rb_vs_before_meal.isChecked() ? EAT_BEFORE : EAT_AFTER;
        // The vid is sent as 0 because the service assigns it; date and time both come from entry,
        // so a save made ten minutes after opening still carries the opening time.
        RequestInsertVitalSign request = new RequestInsertVitalSign(0L, nric, mobile, Util.DateToString(entry, "yyyy-MM-dd"),
                Util.DateToString(entry, "HH:mm"), weight, systolic, diastolic, pulse, sugar, eat,
                edt_vs_exercise.getText().toString().trim(), temperature, spo2);
        new VolleyInsertVitalSign(this).InsertVitalSign(usertoken, request.StringtoJsonObject(request.objecttoJson()),
                new VolleyInsertVitalSign.VolleyCallback() {
                    @Override
                    public void onSuccess(long vid, String message) {
                        // The new vid and the message are not used here.
                        backToList(InsertVitalSignActivity.this);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // The form stays filled after a failure, so the user can tap save again.
                        Util.showAlertDialog(InsertVitalSignActivity.this, title, errorMessage);
                    }
                });
    }

    /** The record's "eat": blood sugar taken before or after a meal. */
    static final String EAT_BEFORE = "before", EAT_AFTER = "after";

    /** Back to the vital-sign list, opened afresh from its first page. */
    static void backToList(Activity activity) {
        Intent list = new Intent(activity, RerouteActivity.class).putExtra("from", "vitalsign");
        // CLEAR_TOP closes the activities above an existing RerouteActivity in the task instead of
        // stacking another list on top of them.
        list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(list);
        // The caller finishes as well, so back does not lead to the saved or deleted reading;
        // VitalSignDetailActivity also returns to the list through here.
        activity.finish();
    }

    /** A meter's reading for the field that pos names ("weight", "BP_systolic", … as above). */
    @Override
    public void scanResultData(String resultval, String pos) {
        // A name with no registered field, null included, finds nothing and the reading is dropped
        // without notice.
        EditText field = meterFields.get(pos);
        if (field != null) {
            field.setText(resultval);
        }
    }

    @Override
    public void scanResultData(NoScanResultException e) {
        // Uses the exception's message when it has one, else a general no-reading text; the form
        // is left as it was.
        Util.showAlertDialog(this, getString(R.string.vs_meter),
                e.getMessage() != null ? e.getMessage() : getString(R.string.vs_no_reading));
    }
}
