/*
 * Robolectric tests of the first sign-up step on CreateAccountActivity. The MyInfo button opens a
 * browser on a sign-in page. When the member returns after that page was opened, the three steps
 * fill from the server's data. Returning without signing in shows the server's refusal. The
 * continue button flags empty and invalid fields until they are fixed. openMyInfo taps the button
 * and gives back the URL from the VIEW intent. The first test fetches that URL over HTTP itself,
 * as the browser would.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class FirstRegisterFragmentTest extends OnStandIn {

    private static String text(CreateAccountActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the MyInfo button and gives back the sign-in page that the app opened. */
    private static String openMyInfo(CreateAccountActivity signup) {
        tap(signup.findViewById(R.id.button_reg_myinfo));
        // The browser intent is started after an asynchronous call, so the test waits for it to be
        // recorded.
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent browser = shadowOf(signup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    @Test
    public void myInfoFillsTheSignUpSteps() throws IOException {
        ActivityController<CreateAccountActivity> controller = Robolectric.buildActivity(CreateAccountActivity.class).setup();
        CreateAccountActivity signup = controller.get();
        String page = openMyInfo(signup);

        // Pausing and stopping the screen matches the member leaving the app for the browser.
        controller.pause().stop();
        HttpURLConnection browser = (HttpURLConnection) new URL(page).openConnection();
        try (InputStream in = browser.getInputStream()) {
            // Opening the page is the sign-in the browser would make, and its body names the
            // member whose data comes back.
            assertTrue(new String(in.readAllBytes()).contains("NG HUI MIN"));
        }
        // Bringing the screen back through restart, start and resume lets it pick up the signed-in
        // data, which arrives asynchronously.
        controller.restart().start().resume();

        waitFor(() -> !text(signup, R.id.editText_reg_name).isEmpty());
        assertEquals("NRIC (Singapore Citizen)", text(signup, R.id.editText_reg_idtype));
        assertEquals("S8534761F", text(signup, R.id.editText_reg_nric));
        assertEquals("NG HUI MIN", text(signup, R.id.editText_reg_name));
        assertEquals("23-Jun-1985", text(signup, R.id.editText_reg_dob));
        assertEquals("Female", text(signup, R.id.editText_reg_gender));
        assertEquals("Married", text(signup, R.id.editText_reg_marital));
        assertEquals("Singaporean", text(signup, R.id.editText_reg_nationality));

        tap(signup.findViewById(R.id.button_reg_continue));
        waitFor(() -> CreateAccountActivity.vpager_reg.getCurrentItem() == 1);
        // The Singapore address block is shown for this member, with postal code, street, unit and
        // email filled.
        assertEquals(View.VISIBLE, signup.findViewById(R.id.llsgaddress).getVisibility());
        assertEquals("238859", text(signup, R.id.editText_registerpostalcode));
        assertEquals("ORCHARD ROAD", text(signup, R.id.editText_registerstreetname));
        assertEquals("#08-12", text(signup, R.id.editText_registerunit));
        assertEquals("huimin.ng@mail.example", text(signup, R.id.editText_registeremail));
        tap(signup.findViewById(R.id.button_recontinue));
        waitFor(() -> CreateAccountActivity.vpager_reg.getCurrentItem() == 2);
        // The mobile field on the third step is filled as well.
        assertEquals("97399245", text(signup, R.id.editText_reg_mobile));
    }

    @Test
    public void myInfoBeforeSigningInShowsTheRefusal() {
        ActivityController<CreateAccountActivity> controller = Robolectric.buildActivity(CreateAccountActivity.class).setup();
        openMyInfo(controller.get());
        // Returning without the page ever being opened leads to the refusal alert instead of
        // filled fields.
        controller.pause().resume();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("You have not signed in with Singpass yet.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // After the refusal, the name field stays empty.
        assertEquals("", text(controller.get(), R.id.editText_reg_name));
    }

    @Test
    public void firstStepFlagsMissingAndWrongFieldsUntilFixed() {
        CreateAccountActivity signup = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        int[] fields = {R.id.editText_reg_idtype, R.id.editText_reg_nric, R.id.editText_reg_name, R.id.editText_reg_dob,
                R.id.editText_reg_gender, R.id.editText_reg_marital, R.id.editText_reg_nationality};
        tap(signup.findViewById(R.id.button_reg_continue));
        for (int id : fields) {
            // With every field empty, each of the seven shows "Required".
            assertEquals("Required", ((EditText) signup.findViewById(id)).getError().toString());
        }

        // These values pass every check except the NRIC, whose last letter differs from the
        // accepted "S8534761F".
        String[] values = {"NRIC (Singapore Citizen)", "S8534761A", "NG HUI MIN", "23-Jun-1985", "Female", "Married", "Singaporean"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) signup.findViewById(fields[i])).setText(values[i]);
        }
        tap(signup.findViewById(R.id.button_reg_continue));
        assertEquals("Invalid", ((EditText) signup.findViewById(R.id.editText_reg_nric)).getError().toString());
        // Fields now filled lose their earlier errors, while the NRIC keeps "Invalid".
        assertNull(((EditText) signup.findViewById(R.id.editText_reg_name)).getError());
        assertNull(((EditText) signup.findViewById(R.id.editText_reg_dob)).getError());

        ((EditText) signup.findViewById(R.id.editText_reg_nric)).setText("S8534761F");
        tap(signup.findViewById(R.id.button_reg_continue));
        assertNull(((EditText) signup.findViewById(R.id.editText_reg_nric)).getError());
        // Once the NRIC is corrected, continue clears its error and the pager moves to the address
        // step.
        waitFor(() -> CreateAccountActivity.vpager_reg.getCurrentItem() == 1);
    }
}
