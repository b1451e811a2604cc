/*
 * Holds a forum's id, title and description as Gson maps them. It is Serializable, so it can be
 * placed in an Intent or Bundle.
 */
package sg.com.zalvelor.zalvelor.Forum.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForumVO implements Serializable {

    @SerializedName("forumID")
    private String forumID;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * All three values are set here and none has a setter, so an instance never changes after
     * construction.
     */
    public ForumVO(String forumID, String title, String description) {
        this.forumID = forumID;
        this.title = title;
        this.description = description;
    }

    public String getForumID() {
        return forumID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
