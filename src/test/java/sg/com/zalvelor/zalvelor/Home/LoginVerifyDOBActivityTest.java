package sg.com.zalvelor.zalvelor.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;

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

    private LoginVerifyDOBActivity verifyBirthday(String day, int year, int month, int dayOfMonth) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerifyDOBActivity.class).putExtra("memberID", "M1002");
        LoginVerifyDOBActivity verify = Robolectric.buildActivity(LoginVerifyDOBActivity.class, intent).setup().get();
        tap(verify.findViewById(R.id.editText_DOB1));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> day.equals(((EditText) verify.findViewById(R.id.editText_DOB1)).getText().toString()));
        tap(verify.findViewById(R.id.btn_confirmDOB));
        return verify;
    }

    @Test
    public void workerWithTheRightBirthdaySetsAPasswordAndLogsIn() {
        LoginVerifyDOBActivity verify = verifyBirthday("15", 1990, 0, 15);
        waitFor(verify::isFinishing);
        Intent reset = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginResetPassword.class.getName(), reset.getComponent().getClassName());

        LoginResetPassword setPassword = Robolectric.buildActivity(LoginResetPassword.class, reset).setup().get();
        ((EditText) setPassword.findViewById(R.id.editText_mw_newpwd)).setText("W0rkerPass");
        ((EditText) setPassword.findViewById(R.id.editText_mw_confirmpwd)).setText("W0rkerPass");
        tap(setPassword.findViewById(R.id.btn_mw_setpwd));
        waitFor(setPassword::isFinishing);
        Intent success = shadowOf(setPassword).getNextStartedActivity();
        assertEquals(Seed.WORKER_FIN, success.getStringExtra("nric"));

        LoginResetPasswordSuccess done = Robolectric.buildActivity(LoginResetPasswordSuccess.class, success).setup().get();
        tap(done.findViewById(R.id.btn_pwd_login));
        waitFor(done::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertEquals("W0rkerPass", server.members.byNric(Seed.WORKER_FIN).password);
    }

    @Test
    public void wrongBirthdayStaysOnTheCheck() {
        LoginVerifyDOBActivity verify = verifyBirthday("16", 1990, 0, 16);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("16-Jan-1990 does not match the date of birth on record.", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
