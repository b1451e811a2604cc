/*
 * Carries one clinic enquiry and its reply as strings and lets it pass between Android components
 * as a Parcelable. writeToParcel writes the eight fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Both lists must change
 * together, or fields will be swapped. Every field, isRead included, is kept as text.
 */
package sg.com.zalvelor.zalvelor.Enquiry.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EnquiryEntity implements Parcelable {

    /**
     * The empty-string defaults are overwritten by both constructors, so a null passed in, or
     * written to and read back from a parcel, stays null.
     */
    public String enquiryID ="";
    public String clinicID ="";
    public String enquiryMessage ="";
    public String enquiryMessageText ="";
    public String enquiryDate ="";
    public String messageReply ="";
    public String messageReplyDate ="";
    public String isRead ="";

    /**
     * Reads in exactly the order writeToParcel writes: ID, clinic, message, message text, date,
     * reply, reply date, read flag.
     */
    protected EnquiryEntity(Parcel in) {
        this.enquiryID = in.readString();
        this.clinicID = in.readString();
        this.enquiryMessage = in.readString();
        this.enquiryMessageText = in.readString();
        this.enquiryDate = in.readString();
        this.messageReply = in.readString();
        this.messageReplyDate = in.readString();
        this.isRead = in.readString();
    }

    public EnquiryEntity(String enquiryID, String clinicID, String enquiryMessage,
                           String enquiryMessageText, String enquiryDate, String messageReply,
                           String messageReplyDate, String isRead) {
        this.enquiryID = enquiryID;
        this.clinicID = clinicID;
        this.enquiryMessage = enquiryMessage;
        this.enquiryMessageText = enquiryMessageText;
        this.enquiryDate = enquiryDate;
        this.messageReply = messageReply;
        this.messageReplyDate = messageReplyDate;
        this.isRead = isRead;
    }

    public String getEnquiryID() {
        return enquiryID;
    }

    public void setEnquiryID(String enquiryID) {
        this.enquiryID = enquiryID;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getEnquiryMessage() {
        return enquiryMessage;
    }

    public void setEnquiryMessage(String enquiryMessage) {
        this.enquiryMessage = enquiryMessage;
    }

    public String getEnquiryMessageText() {
        return enquiryMessageText;
    }

    public void setEnquiryMessageText(String enquiryMessageText) {
        this.enquiryMessageText = enquiryMessageText;
    }

    public String getEnquiryDate() {
        return enquiryDate;
    }

    public void setEnquiryDate(String enquiryDate) {
        this.enquiryDate = enquiryDate;
    }

    public String getMessageReply() {
        return messageReply;
    }

    public void setMessageReply(String messageReply) {
        this.messageReply = messageReply;
    }

    public String getMessageReplyDate() {
        return messageReplyDate;
    }

    public void setMessageReplyDate(String messageReplyDate) {
        this.messageReplyDate = messageReplyDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.enquiryID);
        dest.writeString(this.clinicID);
        dest.writeString(this.enquiryMessage);
        dest.writeString(this.enquiryMessageText);
        dest.writeString(this.enquiryDate);
        dest.writeString(this.messageReply);
        dest.writeString(this.messageReplyDate);
        dest.writeString(this.isRead);
    }

    /**
     * Android uses this static field to rebuild instances from a parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<EnquiryEntity> CREATOR = new Parcelable.Creator<EnquiryEntity>() {
        @Override
        public EnquiryEntity createFromParcel(Parcel source) {
            return new EnquiryEntity(source);
        }

        @Override
        public EnquiryEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for batches of
            // parcelled enquiries.
            return new EnquiryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }
}
