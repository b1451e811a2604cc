/*
 * Drives LoginActivity under Robolectric against the `server` that OnStandIn provides. It covers a
 * good login, a refused password, blank fields, and a biometric login from saved credentials.
 * openLogin builds the screen, logIn fills both fields and taps the button, and
 * assertLoggedInAndHome checks the shared outcome. That outcome is: the activity finishing,
 * HomeActivity started with the same "from" extra, and the login preferences holding a bearer
 * token, member id M1001 and the logged-in flag.
 */
package sg.com.zalvelor.zalvelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends OnStandIn {

    /**
     * Every test opens the screen through this, so each starts with "from" set to "home", the
     * value assertLoggedInAndHome expects to be forwarded to HomeActivity; setup() takes the
     * activity through create, start and resume before any view is read.
     */
    private LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "home");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Text is set directly on the ID and password fields rather than typed, then the login button
     * is tapped; passing empty strings for both is how the blank-field test reaches validation.
     */
    private static void logIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.editext_finorpassport)).setText(id);
        ((EditText) login.findViewById(R.id.editext_pwd)).setText(password);
        tap(login.findViewById(R.id.button_Login));
    }

    /**
     * isFinishing is waited on first because the login answer comes back asynchronously, and
     * reading the next started activity or the preferences earlier would find nothing. Only the
     * "bearer " prefix of the token is checked, so any token the server issues passes, while M1001
     * is fixed by the seeded member.
     */
    private static void assertLoggedInAndHome(LoginActivity login) {
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getStringExtra("from"));
        SharedPreferences prefs = login.getSharedPreferences(login.getString(R.string.preference_name), Context.MODE_PRIVATE);
        assertTrue(prefs.getString(login.getString(R.string.pref_login_Access_token), "").startsWith("bearer "));
        assertEquals("M1001", prefs.getString(login.getString(R.string.pref_login_memberId), ""));
        assertTrue(prefs.getBoolean(login.getString(R.string.pref_is_logged_in), false));
    }

    @Test
    public void memberLogsInAndLandsHomeWithTokenAndProfiles() {
        LoginActivity login = openLogin();
        logIn(login, Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);

        assertLoggedInAndHome(login);
        // Besides the login itself, the member's medical profiles must be stored locally: two rows
        // for M1001, one found again by NRIC with its name, and a profile picture written under
        // localprofilepic named after the member's NRIC with a .png suffix.
        assertEquals(2, new DBMedProfile(login).getMedProfilebyMemberid("M1001").size());
        assertEquals("TAN MEI LING", new DBMedProfile(login).getMedProfilebyNRIC("T1234567J").getNric_name());
        assertTrue(new File(login.getFilesDir(), "localprofilepic/" + Seed.MEMBER_NRIC + ".png").exists());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        logIn(login, Seed.MEMBER_NRIC, "wrong-password");

        // The alert is waited for by type because the request is asynchronous; the message shown
        // must be the server's own wording, and the activity must stay open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The user name or password is incorrect.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAreFlaggedWithoutAskingTheServer() {
        LoginActivity login = openLogin();
        logIn(login, "", "");

        // Both fields must carry the same error string, the one named err_invalid_pwd_length, even
        // the ID field. The member staying logged out on the server and no activity being started
        // show that validation stopped before any request was sent.
        String required = login.getString(R.string.err_invalid_pwd_length);
        assertEquals(required, ((EditText) login.findViewById(R.id.editext_finorpassport)).getError().toString());
        assertEquals(required, ((EditText) login.findViewById(R.id.editext_pwd)).getError().toString());
        assertFalse(server.members.isLoggedIn("M1001"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void biometricLoginUsesTheSavedLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the saved ID and password are in place before the
        // activity reads them on startup; they go into the myPref file, not the preference_name
        // file that later holds the token.
        app.getSharedPreferences(app.getString(R.string.myPref), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.userID), Seed.MEMBER_NRIC)
                .putString(app.getString(R.string.userPass), Seed.MEMBER_PASSWORD).commit();
        // With the shadow BiometricManager reporting that authentication is possible, opening the
        // screen must raise a biometric prompt by itself. Succeeding it must log in with the saved
        // ID and password and end exactly as a typed login does.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);

        LoginActivity login = openLogin();
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        assertLoggedInAndHome(login);
    }
}
