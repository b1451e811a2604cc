package sg.com.zalvelor.zalvelor.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationDialogTest {

    private static NotificationDialog show(String title, String from) {
        Constant.NOTIFICATION_TITLE = title;
        Constant.NOTIFICATION_MSG = "Your queue number is called.";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDialog.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, intent).setup().get();
        assertEquals("Your queue number is called.", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        OnStandIn.tap(dialog.findViewById(R.id.btnDone));
        return dialog;
    }

    @Test
    public void okOpensTheHomeScreenTheMessageNames() {
        NotificationDialog dialog = show("Queue", "profile");
        Intent home = shadowOf(dialog).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("profile", home.getStringExtra("from"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void telemedicineAndPaymentMessagesOnlyClose() {
        NotificationDialog telemed = show("Telemedicine", null);
        assertNull(shadowOf(telemed).getNextStartedActivity());
        assertTrue(telemed.isFinishing());

        NotificationDialog payment = show("Payment", "makepaymentnotification");
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertTrue(payment.isFinishing());
    }
}
