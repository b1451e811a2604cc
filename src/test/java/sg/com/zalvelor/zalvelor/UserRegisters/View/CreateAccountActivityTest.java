/*
 * Robolectric tests of the four-step sign-up on CreateAccountActivity, moved through its static
 * pager vpager_reg. The first step takes personal details. The second takes an address, with the
 * street looked up from the postal code. The third takes a mobile number and password and sends an
 * SMS code; the fourth takes the six-digit code. The full path ends with the member created on the
 * server, logged in and their member id saved in preferences. signUpOnPage jumps straight to a
 * step, and onPage waits for the pager because each step moves on only after an asynchronous
 * reply.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Members;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest extends OnStandIn {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The sign-up screen, turned straight to the given step's page. */
    private static CreateAccountActivity signUpOnPage(int page) {
        CreateAccountActivity signup = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        // Sets the pager directly, skipping the checks of the earlier steps.
        CreateAccountActivity.vpager_reg.setCurrentItem(page);
        return signup;
    }

    /** Step three: a new number and a password, typed twice. */
    private static void typeMobileAndPassword(Activity signup) {
        type(signup, R.id.editText_reg_mobile, "81234567");
        type(signup, R.id.editText_reg_password, "Secret123");
        type(signup, R.id.editText_reg_confirmpassword, "Secret123");
    }

    private static void onPage(int page) {
        waitFor(() -> CreateAccountActivity.vpager_reg.getCurrentItem() == page);
    }

    @Test
    public void newMemberSignsUpWithTheSmsCodeAndIsLoggedIn() {
        // Started with "from" set to "Home", the path that ends on HomeActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity.class).putExtra("from", "Home");
        CreateAccountActivity signup = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();

        type(signup, R.id.editText_reg_idtype, "FIN");
        type(signup, R.id.editText_reg_nric, "F1234567N");
        type(signup, R.id.editText_reg_name, "LIM BOON KIAT");
        type(signup, R.id.editText_reg_dob, "01-Jan-1995");
        type(signup, R.id.editText_reg_gender, "Male");
        type(signup, R.id.editText_reg_marital, "Single");
        type(signup, R.id.editText_reg_nationality, "Malaysian");
        tap(signup.findViewById(R.id.button_reg_continue));
        onPage(1);

        type(signup, R.id.editText_registerpostalcode, "628117");
        // The street name arrives asynchronously from the postal-code lookup, so the test waits
        // for it before checking it.
        waitFor(() -> ((TextView) signup.findViewById(R.id.editText_registerstreetname)).getText().length() > 0);
        assertEquals("TUAS AVENUE 8", ((TextView) signup.findViewById(R.id.editText_registerstreetname)).getText().toString());
        tap(signup.findViewById(R.id.button_recontinue));
        onPage(2);

        typeMobileAndPassword(signup);
        tap(signup.findViewById(R.id.button_reg_sendotp));
        onPage(3);

        // The typed number 81234567 is sent with the 65 prefix, so the code is looked up under
        // 6581234567.
        String code = server.smsCodeSentTo("6581234567");
        int[] boxes = {R.id.editText_one, R.id.editText_two, R.id.editText_three, R.id.editText_four, R.id.editText_five, R.id.editText_six};
        for (int i = 0; i < 6; i++) {
            // Each of the six boxes takes one digit of the code, in order.
            type(signup, boxes[i], code.substring(i, i + 1));
        }
        tap(signup.findViewById(R.id.button_otpverify));
        // Verifying shows a dialog whose positive button leads on to the home screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        Members.Member member = server.members.byNric("F1234567N");
        assertEquals("6581234567", member.mobile);
        assertEquals("Secret123", member.password);
        // The company code is set on the member by the server, not typed during sign-up.
        assertEquals("C0002", member.company);
        assertEquals("TUAS AVENUE 8", member.self().street);
        assertTrue(server.members.isLoggedIn(member.memberId));
        Context app = RuntimeEnvironment.getApplication();
        // The new member's id must be the one saved in the app's preferences as the logged-in
        // member.
        assertEquals(member.memberId, app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_login_memberId), ""));
    }

    @Test
    public void backStepsOnePageAndLeavesFromTheFirst() {
        CreateAccountActivity signup = signUpOnPage(2);
        // Back from the mobile step moves the pager one step back instead of leaving.
        signup.onBackPressed();
        assertEquals(1, CreateAccountActivity.vpager_reg.getCurrentItem());
        CreateAccountActivity.vpager_reg.setCurrentItem(0);
        signup.onBackPressed();
        assertTrue(signup.isFinishing());
        // Back from the first step finishes sign-up and opens LoginActivity.
        assertEquals(sg.com.zalvelor.zalvelor.Home.LoginActivity.class.getName(),
                shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberCheckRefusedWithAnOkReplyShowsTheServersMessageAndStaysOnTheStep() {
        // The number-check route is replaced with an OK status that reports failure, and the path
        // is written as the app calls it.
        server.route("/zalveLorServices/api/preRegister/checkMobileNoExist", call -> failedWithOk("The number cannot be checked now."));
        CreateAccountActivity signup = signUpOnPage(2);
        typeMobileAndPassword(signup);
        tap(signup.findViewById(R.id.button_reg_sendotp));

        assertEquals("The number cannot be checked now.", message(waitForAlert()));
        assertEquals(2, CreateAccountActivity.vpager_reg.getCurrentItem());
        // A null result means no SMS code went out for the number.
        assertNull(server.smsCodeSentTo("6581234567"));
    }
}
