package sg.com.zalvelor.zalvelor.Services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.legacy.content.WakefulBroadcastReceiver;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * Runs the task of an alarm that AlarmReceiver hands on, then lets the device sleep again: a booked
 * appointment's reminder (Util.SetAlarm), a notification with the alarm's message; tapping it
 * opens the appointments tab.
 */
public class AlarmService extends Service {
    private static final String CHANNEL = "appointment_reminder";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String message = intent.getStringExtra("messages");
            int id = String.valueOf(message).hashCode();
            getSystemService(NotificationManager.class).notify(id, ReminderService.notification(this, CHANNEL,
                    R.string.menu_appointment, message, id, new Intent(this, HomeActivity.class).putExtra("from", "appointment")).build());
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
