package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.API.Response.data.QueueVO;

/** The reply of getQueue: the patients waiting for a tele-consult. */
public class QueueResponse extends MasterResponseModel {

    @SerializedName("Data")
    private List<QueueVO> data;

    public List<QueueVO> getData() {
        return data;
    }
}
