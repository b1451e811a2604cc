/*
 * On each connectivity broadcast, reads the app-wide visibility flag from MyApplication and logs
 * it, and only when an activity is visible fetches the active network from ConnectivityManager and
 * checks its connected state. Any exception thrown along the way is caught and printed, so a
 * failure never escapes onReceive.
 */
package sg.com.zalvelor.zalvelor.Network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnector_Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean activitiyvisible = MyApplication.isActivityVisible();
                Log.i("Activity is " + "Visible ", "Is activity visible : "
                        + activitiyvisible);
                if (activitiyvisible) {
                    ConnectivityManager connectivityManager
                            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null) {
                        activeNetInfo.isConnected();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }



        }

    }
