package sg.com.zalvelor.zalvelor.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Settings.View.AccountSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest extends OnStandIn {

    /**
     * The current network is saved first so it can be put back. The null network plus a broadcast
     * is the disconnect, which must set Constant.networkReconnected before the reconnect broadcast
     * goes out. Nothing is idled after the last broadcast, so callers do their own waiting.
     */
    private static void networkComesBack(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constant.networkReconnected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void reconnectingDuringMaintenanceShowsTheNotice() {
        // This message is the text the notice must show after the reconnect.
        server.shared.startMaintenance("Maintenance", "Back at 6 am.");
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AccountSettingActivity.class).setup();

        networkComesBack(app);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Back at 6 am.", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertTrue(Constant.UNDER_MAINTENANCE);
    }

    @Test
    public void reconnectingOutsideMaintenanceShowsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AccountSettingActivity.class).setup();

        networkComesBack(app);
        // Outside maintenance there is no dialog to wait for, so the flag going back to false is
        // taken as the sign the reconnect was handled; only after that does the absence of a
        // dialog mean anything.
        waitFor(() -> !Constant.networkReconnected);
        assertFalse(Constant.UNDER_MAINTENANCE);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
