package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.API.Response.data.SendPushNotificationVO;

/** The reply of sendPushNotificationAndroid: the tele-consult of the call. */
public class PushNotificationResponse extends MasterResponseModel {

    @SerializedName("Data")
    private SendPushNotificationVO data;

    public SendPushNotificationVO getData() {
        return data;
    }
}
