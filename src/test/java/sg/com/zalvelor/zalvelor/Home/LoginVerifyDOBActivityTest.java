/*
 * Walks a worker account with no password through the first-login path, from HomeActivity through
 * login, date-of-birth check, password setting and the success screen, back to HomeActivity. Each
 * next screen is built from the Intent the previous one started, read with
 * shadowOf(...).getNextStartedActivity(), so the test follows the app's real hand-offs and extras.
 * confirmBirthday enters a date through the date picker and confirms it. A wrong date must leave
 * the verify screen open with a toast; the right one must move on.
 */
package sg.com.zalvelor.zalvelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class LoginVerifyDOBActivityTest extends OnStandIn {

    /**
     * month is zero-based, as DatePickerDialog.updateDate takes it, so 0 is January. day is only
     * the text the DOB1 field must show after the positive button, and it is waited for before the
     * confirm button is tapped so the chosen date is in place first.
     */
    private static void confirmBirthday(LoginVerifyDOBActivity verify, String day, int year, int month, int dayOfMonth) {
        tap(verify.findViewById(R.id.editText_DOB1));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> day.equals(((EditText) verify.findViewById(R.id.editText_DOB1)).getText().toString()));
        tap(verify.findViewById(R.id.btn_confirmDOB));
    }

    @Test
    public void workerWithNoPasswordChecksTheBirthdaySetsAPasswordAndIsGreetedHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Starting from the package's launch Intent makes the first screen the one the app really
        // opens with, and the login Intent is then the one its login button starts.
        HomeActivity start = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        tap(start.findViewById(R.id.btn_home_login));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.editext_finorpassport)).setText(Seed.WORKER_FIN);
        ((EditText) login.findViewById(R.id.editext_pwd)).setText("Anything1");
        // The password typed doesn't matter here: the login must finish into the date-of-birth
        // check, since the next screen built is LoginVerifyDOBActivity.
        tap(login.findViewById(R.id.button_Login));
        waitFor(login::isFinishing);
        LoginVerifyDOBActivity verify = Robolectric.buildActivity(LoginVerifyDOBActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // 16 January 1990 is one day off and must be refused with a toast that echoes the date as
        // 16-Jan-1990, leaving the screen open; 15 January is then accepted.
        confirmBirthday(verify, "16", 1990, 0, 16);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("16-Jan-1990 does not match the date of birth on record.", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());

        confirmBirthday(verify, "15", 1990, 0, 15);
        waitFor(verify::isFinishing);
        LoginResetPassword setPassword = Robolectric.buildActivity(LoginResetPassword.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        ((EditText) setPassword.findViewById(R.id.editText_mw_newpwd)).setText("W0rkerPass");
        ((EditText) setPassword.findViewById(R.id.editText_mw_confirmpwd)).setText("W0rkerPass");
        tap(setPassword.findViewById(R.id.btn_mw_setpwd));
        waitFor(setPassword::isFinishing);

        LoginResetPasswordSuccess done = Robolectric.buildActivity(LoginResetPasswordSuccess.class,
                shadowOf(setPassword).getNextStartedActivity()).setup().get();
        tap(done.findViewById(R.id.btn_pwd_login));
        waitFor(done::isFinishing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        // The home greeting must carry the worker's name, and the server's record must hold the
        // new password, so the password set has reached the server and not only the device.
        assertEquals("Welcome, RAHMAN MD ABDUL", ((TextView) home.findViewById(R.id.txt_home_welcome)).getText().toString());
        assertEquals("W0rkerPass", server.members.byNric(Seed.WORKER_FIN).password);
    }
}
