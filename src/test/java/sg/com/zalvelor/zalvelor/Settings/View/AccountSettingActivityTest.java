/*
 * Covers the session actions on the account settings screen. Each test writes login state into the
 * app's shared preferences by hand, opens AccountSettingActivity and drives its dialogs. Logout
 * must clear the preferences and the member's stored medical profile, return to HomeActivity and
 * end the session on `server`. Account deletion must remove the member on the server, clear the
 * preferences and, after a second alert, return home. Cancelling the logout dialog must leave
 * everything as it was. Server-side effects are awaited with waitFor, while local effects are
 * asserted at once.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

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
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest extends OnStandIn {

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() {
        Context app = RuntimeEnvironment.getApplication();
        // A real login on the server gives a live token, so logging out has a session on the
        // server to end.
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // The token is stored with the "bearer " prefix, alongside the logged-in flag and member
        // id M1001 that the screen reads.
        prefs.edit().putString(app.getString(R.string.pref_login_Access_token), "bearer " + token)
                .putBoolean(app.getString(R.string.pref_is_logged_in), true)
                .putString(app.getString(R.string.pref_login_memberId), "M1001").commit();
        // A medical profile keyed to member id M1001 is saved so the test can show that logout
        // deletes it.
        MedicalProfile self = new MedicalProfile();
        self.setNric(Seed.MEMBER_NRIC);
        self.setMemberid("M1001");
        new DBMedProfile(app).updateMedicalProfile(self);

        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The logout confirmation is a custom dialog, and its OK button is found by id.
        confirm.findViewById(R.id.button_LogOutOK).performClick();

        assertFalse(confirm.isShowing());
        // Every preference is removed, not just the login keys.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(new DBMedProfile(app).getMedProfilebyMemberid("M1001").isEmpty());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The server's session ends after the activity has finished, so this is polled.
        waitFor(() -> !server.members.isLoggedIn("M1001"));
    }

    @Test
    public void deletedAccountIsGoneHereAndOnTheServer() {
        Context app = RuntimeEnvironment.getApplication();
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE);
        prefs.edit().putString(app.getString(R.string.pref_login_Access_token), "bearer " + token)
                .putBoolean(app.getString(R.string.pref_is_logged_in), true).commit();

        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_delete_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deletion is asynchronous: the wait lasts until the server no longer has the member and
        // the local preferences are empty.
        waitFor(() -> server.members.byNric(Seed.MEMBER_NRIC) == null && prefs.getAll().isEmpty());
        // A second alert appears after the deletion, and the screen closes only once its positive
        // button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledLogoutKeepsTheSession() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // Only the logged-in flag is set. The NO button must leave it true and keep the screen
        // open.
        prefs.edit().putBoolean(app.getString(R.string.pref_is_logged_in), true).commit();

        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_LogOutNO).performClick();

        assertTrue(prefs.getBoolean(app.getString(R.string.pref_is_logged_in), false));
        assertFalse(settings.isFinishing());
    }
}
