/*
 * Tests the home screen and menu for visitors and for logged-in members. loggedInAs writes the
 * login flags and member ID to shared preferences and saves a matching medical profile in the
 * local database. This makes the app treat the user as a signed-in member. Tests cover the
 * launcher intent, the greeting and profile tab, the one-time clinic download, and which menu
 * tiles are enabled and where they lead.
 */
package sg.com.zalvelor.zalvelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends OnStandIn {

    private static void loggedInAs(String memberId, String name) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes before returning, so the flags are in place before the next activity is
        // built.
        app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.pref_is_logged_in), true)
                .putBoolean(app.getString(R.string.pref_is_account_verified), true)
                .putString(app.getString(R.string.pref_login_memberId), memberId).commit();
        // The profile's name is what the greeting shows. Its member ID matches the stored
        // preference, so both describe one member.
        MedicalProfile self = new MedicalProfile();
        self.setNric("S1234567D");
        self.setNric_name(name);
        self.setMemberid(memberId);
        new DBMedProfile(app).updateMedicalProfile(self);
    }

    @Test
    public void launcherShowsHomeWithLoginForVisitors() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be HomeActivity itself.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(home.getString(R.string.home_welcome), ((TextView) home.findViewById(R.id.txt_home_welcome)).getText().toString());
        // Without any login preferences, the greeting stays the plain welcome text and the login
        // button leads to LoginActivity with from set to "home".
        home.findViewById(R.id.btn_home_login).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("from"));
    }

    @Test
    public void memberIsGreetedAndProfileTabListsProfiles() {
        loggedInAs("M1001", "TAN AH KOW");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Welcome, TAN AH KOW", ((TextView) home.findViewById(R.id.txt_home_welcome)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_home_login).getVisibility());

        // Reopening home with from="profile" shows the profile tab. The toolbar title and back
        // button are read as static fields of HomeActivity, not through the new instance.
        Intent profile = new Intent(home, HomeActivity.class).putExtra("from", "profile");
        home = Robolectric.buildActivity(HomeActivity.class, profile).setup().get();
        assertEquals(home.getString(R.string.menu_biodata), HomeActivity.toolbar_title.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.img_toolbar_back_btn.getVisibility());
        ListView profiles = home.findViewById(R.id.lvprofiles);
        // There is one profile row, the one loggedInAs saved.
        assertEquals(1, profiles.getAdapter().getCount());

        HomeActivity.img_toolbar_back_btn.performClick();
        // Back returns from the profile tab to the home page layout.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_page).getVisibility());
    }

    @Test
    public void membersHomeFetchesTheClinicsOnce() {
        loggedInAs("M1001", "TAN AH KOW");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DBClinicInfo clinics = new DBClinicInfo(home);
        // The clinic download runs in the background. Three clinics with an HE code present mark
        // it as finished.
        waitFor(() -> clinics.getClinicWithHECode().size() == 3);
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", clinics.getClinicInfobyHECODE("HE102").get_name());
        assertEquals("238859", clinics.getClinicInfo(102).getClinic_address().getPostal());
        // The download flag lives in the preference_constant file, apart from the login
        // preferences written by loggedInAs, and is set once the clinics are saved.
        assertTrue(home.getSharedPreferences(home.getString(R.string.preference_constant), Context.MODE_PRIVATE)
                .getBoolean(home.getString(R.string.pref_permanent_clinic_download_flag), false));
    }

    @Test
    public void menuTilesOpenTheirScreensOnlyForMembers() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No one is logged in at this point; the toolbar select button opens the menu.
        HomeActivity.img_toolbar_btn_select.performClick();
        Intent menuIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        GridView grid = menu.findViewById(R.id.menugridview);
        // For a visitor, tile 0 is enabled and tile 1 is not. Tapping tile 0 leads to login.
        assertTrue(grid.getAdapter().isEnabled(0));
        assertFalse(grid.getAdapter().isEnabled(1));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.layMenu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        loggedInAs("M1001", "TAN AH KOW");
        // The menu is rebuilt from the same intent after logging in, so its tiles are worked out
        // for a member.
        menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        grid = menu.findViewById(R.id.menugridview);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.layMenu).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("profile", next.getStringExtra("from"));
        // Tile 1 opens home on its profile tab and finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
