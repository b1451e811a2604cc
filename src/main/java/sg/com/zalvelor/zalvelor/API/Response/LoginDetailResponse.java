package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.API.Response.data.LoginDetailVO;

/** The reply of getLoginDataDetail: the doctor and the clinic of a login. */
public class LoginDetailResponse extends MasterResponseModel {

    @SerializedName("Data")
    private LoginDetailVO data;

    public LoginDetailVO getData() {
        return data;
    }
}
