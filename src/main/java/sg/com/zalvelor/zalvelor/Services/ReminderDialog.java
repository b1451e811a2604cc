/*
 * Shows a medication reminder as a titleless, non-cancelable dialog over an otherwise empty
 * activity, with the text taken from the launching intent's "message" extra. The Done button
 * dismisses the dialog and finishes the activity, and creating the activity also reschedules
 * medicine reminders.
 */
package sg.com.zalvelor.zalvelor.Services;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class ReminderDialog extends Activity {
    /**
     * Time of the last accepted Done click, from SystemClock.elapsedRealtime; starting at 0 lets
     * the first click through.
     */
    private long mLastClickTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        // A zero color is fully transparent, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Neither back nor an outside tap can close the dialog, so Done is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Only on API level 26 exactly is the orientation left unspecified; every other level
        // locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setFinishOnTouchOutside(false);

        ImageView iv_Info_Y_N = (ImageView) dialog.findViewById(R.id.iv_info);
        TextView tv_Cancel_Yes_N = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_RemoveMedication = (TextView) dialog.findViewById(R.id.tv_msg);
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);

        iv_Info_Y_N.setImageResource(R.drawable.info);
        String title = getResources().getString(R.string.menu_medreminder);
        tv_Cancel_Yes_N.setText(title);
        tv_RemoveMedication.setText(getIntent().getStringExtra("message"));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks less than a second after the last accepted one are dropped; accepted at
                // 5000 ms, a tap at 5600 ms returns here, one at 6100 ms passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
                // The host activity has no content of its own, so it closes together with the
                // dialog.
                ReminderDialog.this.finish();
            }
        });
        dialog.show();
        // shown while the app is in front (ReminderReceiver): this reminder's time moves on too
        Util.SetMedicineReminder(this);
    }
}
