package sg.com.zalvelor.zalvelor.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import sg.com.zalvelor.zalvelor.R;

/**
 * Tells when the user has refused a permission for good, and sends them to the app's settings.
 */
public class PermissionUtils {
    private static final String PREFS = "permission_rationale";

    /**
     * True once Android stopped offering the permission's rationale after having offered it: the
     * user then chose not to be asked again.
     */
    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean shownBefore = prefs.getBoolean(permission, false);
        boolean shownNow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (shownNow) {
            prefs.edit().putBoolean(permission, true).apply();
        }
        return shownBefore && !shownNow;
    }

    public static void displayNeverAskAgainDialog(Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.permission_never_ask_again, permission))
                .setCancelable(false)
                .setPositiveButton(R.string.gotosetting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
