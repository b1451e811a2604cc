package sg.com.zalvelor.zalvelor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Notification.NotificationDialog;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Receives the clinic's push messages (Firebase Cloud Messaging) and shows them in the
 * notification dialog; a message's "from" data says which home screen its OK opens.
 */
public class PushReceiver extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        Util.storeRegistrationId(getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE), this, token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        if (message.getNotification() == null) {
            return;
        }
        Constant.NOTIFICATION_TITLE = String.valueOf(message.getNotification().getTitle());
        Constant.NOTIFICATION_MSG = String.valueOf(message.getNotification().getBody());
        Intent dialog = new Intent(this, NotificationDialog.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("from", message.getData().get("from"));
        dialog.putExtra("iconStatus", message.getData().get("iconStatus"));
        startActivity(dialog);
    }

    /** True while one of the app's screens is in front. */
    public static boolean isAppForground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
