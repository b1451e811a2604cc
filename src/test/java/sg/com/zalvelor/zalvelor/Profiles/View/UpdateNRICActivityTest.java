/*
 * Robolectric tests for the NRIC update screen. The screen is opened either from the first profile
 * row on the home profile tab, reached through the menu, or directly with the old NRIC and mobile
 * number as extras. It sends the new NRIC to the server and shows the result in an alert. The
 * helper update types an NRIC, taps update and returns the alert's message, and row reads the text
 * of a list's first profile row. Each check compares what the screen shows with the member's
 * record on the server.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Home.MenuActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateNRICActivityTest extends OnStandIn {

    private static UpdateNRICActivity open() {
        logInAsMember();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNRICActivity.class)
                .putExtra("oldNRIC", Seed.MEMBER_NRIC).putExtra("mobileNo", "6591234567");
        // Building the screen after logging in can leave the login's own screens in the started
        // queue. The loop below takes them off.
        UpdateNRICActivity screen = Robolectric.buildActivity(UpdateNRICActivity.class, intent).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the login's own screens
        }
        return screen;
    }

    private static String update(UpdateNRICActivity screen, String nric) {
        ((EditText) screen.findViewById(R.id.txt_nric)).setText(nric);
        // Resetting the dialogs first means the waitFor below matches only an alert shown after
        // this tap.
        ShadowDialog.reset();
        tap(screen.findViewById(R.id.btn_update));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return alertMessage();
    }

    @Test
    public void aProfileOfTheTabTakesItsNewNric() {
        logInAsMember();
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The toolbar's select button opens the menu. Item 1 of the menu grid then starts the home
        // screen with the profile list.
        tap(HomeActivity.img_toolbar_btn_select);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = menu.findViewById(R.id.menugridview);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.layMenu).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView profiles = home.findViewById(R.id.lvprofiles);
        // A profile row shows the name, a newline, then the NRIC.
        assertEquals("TAN AH KOW\n" + Seed.MEMBER_NRIC, row(profiles));

        // Tapping the row starts the update screen with the mobile number "6591234567".
        shadowOf(profiles).performItemClick(0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("6591234567", intent.getStringExtra("mobileNo"));
        UpdateNRICActivity screen = Robolectric.buildActivity(UpdateNRICActivity.class, intent).setup().get();
        assertEquals("The NRIC has been updated to S9876543C.", update(screen, "S9876543C"));
        // The server's record for M1001 now holds the new NRIC.
        assertEquals("S9876543C", server.members.byId("M1001").self().nric);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK, the screen starts home later, so the test waits for the intent. The rebuilt
        // list then shows the new NRIC.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("TAN AH KOW\nS9876543C", row(home.findViewById(R.id.lvprofiles)));
    }

    private static String row(ListView profiles) {
        // The row view comes straight from the adapter, so the test reads it without any layout
        // pass.
        View row = profiles.getAdapter().getView(0, null, profiles);
        return ((TextView) row.findViewById(R.id.txtspinnerprofile)).getText().toString();
    }

    @Test
    public void emptyOrTakenNricIsRefused() {
        UpdateNRICActivity screen = open();
        // With the field empty, the screen puts "Required" on it.
        tap(screen.findViewById(R.id.btn_update));
        assertEquals("Required", ((EditText) screen.findViewById(R.id.txt_nric)).getError().toString());

        // An NRIC that is already registered gets this message, and the member's own NRIC on the
        // server stays as it was.
        assertEquals("The NRIC T1234567J is already registered.", update(screen, "T1234567J"));
        assertEquals(Seed.MEMBER_NRIC, server.members.byId("M1001").self().nric);
    }
}
