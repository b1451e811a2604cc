package sg.com.zalvelor.zalvelor.Forum.Entities;

import com.google.gson.annotations.SerializedName;

/**
 * One picture of a forum reply: the URL the forum service gave it when it was uploaded.
 */
public class ForumImageVO {

    @SerializedName("imageUrl")
    private String imageUrl;

    public ForumImageVO(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
