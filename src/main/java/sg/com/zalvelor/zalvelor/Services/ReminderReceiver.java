/*
 * Routes a reminder broadcast: when the app is in the foreground and not in background mode, it
 * opens ReminderDialog with just the message; otherwise it forwards all six extras to
 * ReminderService. A broadcast without extras does nothing.
 */
package sg.com.zalvelor.zalvelor.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.PushReceiver;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            // A missing key gives null, which is passed on unchanged.
            String visitNo = bundle.getString("visitno");
            String ids = bundle.getString("ids");
            String messages = bundle.getString("messages");
            String uuid = bundle.getString("uuid");
            String freqCode = bundle.getString("freqcode");
            String alarmTone = bundle.getString("alarmtone");

            // Both conditions must hold for the in-app dialog; if either one fails, the reminder
            // goes to the service.
            if (PushReceiver.isAppForground(context) && !AppController.IsBackgroundMode) {

                Intent i_opendialog = new Intent(context, ReminderDialog.class);
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                i_opendialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i_opendialog.putExtra("message", messages);
                context.startActivity(i_opendialog);

            } else {

                // The service receives every extra, while the dialog path uses only the message.
                Intent service1 = new Intent(context, ReminderService.class);
                service1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service1.putExtra("visitno", visitNo);
                service1.putExtra("ids", ids);
                service1.putExtra("messages", messages);
                service1.putExtra("uuid", uuid);
                service1.putExtra("freqcode", freqCode);
                service1.putExtra("alarmtone", alarmTone);
                context.startService(service1);
            }
        }
    }
}
