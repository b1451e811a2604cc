/*
 * Checks the PIN setup screen. enter builds a fresh SetupPinActivity, types the PIN and its
 * confirmation, and presses confirm. savedPin reads the stored PIN back from shared preferences. A
 * six-digit PIN that matches its confirmation is saved and the screen finishes with RESULT_OK. A
 * four-digit PIN, or a PIN that does not match its confirmation, is refused and nothing is saved.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class SetupPinActivityTest {

    /**
     * Each call builds a new activity, but shared preferences persist within a test, so savedPin
     * after two refused entries shows neither one saved.
     */
    private static SetupPinActivity enter(String pin, String confirm) {
        SetupPinActivity setup = Robolectric.buildActivity(SetupPinActivity.class).setup().get();
        ((EditText) setup.findViewById(R.id.editTextCreatePIN)).setText(pin);
        ((EditText) setup.findViewById(R.id.editTextConfirmCreatePIN)).setText(confirm);
        setup.findViewById(R.id.buttonSetupConfirmPIN).performClick();
        return setup;
    }

    private static String savedPin(Context context) {
        // An empty string means no PIN has been stored.
        return context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pref_main_user_data_pin), "");
    }

    @Test
    public void matchingPinIsSaved() {
        SetupPinActivity setup = enter("135790", "135790");
        assertEquals("135790", savedPin(setup));
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void shortOrMismatchedPinIsRefused() {
        // Four digits fail the length check, which shows the error on the PIN field itself rather
        // than in a toast.
        SetupPinActivity setup = enter("1357", "1357");
        assertEquals(setup.getString(R.string.err_invalid_pin_length),
                ((EditText) setup.findViewById(R.id.editTextCreatePIN)).getError().toString());

        // Six digits that differ only in the last digit pass the length check and fail the match.
        // The screen shows a toast and clears only the confirmation field.
        setup = enter("135790", "135791");
        assertEquals(setup.getString(R.string.err_pin_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) setup.findViewById(R.id.editTextConfirmCreatePIN)).getText().toString());
        assertEquals("", savedPin(setup));
        assertFalse(setup.isFinishing());
    }
}
