/*
 * Maps a delete-reply response whose JSON has a capitalised "Status" key and a "Data" key holding
 * one ResponseVO.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.Forum.Entities.ResponseVO;

public class DeleteForumReplyResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private ResponseVO responseVO;

    public DeleteForumReplyResponse(String status, ResponseVO responseVO) {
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
