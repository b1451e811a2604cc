package sg.com.zalvelor.zalvelor.Services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/** Triggered by the alarm (starts the service to run task) */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    //Start the alarm service and then set the result code
    public void onReceive(Context context, Intent intent) {

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(new ComponentName(context.getPackageName(),
                AlarmService.class.getName()))));
        // The service is already started under the wake lock, so the broadcast sender gets OK back
        // without waiting for the task.
        setResultCode(Activity.RESULT_OK);
    }
}
