package sg.com.zalvelor.zalvelor.API.Response;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every server reply shares; a reply's own model adds its Data.
 */
public class MasterResponseModel {
    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
