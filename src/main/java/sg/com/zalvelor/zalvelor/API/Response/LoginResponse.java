package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.API.Response.data.LoginDataVO;

/** The reply of getLoginData: the login that confirmed the QR code. */
public class LoginResponse extends MasterResponseModel {

    @SerializedName("Data")
    private LoginDataVO data;

    public LoginDataVO getData() {
        return data;
    }
}
