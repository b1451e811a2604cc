/*
 * Pairs a message ID with its read state, both as strings, and makes the pair Parcelable.
 * VolleyGetChatContentMessagesIsRead fills it from JSON, using empty strings for missing keys.
 * writeToParcel and the Parcel constructor must keep the same two-field order, because values are
 * read back by position.
 */
package sg.com.zalvelor.zalvelor.Chat.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContentMessagesIsRead implements Parcelable {
    String messageID;
    /**
     * The read state stays text, so callers compare strings rather than test a boolean.
     */
    String IsRead;

    public ChatContentMessagesIsRead() {
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public ChatContentMessagesIsRead(String messageID, String IsRead)
    {
        this.messageID = messageID;
        this.IsRead = IsRead;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageID);
        dest.writeString(this.IsRead);
    }

    protected ChatContentMessagesIsRead(Parcel in) {
        this.messageID = in.readString();
        this.IsRead = in.readString();
    }

    public static final Parcelable.Creator<ChatContentMessagesIsRead> CREATOR = new Parcelable.Creator<ChatContentMessagesIsRead>() {
        @Override
        public ChatContentMessagesIsRead createFromParcel(Parcel source) {
            return new ChatContentMessagesIsRead(source);
        }

        @Override
        public ChatContentMessagesIsRead[] newArray(int size) {
            return new ChatContentMessagesIsRead[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
