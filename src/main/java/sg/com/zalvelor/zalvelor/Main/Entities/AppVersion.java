/*
 * Holds an Android version string, a Play Store URL and a force-update flag as a mutable bean with
 * plain getters and setters.
 */
package sg.com.zalvelor.zalvelor.Main.Entities;

public class AppVersion {
    String AndroidVersion = "";
    String PlayStoreUrl = "";
    Boolean isForceUpdate = false;

    /**
     * Leaves the defaults as they are: both strings empty and the flag false.
     */
    public AppVersion() {
    }

    public AppVersion(String androidVersion, String playStoreUrl, Boolean isForceUpdate) {
        AndroidVersion = androidVersion;
        PlayStoreUrl = playStoreUrl;
        this.isForceUpdate = isForceUpdate;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public String getPlayStoreUrl() {
        return PlayStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        PlayStoreUrl = playStoreUrl;
    }

    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    /**
     * Takes a boxed Boolean, so null can be stored and getIsForceUpdate then returns null.
     */
    public void setIsForceUpdate(Boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }
}
