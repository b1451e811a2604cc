/*
 * Holds the teleMedicineID string returned by a push-notification request, mapped by Gson under
 * that key. It can be passed through a Parcel as a single string, written by writeToParcel and
 * read back by the Parcel constructor via CREATOR.
 */
package sg.com.zalvelor.zalvelor.API.Response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendPushNotificationVO implements Parcelable{
    @SerializedName("teleMedicineID")
    private String teleMedicineID;

    /**
     * These accessor names have a lowercase t after get and set, so calling code must use that
     * exact spelling.
     */
    public String getteleMedicineID() {
        return teleMedicineID;
    }

    public void setteleMedicineID(String teleMedicineID) {
        this.teleMedicineID = teleMedicineID;
    }

    // constructor
    public SendPushNotificationVO(Parcel in) {

        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {

        teleMedicineID = in.readString();
    }

    public static final Creator CREATOR = new Creator() {

        public SendPushNotificationVO createFromParcel(Parcel in) {
            return new SendPushNotificationVO(in);
        }

        public SendPushNotificationVO[] newArray(int size) {
            return new SendPushNotificationVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(teleMedicineID);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
