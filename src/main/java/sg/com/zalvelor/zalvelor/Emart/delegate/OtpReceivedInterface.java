/*
 * Receives either a one-time code string or notice that waiting for it timed out.
 */
package sg.com.zalvelor.zalvelor.Emart.delegate;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);
    void onOtpTimeout();
}
