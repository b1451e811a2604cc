package sg.com.zalvelor.zalvelor.AppController;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Network.MyApplication;

/**
 * The application: holds the one Volley queue that every API class sends through, and follows
 * whether the app is in the foreground.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /** True while none of the app's screens is started. */
    public static boolean IsBackgroundMode = true;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        IsBackgroundMode = true;
        // What Firebase's own start-up provider does: set up push messaging from the app's
        // Firebase settings (the google_* strings).
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {
                startedActivities++;
                IsBackgroundMode = false;
            }
            @Override public void onActivityResumed(Activity activity) {
                MyApplication.activityResumed();
            }
            @Override public void onActivityPaused(Activity activity) {
                MyApplication.activityPaused();
            }
            @Override public void onActivityStopped(Activity activity) {
                IsBackgroundMode = --startedActivities == 0;
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(AppController::serverUrl));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /** The address a request goes to: with the server setting, https://<host>.example/<path>
     *  becomes <setting>/<path>; other addresses stay as they are. */
    public static String serverUrl(String url) {
        if (Constant.SERVER_URL == null || !url.matches("https?://[^/]+\\.example/.*")) {
            return url;
        }
        return Constant.SERVER_URL + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
