package sg.com.zalvelor.zalvelor.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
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
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(R.string.menu_appointment), NotificationManager.IMPORTANCE_HIGH));
            Intent open = new Intent(this, HomeActivity.class).putExtra("from", "appointment")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            manager.notify(String.valueOf(message).hashCode(), new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.drawable.info)
                    .setContentTitle(getString(R.string.menu_appointment))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                    .build());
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
