/*
 * Drives the forgot-password screen with Robolectric against the server object inherited from
 * OnStandIn. A mobile number is typed and submitted. The SMS code the server recorded for that
 * number is typed into the code dialog, and then a new password is set in the next dialog. The
 * tests cover the full reset, a number with no account, a refusal that arrives with an OK status,
 * and a connection lost while the code is sent. Each dialog is found through ShadowDialog's latest
 * or shown dialogs, so every step first waits for the dialog it expects.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends OnStandIn {

    private ForgotPasswordActivity open() {
        // The activity gets a "from" extra of "login". setup() takes it through create, start and
        // resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class).putExtra("from", "login");
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    /** Asks for the seed member's SMS code and types it into the code dialog, which it returns. */
    private Dialog codeTyped(ForgotPasswordActivity forgot) {
        ((EditText) forgot.findViewById(R.id.editext_mobileno)).setText("91234567");
        tap(forgot.findViewById(R.id.button_forgotupdate));
        // The first dialog to appear may not be the code dialog, so the wait checks for the code
        // field itself. Reading getLatestDialog any sooner could return the wrong dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editText_otpresetpwd) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.editText_otpresetpwd)).setText(server.smsCodeSentTo("6591234567"));
        return otp;
    }

    @Test
    public void smsCodeLetsTheMemberSetANewPassword() {
        ForgotPasswordActivity forgot = open();
        tap(codeTyped(forgot).findViewById(R.id.button_sentotp));

        // After the code is sent, the password dialog becomes the latest dialog. The wait is keyed
        // on its update button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_pwdupdate) != null);
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.editText_oldpwd)).setText("N3wPassword");
        ((EditText) reset.findViewById(R.id.editText_newpwd)).setText("N3wPassword");
        tap(reset.findViewById(R.id.button_pwdupdate));

        // Finishing marks the end of the reset. After that, the next started activity must be the
        // login screen and the server must hold the new password for the seed member.
        waitFor(forgot::isFinishing);
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("N3wPassword", server.members.byNric(Seed.MEMBER_NRIC).password);
    }

    @Test
    public void unknownNumberIsRefusedWithTheServersMessage() {
        ForgotPasswordActivity forgot = open();
        ((EditText) forgot.findViewById(R.id.editext_mobileno)).setText("98765432");
        tap(forgot.findViewById(R.id.button_forgotupdate));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No account has this mobile number.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // An unknown number must also leave no code recorded on the server.
        assertTrue(server.smsCodeSentTo("6598765432") == null);
    }

    @Test
    public void aResetRefusedWithAnOkReplyShowsTheServersMessageAndNoCodeDialog() {
        // The reset endpoint is rerouted to a reply whose status is OK but which carries a
        // refusal. The screen must show that message instead of treating the status as success.
        server.route("/EHA_V4/v1/member/resetpwd", call -> failedWithOk("Too many resets today."));
        ForgotPasswordActivity forgot = open();
        ((EditText) forgot.findViewById(R.id.editext_mobileno)).setText("91234567");
        tap(forgot.findViewById(R.id.button_forgotupdate));

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Every dialog shown so far is checked, not only the latest. A code dialog that opened and
        // then closed would still fail the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.editText_otpresetpwd) != null));
        assertEquals("Too many resets today.", alertMessage());
    }

    @Test
    public void aCodeSentWhileTheConnectionIsLostIsReportedAndTheWaitEnds() throws IOException {
        ForgotPasswordActivity forgot = open();
        Dialog otp = codeTyped(forgot);

        // the connection drops: nothing answers any more
        try (ServerSocket gone = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://127.0.0.1:" + gone.getLocalPort();
        }
        tap(otp.findViewById(R.id.button_sentotp));

        assertEquals(forgot.getString(R.string.established_con_failed), message(waitForAlert()));
        // The progress dialog must be closed once the failure is reported. The code dialog must
        // still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertTrue(otp.isShowing());
    }
}
