// Stand-in for Google Fit's ConfigClient (play-services-fitness): the package is not served, in
// any version. Only the member the health screen calls.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The app's link to Fit. */
public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    /** Disconnects the app from Fit: it no longer sees the history it read. */
    public Task<Void> disableFit() {
        HistoryClient.history(context).clear();
        return Tasks.forResult(null);
    }
}
