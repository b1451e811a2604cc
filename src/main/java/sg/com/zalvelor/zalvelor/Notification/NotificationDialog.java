/*
 * Shows a notification as a dialog-styled activity with a transparent window, no title, and text
 * taken from Constant.NOTIFICATION_TITLE and Constant.NOTIFICATION_MSG, which must be set before
 * it starts. The intent's "from" extra decides, together with the title, whether tapping OK just
 * closes the dialog or opens HomeActivity with the same "from" value.
 */
package sg.com.zalvelor.zalvelor.Notification;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;

public class NotificationDialog extends Activity {


    /**
     * Elapsed-realtime milliseconds of the last accepted OK tap; 0 until the first one.
     */
    private long mLastClickTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_info);

        // Only API 26 leaves orientation unspecified; every other level locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Touches outside the window do not dismiss it.
        setFinishOnTouchOutside(false);

        final String gotofrag = getIntent().getStringExtra("from");

        ImageView iv_info = (ImageView) findViewById(R.id.iv_info);

        iv_info.setImageResource(R.drawable.info);
        // The info icon stays unless iconStatus is "accept" in any letter case, which swaps in the
        // green check.
        if (getIntent().hasExtra("iconStatus")) {
            String icon = getIntent().getStringExtra("iconStatus");
            if (icon.equalsIgnoreCase("accept")) {
                iv_info.setImageResource(R.drawable.green_check_128);
            }
        }
        iv_info.setVisibility(View.VISIBLE);


        TextView Title = (TextView) findViewById(R.id.tv_title);
        TextView ContentMsg = (TextView) findViewById(R.id.tv_msg);

        Button btnOK = (Button) findViewById(R.id.btnDone);
        Title.setText(Constant.NOTIFICATION_TITLE);
        ContentMsg.setText(Constant.NOTIFICATION_MSG);
        Title.setVisibility(View.VISIBLE);

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                // The null-safe comparison on gotofrag lets a missing "from" extra fall through to
                // HomeActivity, where the extra is passed on as null.
                if (Constant.NOTIFICATION_TITLE.equalsIgnoreCase("Telemedicine") || "makepaymentnotification".equalsIgnoreCase(gotofrag)) {
                    NotificationDialog.this.finish();
                } else {
                    Intent intent = new Intent(NotificationDialog.this, HomeActivity.class);
                    intent.putExtra("from", gotofrag);
                    startActivity(intent);
                    NotificationDialog.this.finish();

                }
            }
        });
    }

}
