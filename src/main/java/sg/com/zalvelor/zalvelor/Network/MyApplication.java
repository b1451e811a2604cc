package sg.com.zalvelor.zalvelor.Network;

/**
 * Whether one of the app's screens is in front; AppController reports each resume and pause.
 */
public class MyApplication {
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
