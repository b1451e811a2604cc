/*
 * Checks CryptoEngine's encrypt/decrypt round trip under Robolectric. Text encrypted with the
 * app's crypto_key string differs from the original and decrypts back to it with the same key,
 * while decrypting with another key throws.
 */
package sg.com.zalvelor.zalvelor.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class CryptoEngineTest {
    /**
     * Robolectric's application provides the app's own string resources, so crypto_key is read
     * from them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedFieldDecryptsBackWithTheSharedKey() throws Exception {
        String key = context.getString(R.string.crypto_key);
        String encrypted = CryptoEngine._encrypt(context, "S1234567D", key);

        assertNotEquals("S1234567D", encrypted);
        assertEquals("S1234567D", CryptoEngine._decrypt(context, encrypted, key));
    }

    @Test
    public void anotherKeyCannotReadTheField() throws Exception {
        String encrypted = CryptoEngine._encrypt(context, "S1234567D", context.getString(R.string.crypto_key));

        // Any Exception subclass satisfies assertThrows, so the test does not pin down which
        // failure a wrong key causes.
        assertThrows(Exception.class, () -> CryptoEngine._decrypt(context, encrypted, "another key"));
    }
}
