package sg.com.zalvelor.zalvelor.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    /** From the app's start, the clinic's push (a title and body, no iconStatus) shows its dialog; OK is tapped. */
    private static NotificationDialog show(String title, String type) {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent makes the home screen start as it would from the app icon, before
        // the push arrives.
        Robolectric.buildActivity(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The gcm.n.* keys carry the notification title and body in the form Firebase delivers
        // them; the type value decides what OK does later.
        OnStandIn.push("type", type, "gcm.n.e", "1", "gcm.n.title", title, "gcm.n.body", "Your queue number is called.");
        // The push must start the dialog screen. Its intent is taken from the application's
        // started-activity queue and built into a real NotificationDialog.
        Intent shown = shadowOf((Application) app).getNextStartedActivity();
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, shown).setup().get();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Your queue number is called.", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        OnStandIn.tap(dialog.findViewById(R.id.btnDone));
        return dialog;
    }

    @Test
    public void okOpensTheHomeScreenTheMessageNames() {
        NotificationDialog dialog = show("Queue", "profile");
        // For type profile the dialog starts a HomeActivity. Building that activity from the
        // intent shows which section it opens, checked through the static toolbar title against
        // the biodata menu string.
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertTrue(dialog.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(home.getString(R.string.menu_biodata), HomeActivity.toolbar_title.getText().toString());
    }

    @Test
    public void telemedicineAndPaymentMessagesOnlyClose() {
        // For queuelist and makepaymentnotification, OK only finishes the dialog; no screen is
        // started.
        NotificationDialog telemed = show("Telemedicine", "queuelist");
        assertNull(shadowOf(telemed).getNextStartedActivity());
        assertTrue(telemed.isFinishing());

        NotificationDialog payment = show("Payment", "makepaymentnotification");
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertTrue(payment.isFinishing());
    }
}
