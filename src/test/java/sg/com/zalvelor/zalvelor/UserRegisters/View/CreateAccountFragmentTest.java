/*
 * Tests of CreateAccountFragment hosted in a bare FragmentActivity. With "from" set to
 * "VerifyAccount", it opens on the SMS-code step and back keeps it there. Otherwise the address
 * step moves the fragment's own static pager, and back steps one step at a time until the host
 * finishes. host commits synchronously, so the fragment's views exist when it returns.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountFragmentTest extends OnStandIn {

    private static CreateAccountFragment host(Bundle args, FragmentActivity activity) {
        CreateAccountFragment signup = CreateAccountFragment.newInstance(null, null);
        // Arguments are replaced after newInstance; the second test passes null to get the plain
        // sign-up path.
        signup.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, signup).commitNow();
        return signup;
    }

    @Test
    public void verifyingAnAccountOpensAndStaysOnTheSmsCode() {
        Bundle args = new Bundle();
        args.putString("from", "VerifyAccount");
        CreateAccountFragment signup = host(args, Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Step index 3 is the SMS-code step.
        assertEquals(3, CreateAccountFragment.vpager_reg.getCurrentItem());
        signup.onFragmentBackPressed();
        assertEquals(3, CreateAccountFragment.vpager_reg.getCurrentItem());
    }

    @Test
    public void addressStepMovesTheFragmentsOwnPager() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateAccountFragment signup = host(null, activity);
        CreateAccountFragment.vpager_reg.setCurrentItem(1);
        // The address step's views exist only once the pager has made that step, so the test waits
        // for its postal-code field.
        waitFor(() -> activity.findViewById(R.id.editText_registerpostalcode) != null);
        ((EditText) activity.findViewById(R.id.editText_registerpostalcode)).setText("560123");
        tap(activity.findViewById(R.id.button_recontinue));
        waitFor(() -> CreateAccountFragment.vpager_reg.getCurrentItem() == 2);

        signup.onFragmentBackPressed();
        assertEquals(1, CreateAccountFragment.vpager_reg.getCurrentItem());
        signup.onFragmentBackPressed();
        signup.onFragmentBackPressed();
        // From step 2, the first back goes to step 1, the next to step 0, and the last finishes
        // the host activity.
        assertTrue(activity.isFinishing());
    }
}
