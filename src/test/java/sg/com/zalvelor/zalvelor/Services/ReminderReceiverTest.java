/*
 * Follows a due reminder from broadcast to screen. ReminderReceiver gets the reminder's extras and
 * starts ReminderService. The service, run by hand, posts a notification carrying the message.
 * That notification's content intent opens ReminderDialog, which shows the same message.
 */
package sg.com.zalvelor.zalvelor.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {

    @Test
    public void dueReminderInTheBackgroundBecomesANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The extras carry the visit number, reminder ids, message text, uuid, frequency code and
        // an empty alarm tone.
        Intent due = new Intent(app, ReminderReceiver.class).putExtra("visitno", "V1").putExtra("ids", "1")
                .putExtra("messages", "Take 1 tablet of Panadol").putExtra("uuid", "42")
                .putExtra("freqcode", "D").putExtra("alarmtone", "");
        // onReceive is called directly rather than through a broadcast, so its effects can be read
        // from the application's shadow straight after.
        new ReminderReceiver().onReceive(app, due);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the recorded intent is run through create
        // and startCommand (flags 0, startId 1) for the service to post its notification.
        Robolectric.buildService(ReminderService.class, service).create().startCommand(0, 1);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Take 1 tablet of Panadol", shadowOf(notification).getContentText().toString());

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, which is
        // what a tap on the notification would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ReminderDialog dialog = Robolectric.buildActivity(ReminderDialog.class, open).setup().get();
        // ReminderDialog shows its message in a dialog window, so the text is read from the latest
        // dialog rather than from the activity's own views.
        TextView message = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        assertEquals("Take 1 tablet of Panadol", message.getText().toString());
    }
}
