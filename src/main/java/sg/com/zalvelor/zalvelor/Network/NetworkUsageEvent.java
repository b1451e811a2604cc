/*
 * Carries whether the device is online, as one public boolean.
 */
package sg.com.zalvelor.zalvelor.Network;

public class NetworkUsageEvent {
    public boolean isOnline;

    public NetworkUsageEvent(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
