/*
 * Maps the server's queue status words to the app's localized strings. A null status gives an
 * empty string, and any word not listed comes back unchanged.
 */
package sg.com.zalvelor.zalvelor.Utils;

import android.content.Context;

import sg.com.zalvelor.zalvelor.R;

/**
 * Shows the server's status words in the app's language.
 */
public class TranslationUtil {

    public static String translateQueueStatus(Context context, String status) {
        if (status == null) {
            return "";
        }
        // A String switch matches exactly and is case-sensitive, so "pending" falls to default and
        // is returned as it came.
        switch (status) {
            case "Pending": return context.getString(R.string.pending);
            case "Accepted": return context.getString(R.string.accepted);
            case "Called": return context.getString(R.string.called);
            case "Rejected": return context.getString(R.string.rejected);
            case "Cancelled": return context.getString(R.string.cancelled);
            case "Completed": return context.getString(R.string.completed);
            default: return status;
        }
    }
}
