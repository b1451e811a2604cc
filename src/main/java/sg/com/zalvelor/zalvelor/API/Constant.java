package sg.com.zalvelor.zalvelor.API;

import android.app.Activity;

/**
 * App-wide settings and state shared between screens.
 */
public class Constant {
    /** Where the servers are: null sends every request to the address it names; set, every
     *  https://<host>.example/<path> goes to <SERVER_URL>/<path> instead. */
    public static String SERVER_URL = null;

    public static String telemedPushID = "";
    public static String MobileClientID = "";
    public static String MobileClientKey = "";

    public static String NOTIFICATION_TITLE = "";
    public static String NOTIFICATION_MSG = "";

    public static boolean networkReconnected = false;
    public static boolean UNDER_MAINTENANCE = false;
    public static boolean settingAdmin = false;
    /** True once the home screen has been started. */
    public static boolean isStarted = false;
    public static Activity getThisActivity;
    public static String CURRENT_PAGE = "";

    public static String URL_labTest = "https://services.example/api/labRad/getLabTest";
    public static String URL_labresultList = "https://services.example/api/labRad/getLabResultList";
    public static String URL_labresultlastList = "https://services.example/api/labRad/getLastLabResultList";
    public static String URL_labresultChart = "https://services.example/api/labRad/getLabResultChart";
}
