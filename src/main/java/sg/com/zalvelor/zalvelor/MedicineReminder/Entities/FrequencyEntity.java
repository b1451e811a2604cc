/*
 * Holds one medication frequency choice as a short code key and a display name, and makes it
 * Parcelable so Android can pass it in a Parcel; the key is the value that gets stored and the
 * name is the text that is shown.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FrequencyEntity implements Parcelable {
    String f_key;
    String f_name;

    public String getF_key() {
        return f_key;
    }

    public String getF_name() {
        return f_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key is written before name, and the Parcel constructor reads them back in this same
        // order, so both must change together.
        dest.writeString(this.f_key);
        dest.writeString(this.f_name);
    }

    public FrequencyEntity(String f_key, String f_name){
        this.f_key = f_key;
        this.f_name = f_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected FrequencyEntity(Parcel in) {
        this.f_key = in.readString();
        this.f_name = in.readString();
    }

    public static final Parcelable.Creator<FrequencyEntity> CREATOR = new Parcelable.Creator<FrequencyEntity>() {
        @Override
        public FrequencyEntity createFromParcel(Parcel source) {
            return new FrequencyEntity(source);
        }

        @Override
        public FrequencyEntity[] newArray(int size) {
            return new FrequencyEntity[size];
        }
    };
}
