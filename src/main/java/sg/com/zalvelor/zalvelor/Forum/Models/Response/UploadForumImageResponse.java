/*
 * Maps an image-upload response: a "Status" string and one ForumImageVO read from the "Data" key.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumImageVO;

public class UploadForumImageResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private ForumImageVO forumImageVO;

    public UploadForumImageResponse(String status, ForumImageVO forumImageVO) {
        this.status = status;
        this.forumImageVO = forumImageVO;
    }

    public String getStatus() {
        return status;
    }

    public ForumImageVO getForumImageVO() {
        return forumImageVO;
    }
}
