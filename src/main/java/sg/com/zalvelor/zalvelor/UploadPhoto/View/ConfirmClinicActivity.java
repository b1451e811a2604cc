package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * A confirm screen for the clinics chosen on a select screen: it lists them and a tap takes one
 * off. Send needs a clinic left and a connection before sendToClinics uploads; sent() tells the
 * member and returns RESULT_OK with "RemainSelectedList" = the clinics sent to.
 */
public abstract class ConfirmClinicActivity extends BaseActivity {
    public ArrayList<ClinicInfo> ChosenClinicList;
    protected String usertoken = "";
    private long mLastClickTime = 0;

    /** Reads the token and the chosen clinics (the extra named), and joins the list and Send. */
    protected void showChosenClinics(String extra, ListView list, View send) {
        usertoken = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        ChosenClinicList = getIntent().getParcelableArrayListExtra(extra);
        SelectClinicUploadDataAdapter chosenClinicAdapter = new SelectClinicUploadDataAdapter(this, ChosenClinicList);
        list.setAdapter(chosenClinicAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ChosenClinicList.remove(position);
            chosenClinicAdapter.notifyDataSetChanged();
        });
        send.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            if (ChosenClinicList.isEmpty()) {
                Util.showAlertDialog(this, getString(R.string.warning), getString(R.string.select_one_clinic));
            } else if (!Util.hasInternetConnection(this)) {
                Util.showInternetRequiredDialog(this, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            } else {
                sendToClinics();
            }
        });
    }

    /** Uploads to the clinics left on the list. */
    protected abstract void sendToClinics();

    /** The upload is done: tells the member, then returns the clinics sent to. */
    protected void sent(String title, String message) {
        Util.showAlertReturnDialog(this, title, message, s -> {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("RemainSelectedList", ChosenClinicList);
            setResult(RESULT_OK, result);
            finish();
        }, getString(R.string.done));
    }
}
