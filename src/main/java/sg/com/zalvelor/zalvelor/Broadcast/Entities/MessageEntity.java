/*
 * Holds one inbox entry as fifteen strings, set once in the constructor and only read back through
 * getters, so an entry never changes after it is built. The fields split into a common part
 * (title, text, creation time, read flag) and three groups: broadcast, enquiry and clinic message.
 * A reader tells which kind it holds by the group that carries values.
 */
package sg.com.zalvelor.zalvelor.Broadcast.Entities;

/**
 * One entry of the member's message inbox: a clinic broadcast, or the reply to an enquiry or to a
 * clinic message, with the fields of whichever it is (the others are empty).
 */
public class MessageEntity {
    private final String title;
    private final String msg;
    /**
     * Kept as given, with no parsing, so the date format and any sorting by time are up to whoever
     * builds and reads the entry.
     */
    private final String createdDateTime;
    /**
     * Text rather than a boolean, so a reader must compare the string itself; the class sets no
     * rule on which value means read.
     */
    private final String isRead;
    private final String broadcastID;
    private final String broadcastMessage;
    private final String enquiryID;
    private final String enquiryMessage;
    private final String enquiryMessageText;
    private final String enquiryMessageReply;
    private final String enquiryMessageReplyDate;
    private final String clinicMessageID;
    private final String clinicMessage;
    private final String clinicMessageReply;
    private final String clinicMessageReplyDate;

    /**
     * Takes all fifteen values by position, in field order. They are all Strings, so two swapped
     * arguments still compile and only show up as text in the wrong place.
     */
    public MessageEntity(String title, String msg, String createdDateTime, String isRead, String broadcastID,
                         String broadcastMessage, String enquiryID, String enquiryMessage, String enquiryMessageText, String enquiryMessageReply,
                         String enquiryMessageReplyDate, String clinicMessageID, String clinicMessage, String clinicMessageReply, String clinicMessageReplyDate) {
        this.title = title;
        this.msg = msg;
        this.createdDateTime = createdDateTime;
        this.isRead = isRead;
        this.broadcastID = broadcastID;
        this.broadcastMessage = broadcastMessage;
        this.enquiryID = enquiryID;
        this.enquiryMessage = enquiryMessage;
        this.enquiryMessageText = enquiryMessageText;
        this.enquiryMessageReply = enquiryMessageReply;
        this.enquiryMessageReplyDate = enquiryMessageReplyDate;
        this.clinicMessageID = clinicMessageID;
        this.clinicMessage = clinicMessage;
        this.clinicMessageReply = clinicMessageReply;
        this.clinicMessageReplyDate = clinicMessageReplyDate;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public String getBroadcastMessage() {
        return broadcastMessage;
    }

    public String getEnquiryID() {
        return enquiryID;
    }

    public String getEnquiryMessage() {
        return enquiryMessage;
    }

    public String getEnquiryMessageText() {
        return enquiryMessageText;
    }

    public String getEnquiryMessageReply() {
        return enquiryMessageReply;
    }

    public String getEnquiryMessageReplyDate() {
        return enquiryMessageReplyDate;
    }

    public String getClinicMessageID() {
        return clinicMessageID;
    }

    public String getClinicMessage() {
        return clinicMessage;
    }

    public String getClinicMessageReply() {
        return clinicMessageReply;
    }

    public String getClinicMessageReplyDate() {
        return clinicMessageReplyDate;
    }
}
