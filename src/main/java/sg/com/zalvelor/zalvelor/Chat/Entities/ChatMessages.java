/*
 * Carries one clinic conversation summary from the message-list API: IDs, contact details, last
 * update time and unread count, all as strings. VolleyGetChatMessages builds it through the
 * seven-argument constructor, and the Parcelable methods let it be passed to other components. The
 * parcel is read back by position, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package sg.com.zalvelor.zalvelor.Chat.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessages implements Parcelable
{

    String clinicMessageID;
    String clinicID;
    String name;
    String nric;
    String mobile;
    String lastUpdatedDateTime;
    /**
     * A count held as text. Callers must parse it themselves and should expect an empty string
     * when the API left it out.
     */
    String unReadMessageCount;

    public ChatMessages()
    {

    }

    /**
     * Argument order is ID, clinic ID, name, nric, mobile, time, count. All seven are strings, so
     * a mix-up is not caught at compile time.
     */
    public ChatMessages(String clinicMessageID, String clinicID, String name, String nric, String mobile, String lastUpdatedDateTime, String unReadMessageCount)
    {
        this.clinicMessageID = clinicMessageID;
        this.clinicID = clinicID;
        this.name = name;
        this.nric = nric;
        this.mobile = mobile;
        this.lastUpdatedDateTime = lastUpdatedDateTime;
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getClinicMessageID() {
        return clinicMessageID;
    }

    public void setClinicMessageID(String clinicMessageID) {
        this.clinicMessageID = clinicMessageID;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLastUpdatedDateTime() {
        return lastUpdatedDateTime;
    }

    public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
        this.lastUpdatedDateTime = lastUpdatedDateTime;
    }

    public String getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(String unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    /**
     * Writes the seven strings in declaration order, matched one for one by the Parcel
     * constructor. Null values come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clinicMessageID);
        dest.writeString(this.clinicID);
        dest.writeString(this.name);
        dest.writeString(this.nric);
        dest.writeString(this.mobile);
        dest.writeString(this.lastUpdatedDateTime);
        dest.writeString(this.unReadMessageCount);
    }

    protected ChatMessages(Parcel in) {
        this.clinicMessageID = in.readString();
        this.clinicID = in.readString();
        this.name = in.readString();
        this.nric = in.readString();
        this.mobile = in.readString();
        this.lastUpdatedDateTime = in.readString();
        this.unReadMessageCount = in.readString();
    }

    /**
     * The platform looks this field up by name to rebuild instances. newArray gives typed arrays
     * for lists of parcelled entries.
     */
    public static final Creator<ChatMessages> CREATOR = new Creator<ChatMessages>() {
        @Override
        public ChatMessages createFromParcel(Parcel source) {
            return new ChatMessages(source);
        }

        @Override
        public ChatMessages[] newArray(int size) {
            return new ChatMessages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
