/*
 * Carries a new reply to a forum, giving the forum id, the text, the id of the reply being
 * answered and any images. Only the image list can be replaced after construction, through
 * setImages.
 */
package sg.com.zalvelor.zalvelor.Forum.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.Entities.ForumImageVO;

public class ForumReplyRequest {

    @SerializedName("forumID")
    private String forumID;

    @SerializedName("description")
    private String description;

    /**
     * May hold any string, including null. Nothing here checks that the id belongs to the given
     * forum.
     */
    @SerializedName("replyFromForumReplyID")
    private String replyFromForumReplyID;

    @SerializedName("images")
    private ArrayList<ForumImageVO> images;

    public ForumReplyRequest(String forumID, String description, String replyFromForumReplyID, ArrayList<ForumImageVO> images) {
        this.forumID = forumID;
        this.description = description;
        this.replyFromForumReplyID = replyFromForumReplyID;
        this.images = images;
    }

    public ArrayList<ForumImageVO> getImages() {
        return images;
    }

    /**
     * Replaces the list reference passed to the constructor; the old list is not merged in.
     */
    public void setImages(ArrayList<ForumImageVO> images) {
        this.images = images;
    }

    public String getForumID() {
        return forumID;
    }

    public String getDescription() {
        return description;
    }

    public String getReplyFromForumReplyID() {
        return replyFromForumReplyID;
    }
}
