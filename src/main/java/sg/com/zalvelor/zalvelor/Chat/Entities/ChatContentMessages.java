/*
 * Holds one chat message, with its sender fields, timestamps, reply details and a highlight flag,
 * and lets it pass between Android components as a Parcelable. Each value except the boolean flag
 * is kept as a string exactly as supplied, with no parsing or checks. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because the parcel stores values by
 * position, not by name. CREATOR is the hook the platform uses to rebuild instances from such a
 * parcel.
 */
package sg.com.zalvelor.zalvelor.Chat.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContentMessages implements Parcelable
{

    String messageID;
    String messageFromCAS;
    String messageFromEHA;
    String messageDateTime;
    String messageReadByCASDateTime;
    String messageReadByEHADateTime;
    String messageDeletedDateTime;
    String replyMessageID;
    String replyMessage;
    String replyFrom;

    /**
     * The only field that is not a string. The no-argument constructor leaves it false.
     */
    boolean ShouldHighlight;

    public boolean getShouldHighlight() {
        return ShouldHighlight;
    }

    public void setShouldHighlight(boolean shouldHighlight) {
        ShouldHighlight = shouldHighlight;
    }

    /**
     * Leaves every string null and the flag false, for the setters to fill in.
     */
    public ChatContentMessages() {
    }

    public String getMessageID()
    {
        return messageID;
    }

    public void setMessageID(String messageID)
    {
        this.messageID = messageID;
    }

    public String getMessageFromCAS() {
        return messageFromCAS;
    }

    public void setMessageFromCAS(String messageFromCAS) {
        this.messageFromCAS = messageFromCAS;
    }

    public String getMessageFromEHA() {
        return messageFromEHA;
    }

    public void setMessageFromEHA(String messageFromEHA) {
        this.messageFromEHA = messageFromEHA;
    }

    public String getMessageDateTime() {
        return messageDateTime;
    }

    public void setMessageDateTime(String messageDateTime) {
        this.messageDateTime = messageDateTime;
    }

    public String getMessageReadByCASDateTime() {
        return messageReadByCASDateTime;
    }

    public void setMessageReadByCASDateTime(String messageReadByCASDateTime) {
        this.messageReadByCASDateTime = messageReadByCASDateTime;
    }

    public String getMessageReadByEHADateTime() {
        return messageReadByEHADateTime;
    }

    public void setMessageReadByEHADateTime(String messageReadByEHADateTime) {
        this.messageReadByEHADateTime = messageReadByEHADateTime;
    }

    public String getMessageDeletedDateTime() {
        return messageDeletedDateTime;
    }

    public void setMessageDeletedDateTime(String messageDeletedDateTime) {
        this.messageDeletedDateTime = messageDeletedDateTime;
    }

    public String getReplyMessageID() {
        return replyMessageID;
    }

    public void setReplyMessageID(String replyMessageID) {
        this.replyMessageID = replyMessageID;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getReplyFrom() {
        return replyFrom;
    }

    public void setReplyFrom(String replyFrom) {
        this.replyFrom = replyFrom;
    }

    /**
     * Eleven arguments are assigned by position. Ten of them are strings, so swapping two of those
     * compiles but stores values in the wrong fields.
     */
    public ChatContentMessages(String messageID, String messageFromCAS, String messageFromEHA, String messageDateTime, String messageReadByCASDateTime, String messageReadByEHADateTime, String messageDeletedDateTime, String replyMessageID, String replyMessage, String replyFrom,boolean ShouldHighlight) {
        this.messageID = messageID;
        this.messageFromCAS = messageFromCAS;
        this.messageFromEHA = messageFromEHA;
        this.messageDateTime = messageDateTime;
        this.messageReadByCASDateTime = messageReadByCASDateTime;
        this.messageReadByEHADateTime = messageReadByEHADateTime;
        this.messageDeletedDateTime = messageDeletedDateTime;
        this.replyMessageID = replyMessageID;
        this.replyMessage = replyMessage;
        this.replyFrom = replyFrom;
        this.ShouldHighlight = ShouldHighlight;
    }

    /**
     * This order is the contract with the Parcel constructor below. A new field must be written
     * and read at the same position in both. Null strings survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageID);
        dest.writeString(this.messageFromCAS);
        dest.writeString(this.messageFromEHA);
        dest.writeString(this.messageDateTime);
        dest.writeString(this.messageReadByCASDateTime);
        dest.writeString(this.messageReadByEHADateTime);
        dest.writeString(this.messageDeletedDateTime);
        dest.writeString(this.replyMessageID);
        dest.writeString(this.replyMessage);
        dest.writeString(this.replyFrom);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.ShouldHighlight ? (byte) 1 : (byte) 0);
    }

    protected ChatContentMessages(Parcel in) {
        this.messageID = in.readString();
        this.messageFromCAS = in.readString();
        this.messageFromEHA = in.readString();
        this.messageDateTime = in.readString();
        this.messageReadByCASDateTime = in.readString();
        this.messageReadByEHADateTime = in.readString();
        this.messageDeletedDateTime = in.readString();
        this.replyMessageID = in.readString();
        this.replyMessage = in.readString();
        this.replyFrom = in.readString();
        // Any non-zero byte reads back as true.
        this.ShouldHighlight = in.readByte() != 0;
    }

    /**
     * The static field the platform looks up by name to unparcel instances. newArray supplies
     * typed arrays when a list of messages is unparcelled.
     */
    public static final Parcelable.Creator<ChatContentMessages> CREATOR = new Parcelable.Creator<ChatContentMessages>() {
        @Override
        public ChatContentMessages createFromParcel(Parcel source) {
            return new ChatContentMessages(source);
        }

        @Override
        public ChatContentMessages[] newArray(int size) {
            return new ChatContentMessages[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
