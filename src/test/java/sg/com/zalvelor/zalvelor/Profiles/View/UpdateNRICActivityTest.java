package sg.com.zalvelor.zalvelor.Profiles.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateNRICActivityTest extends OnStandIn {

    private static UpdateNRICActivity open() {
        logInAsMember();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNRICActivity.class)
                .putExtra("oldNRIC", Seed.MEMBER_NRIC).putExtra("mobileNo", "6591234567");
        UpdateNRICActivity screen = Robolectric.buildActivity(UpdateNRICActivity.class, intent).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the login's own screens
        }
        return screen;
    }

    private static String update(UpdateNRICActivity screen, String nric) {
        ((EditText) screen.findViewById(R.id.txt_nric)).setText(nric);
        ShadowDialog.reset();
        tap(screen.findViewById(R.id.btn_update));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return alertMessage();
    }

    @Test
    public void newNricIsSavedAndOkGoesHome() {
        UpdateNRICActivity screen = open();
        assertEquals("The NRIC has been updated to S9876543C.", update(screen, "S9876543C"));
        assertEquals("S9876543C", server.members.byId("M1001").self().nric);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("profile", home.getStringExtra("from"));
    }

    @Test
    public void emptyOrTakenNricIsRefused() {
        UpdateNRICActivity screen = open();
        tap(screen.findViewById(R.id.btn_update));
        assertEquals("Required", ((EditText) screen.findViewById(R.id.txt_nric)).getError().toString());

        assertEquals("The NRIC T1234567J is already registered.", update(screen, "T1234567J"));
        assertEquals(Seed.MEMBER_NRIC, server.members.byId("M1001").self().nric);
    }
}
