/*
 * Maps a reply-list response: the "Status" string plus a "Data" array that Gson reads into a list
 * of ForumReplyVO.
 */
package sg.com.zalvelor.zalvelor.Forum.Models.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumReplyVO;

public class ForumReplyResponse {

    @SerializedName("Status")
    private String status;

    /**
     * Null if the JSON has no "Data" key; an empty array gives an empty list.
     */
    @SerializedName("Data")
    private List<ForumReplyVO> forumReplyVOList;

    public ForumReplyResponse(String status, List<ForumReplyVO> forumReplyVOList) {
        this.status = status;
        this.forumReplyVOList = forumReplyVOList;
    }

    public String getStatus() {
        return status;
    }

    public List<ForumReplyVO> getForumReplyVOList() {
        return forumReplyVOList;
    }
}
