/*
 * Wraps the single qrCode string from a response, mapped by Gson under the key qrCode, and makes
 * it Parcelable. writeToParcel writes that one string, and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package sg.com.zalvelor.zalvelor.API.Response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QrCodeVO implements Parcelable{
    @SerializedName("qrCode")
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    // constructor
    public QrCodeVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Called from the constructor; a null qrCode that was written reads back as null.
     */
    public void readFromParcel(Parcel in) {

        qrCode = in.readString();
    }

    public static final Creator CREATOR = new Creator() {

        public QrCodeVO createFromParcel(Parcel in) {
            return new QrCodeVO(in);
        }

        public QrCodeVO[] newArray(int size) {
            return new QrCodeVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(qrCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
