/*
 * Holds one forum reply as Gson reads and writes it, with every value except the image list kept
 * as a plain string. Three constructors set progressively more fields: the nine-argument form
 * leaves forumID and images null, the ten-argument form adds forumID, and the eleven-argument form
 * adds images. Only forumID and images have setters, so these two can be filled in after the
 * object is built. Every other field is fixed once the constructor returns.
 */
package sg.com.zalvelor.zalvelor.Forum.Entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForumReplyVO {

    /**
     * Each JSON key is pinned by its annotation and matches the field name, so renaming a Java
     * field leaves the wire format unchanged.
     */
    @SerializedName("forumReplyID")
    private String forumReplyID;

    @SerializedName("description")
    private String description;

    /**
     * Dates stay as the raw strings received. Nothing here parses, validates or orders them.
     */
    @SerializedName("createdDate")
    private String createdDate;

    @SerializedName("updatedDate")
    private String updatedDate;

    @SerializedName("createByMemberName")
    private String createByMemberName;

    @SerializedName("createByMemberID")
    private String createByMemberID;

    /**
     * The three replyFrom fields are stored independently. Nothing checks that they are set
     * together or that they agree with each other.
     */
    @SerializedName("replyFromForumReplyID")
    private String replyFromForumReplyID;

    @SerializedName("replyFromMemberName")
    private String replyFromMemberName;

    @SerializedName("replyFromDescription")
    private String replyFromDescription;

    @SerializedName("forumID")
    private String forumID;

    /**
     * Stays null unless the eleven-argument constructor or setImages supplies a list, so callers
     * must handle null here.
     */
    @SerializedName("images")
    private ArrayList<ForumImageVO> images;

    /**
     * Shortest form: forumID and images stay null until their setters are called.
     */
    public ForumReplyVO(String forumReplyID, String description, String createdDate, String updatedDate, String createByMemberName, String createByMemberID, String replyFromForumReplyID, String replyFromMemberName, String replyFromDescription) {
        this.forumReplyID = forumReplyID;
        this.description = description;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.createByMemberName = createByMemberName;
        this.createByMemberID = createByMemberID;
        this.replyFromForumReplyID = replyFromForumReplyID;
        this.replyFromMemberName = replyFromMemberName;
        this.replyFromDescription = replyFromDescription;
    }

    /**
     * Same as the shorter constructor plus forumID; images is still left null.
     */
    public ForumReplyVO(String forumReplyID, String description, String createdDate, String updatedDate, String createByMemberName, String createByMemberID, String replyFromForumReplyID, String replyFromMemberName, String replyFromDescription, String forumID) {
        this.forumReplyID = forumReplyID;
        this.description = description;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.createByMemberName = createByMemberName;
        this.createByMemberID = createByMemberID;
        this.replyFromForumReplyID = replyFromForumReplyID;
        this.replyFromMemberName = replyFromMemberName;
        this.replyFromDescription = replyFromDescription;
        this.forumID = forumID;
    }

    public ForumReplyVO(String forumReplyID, String description, String createdDate, String updatedDate, String createByMemberName, String createByMemberID, String replyFromForumReplyID, String replyFromMemberName, String replyFromDescription, String forumID, ArrayList<ForumImageVO> images) {
        this.forumReplyID = forumReplyID;
        this.description = description;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.createByMemberName = createByMemberName;
        this.createByMemberID = createByMemberID;
        this.replyFromForumReplyID = replyFromForumReplyID;
        this.replyFromMemberName = replyFromMemberName;
        this.replyFromDescription = replyFromDescription;
        this.forumID = forumID;
        this.images = images;
    }

    public String getForumID() {
        return forumID;
    }

    /**
     * Lets a reply built with the shortest constructor be tagged with its forum id afterwards.
     */
    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    public String getForumReplyID() {
        return forumReplyID;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getCreateByMemberName() {
        return createByMemberName;
    }

    public String getCreateByMemberID() {
        return createByMemberID;
    }

    public String getReplyFromForumReplyID() {
        return replyFromForumReplyID;
    }

    public String getReplyFromMemberName() {
        return replyFromMemberName;
    }

    public String getReplyFromDescription() {
        return replyFromDescription;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes to it show up
     * in this object.
     */
    public ArrayList<ForumImageVO> getImages() {
        return images;
    }

    public void setImages(ArrayList<ForumImageVO> images) {
        this.images = images;
    }
}
