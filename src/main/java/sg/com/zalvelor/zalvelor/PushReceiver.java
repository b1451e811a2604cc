package sg.com.zalvelor.zalvelor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.LocalBroadCast.NotificationIsReceived;
import sg.com.zalvelor.zalvelor.Notification.NotificationDialog;
import sg.com.zalvelor.zalvelor.Telemed.View.InComingCallActivity;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Receives the clinic's push messages (Firebase Cloud Messaging) and shows them in the
 * notification dialog; a message's "type" data says which home screen its OK opens (Firebase keeps
 * "from" for the sender). A tele-consult push is data only: "type" "call" (the doctor calls; "telemedID", "doctorName",
 * "clinicName") rings, "type" "endcall" (the call is over) closes the ringing screen. A clinic's
 * chat message has "type" "message": the chat screens that are open reload at once.
 */
public class PushReceiver extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        Util.storeRegistrationId(getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE), this, token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        if ("call".equals(data.get("type"))) {
            ring(data);
            return;
        }
        if ("endcall".equals(data.get("type"))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NotificationIsReceived.CURRENT_ACTIVITY_ACTION));
            return;
        }
        if ("message".equals(data.get("type"))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ReloadChatList"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ReloadChatMessageList"));
        }
        if (message.getNotification() == null) {
            return;
        }
        Constant.NOTIFICATION_TITLE = String.valueOf(message.getNotification().getTitle());
        Constant.NOTIFICATION_MSG = String.valueOf(message.getNotification().getBody());
        Intent dialog = new Intent(this, NotificationDialog.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("from", data.get("type"));
        if (data.containsKey("iconStatus")) {
            dialog.putExtra("iconStatus", data.get("iconStatus"));
        }
        startActivity(dialog);
    }

    /** Keeps the call's id, counts the call pushes until one is answered, and shows the ringing screen. */
    private void ring(Map<String, String> data) {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        int count = preferences.getInt(getString(R.string.pref_Pushy_Count), 0);
        preferences.edit().putString(getString(R.string.pref_Pushy_telemed_ID), data.get("telemedID"))
                .putInt(getString(R.string.pref_Pushy_Count), count + 1).apply();
        Intent call = new Intent(this, InComingCallActivity.class);
        call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        call.putExtra("telemedID", data.get("telemedID"));
        call.putExtra("doctorName", data.get("doctorName"));
        call.putExtra("clinicName", data.get("clinicName"));
        startActivity(call);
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
