package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

/** The QR code (from getQRCode) whose login the clinic system has confirmed. */
public class LoginRequest {

    @SerializedName("qrCode")
    private String qrCode;

    public LoginRequest(String qrCode) {
        this.qrCode = qrCode;
    }
}
