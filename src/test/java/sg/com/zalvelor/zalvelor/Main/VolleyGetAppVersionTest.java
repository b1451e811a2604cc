/*
 * Calls VolleyGetAppVersion directly against OnStandIn's server and checks that the parsed
 * AppVersion reports Android version 1.8.9 with force update off.
 */
package sg.com.zalvelor.zalvelor.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Main.Entities.AppVersion;
import sg.com.zalvelor.zalvelor.OnStandIn;

@RunWith(RobolectricTestRunner.class)
public class VolleyGetAppVersionTest extends OnStandIn {

    @Test
    public void storeVersionComesBack() {
        AtomicReference<AppVersion> version = new AtomicReference<>();
        // onFailure does nothing, so a failed request leaves the reference null and the waited-for
        // condition never holds; the error code and message aren't surfaced.
        new VolleyGetAppVersion(RuntimeEnvironment.getApplication()).GetAppVersion(new VolleyGetAppVersion.VolleyCallback() {
            @Override
            public void onSuccess(AppVersion appVersion) {
                version.set(appVersion);
            }

            @Override
            public void onFailure(String errorcode, String errormessage) {
            }
        });
        waitFor(() -> version.get() != null);
        assertEquals("1.8.9", version.get().getAndroidVersion());
        assertFalse(version.get().getIsForceUpdate());
    }
}
