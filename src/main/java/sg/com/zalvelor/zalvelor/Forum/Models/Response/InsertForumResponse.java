/*
 * Maps an insert-forum response: a "Status" string and a single ResponseVO under the "Data" key.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.Forum.Entities.ResponseVO;

public class InsertForumResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private ResponseVO responseVO;

    public InsertForumResponse(String status, ResponseVO responseVO) {
        this.status = status;
        this.responseVO = responseVO;
    }

    public String getStatus() {
        return status;
    }

    public ResponseVO getResponseVO() {
        return responseVO;
    }
}
