/*
 * Receives a broadcast and, when Constant.isStarted is false, exits the whole app. Otherwise it
 * finishes the activity it was constructed with, but only if that activity's simple class name
 * equals "InComingCallActivity", ignoring case; for any other activity it does nothing.
 */
package sg.com.zalvelor.zalvelor.LocalBroadCast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Exit.ExitActivity;

public class NotificationIsReceived extends BroadcastReceiver{

    public final static String CURRENT_ACTIVITY_ACTION = "current.activity.action";
    /**
     * Registering with this filter limits onReceive to broadcasts with the
     * "current.activity.action" action.
     */
    public final static IntentFilter CURRENT_ACTIVITY_RECEIVER_FILTER = new IntentFilter(CURRENT_ACTIVITY_ACTION);
    private static final String TAG = NotificationIsReceived.class.getSimpleName();

    private Activity receivingActivity;

    public NotificationIsReceived(Activity activity) {
        this.receivingActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!Constant.isStarted) {
            ExitActivity.exitApplication(context);
        } else {

            String currRunningActivity = receivingActivity.getClass().getSimpleName();
            if (currRunningActivity.equalsIgnoreCase("InComingCallActivity")) {
                this.receivingActivity.finish();
            }
        }
    }
}
