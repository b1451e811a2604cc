/*
 * Maps an insert-reply response. Its JSON keys are capitalised "Status" and "Data", and "Data"
 * holds one ResponseVO.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.Forum.Entities.ResponseVO;

public class InsertForumReplyResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private ResponseVO responseVO;

    public InsertForumReplyResponse(String status, ResponseVO responseVO) {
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
