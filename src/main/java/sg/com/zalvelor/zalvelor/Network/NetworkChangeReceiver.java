/*
 * Watches connectivity broadcasts and, once a lost connection comes back, asks the server whether
 * the app is under maintenance. The shared Constant.networkReconnected flag links the calls: a
 * broadcast without a connected network sets it, and the next connected broadcast clears it after
 * starting the check. Broadcasts are ignored while no activity is visible, and the result lands in
 * Constant.UNDER_MAINTENANCE.
 */
package sg.com.zalvelor.zalvelor.Network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Main.VolleyUnderMaintenance;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class NetworkChangeReceiver extends BroadcastReceiver {
    Activity activity;

    /**
     * The no-argument form leaves activity null, so this instance records disconnects but never
     * runs the maintenance check.
     */
    public NetworkChangeReceiver() {
    }

    /** Registered by the screen in front, which shows the maintenance notice. */
    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(MyApplication.isActivityVisible()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (Constant.networkReconnected) {
                        if (activity != null) {
                            checkMaintenanceStatus(activity);
                            // Cleared only after a check starts; with a null activity the flag
                            // stays set, so a later receiver holding an activity still runs the
                            // check.
                            Constant.networkReconnected = false;
                        }
                    }
                } else {
                    Constant.networkReconnected = true;
                }
            }
        }
    }

    private void checkMaintenanceStatus(final Activity activity) {
        new VolleyUnderMaintenance(activity).GetUnderMaintenanceStatus(new VolleyUnderMaintenance.VolleyCallback() {
            @Override
            public void onSuccess(String result, String errorCode, String msg, String message) {
                // errorCode is compared with the text "true"; any other value, such as "false",
                // clears the maintenance flag.
                if(errorCode.equals("true")) {
                    Constant.UNDER_MAINTENANCE = true;
                    Util.showAlertCloseAppDialog(activity, msg, message);
                }
                else {
                    Constant.UNDER_MAINTENANCE = false;
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
                Util.showAlertDialog(activity, errorCode, message);
            }
        });
    }
}
