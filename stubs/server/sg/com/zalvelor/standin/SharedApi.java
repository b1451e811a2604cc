package sg.com.zalvelor.standin;

import com.google.gson.JsonObject;

/**
 * Stand-in for the shared services: the app version the store offers, and whether the service is
 * down for maintenance, which a test's own call sets.
 */
public class SharedApi {
    /** The app version in the store, as the server knows it. */
    static final String STORE_VERSION = "1.8.9";
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=sg.com.zalvelor.zalvelor";

    private volatile String[] maintenance;

    SharedApi(StandInServer server) {
        server.route("/SharedServices/api/shared/getMobileAppVersion", this::appVersion);
        server.route("/SharedServices/api/shared/checkIsUnderMaintenance", this::maintenance);
    }

    /** Takes the service down for maintenance, with the notice the app shows. */
    public void startMaintenance(String title, String message) {
        maintenance = new String[]{title, message};
    }

    private StandInServer.Reply appVersion(StandInServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("AndroidVersion", STORE_VERSION);
        data.addProperty("PlayStoreUrl", STORE_URL);
        data.addProperty("isForceUpdate", false);
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply maintenance(StandInServer.Call call) {
        String[] notice = maintenance;
        JsonObject data = new JsonObject();
        data.addProperty("isUnderMaintenance", notice != null);
        data.addProperty("title", notice == null ? "" : notice[0]);
        data.addProperty("message", notice == null ? "" : notice[1]);
        return StandInServer.Reply.ok(data);
    }
}
