/*
 * Checks Util's static validators and formatters on sample inputs, pairing accepted values with
 * rejected ones in each test. It runs under Robolectric because isValidNRIC takes a Context, which
 * comes from the test application.
 */
package sg.com.zalvelor.zalvelor.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * The application context that isValidNRIC requires.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailNeedsNameAtAndDomain() {
        assertTrue(Util.isValidEmail("tan.ah.kow@mail.example"));
        assertFalse(Util.isValidEmail("tan.ah.kow"));
        assertFalse(Util.isValidEmail("tan@"));
        assertFalse(Util.isValidEmail(""));
    }

    @Test
    public void singaporeMobileIsEightDigitsFromEightOrNine() {
        assertTrue(Util.isValidSGMobile("91234567"));
        assertTrue(Util.isValidSGMobile("81234567"));
        assertFalse(Util.isValidSGMobile("61234567"));
        assertFalse(Util.isValidSGMobile("9123456"));
        assertFalse(Util.isValidSGMobile("9123456a"));
    }

    @Test
    public void nricCheckLetterFollowsItsDigits() {
        assertTrue(Util.isValidNRIC(context, "S1234567D", "NRIC"));
        // A lower-case input is accepted, so the check ignores letter case.
        assertTrue(Util.isValidNRIC(context, "t1234567j", "NRIC"));
        assertTrue(Util.isValidNRIC(context, "F1234567N", "FIN"));
        assertTrue(Util.isValidNRIC(context, "G1234567X", "FIN"));
        assertTrue(Util.isValidNRIC(context, "M1234567K", "FIN"));
        assertFalse(Util.isValidNRIC(context, "S1234567A", "NRIC"));
        // The digits are the same as in the valid case, but the final letter differs, so it is
        // refused. The next case has a first letter that neither type accepts.
        assertFalse(Util.isValidNRIC(context, "X1234567D", "NRIC"));
        // One digit short: only six digits sit between the letters.
        assertFalse(Util.isValidNRIC(context, "S123456D", "NRIC"));
    }

    @Test
    public void passportAndOtherIdsTakeLettersAndDigitsOnly() {
        assertTrue(Util.isValidNRIC(context, "E1234567Q", "PASSPORT"));
        // A hyphen is enough to fail a passport number. An empty id fails for the OTHER type.
        assertFalse(Util.isValidNRIC(context, "E12-4567", "PASSPORT"));
        assertFalse(Util.isValidNRIC(context, "", "OTHER"));
    }

    @Test
    public void datesAreRewrittenFromOnePatternToAnother() {
        assertEquals("05-Mar-2024", Util.DateFormattoString("2024-03-05T14:30:00", "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy"));
        // 14:30 in the input comes out as 02:30 PM under the 12-hour output pattern.
        assertEquals("02:30 PM", Util.DateFormattoString("20240305143000", "yyyyMMddHHmmss", "hh:mm a"));
        // An input lacking the time part the pattern expects makes the method throw
        // IllegalArgumentException instead of returning text.
        assertThrows(IllegalArgumentException.class,
                () -> Util.DateFormattoString("2024-03-05", "yyyy-MM-dd'T'HH:mm", "dd-MM-yyyy"));
    }

    @Test
    public void amountsGetSeparatorsAndTwoDecimals() {
        // "1234.5" gains a thousands separator and is padded to two decimals. "0" becomes "0.00",
        // and text that is not a number comes back unchanged.
        assertEquals("1,234.50", Util.converDecimal("1234.5"));
        assertEquals("0.00", Util.converDecimal("0"));
        assertEquals("n/a", Util.converDecimal("n/a"));
    }
}
