package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.API.Response.data.QrCodeVO;

/** The reply of getQRCode: a new code for the clinic system to confirm. */
public class QrCodeResponse extends MasterResponseModel {

    @SerializedName("Data")
    private QrCodeVO data;

    public QrCodeVO getData() {
        return data;
    }
}
