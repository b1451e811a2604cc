/*
 * Maps a forum-list response: a "Status" string and a "Data" array that Gson reads into ForumVO
 * objects.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumVO;

public class ForumResponse {

    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private List<ForumVO> forumVOList;

    public ForumResponse(String status, List<ForumVO> forumVOList) {
        this.status = status;
        this.forumVOList = forumVOList;
    }

    public String getStatus() {
        return status;
    }

    public List<ForumVO> getForumVOList() {
        return forumVOList;
    }
}
