package sg.com.zalvelor.zalvelor.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Shows a medicine reminder that is due while the app is not in front: a notification with the
 * reminder's message, sounding the reminder's alarm tone; tapping it opens the reminder dialog.
 * Then it arms the next reminder.
 */
public class ReminderService extends Service {
    private static final String CHANNEL = "medicine_reminder";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String message = intent.getStringExtra("messages");
            String tone = intent.getStringExtra("alarmtone");
            String uuid = intent.getStringExtra("uuid");
            int id = uuid == null ? startId : uuid.hashCode();
            NotificationCompat.Builder notification = notification(this, CHANNEL, R.string.menu_medreminder, message, id,
                    new Intent(this, ReminderDialog.class).putExtra("message", message));
            if (tone != null && !tone.isEmpty()) {
                notification.setSound(Uri.parse(tone));
                NotificationChannel toned = new NotificationChannel(CHANNEL + "_" + tone.hashCode(),
                        getString(R.string.menu_medreminder), NotificationManager.IMPORTANCE_HIGH);
                toned.setSound(Uri.parse(tone), new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                getSystemService(NotificationManager.class).createNotificationChannel(toned);
                notification.setChannelId(toned.getId());
            }
            getSystemService(NotificationManager.class).notify(id, notification.build());
            // the next reminder: this one's time moves on by its frequency
            Util.SetMedicineReminder(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** A reminder's notification on its own channel, named by its title: the message; a tap opens "open". */
    static NotificationCompat.Builder notification(Service service, String channel, int title, String message, int id, Intent open) {
        service.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(channel, service.getString(title), NotificationManager.IMPORTANCE_HIGH));
        return new NotificationCompat.Builder(service, channel)
                .setSmallIcon(R.drawable.info)
                .setContentTitle(service.getString(title))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(service, id, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
