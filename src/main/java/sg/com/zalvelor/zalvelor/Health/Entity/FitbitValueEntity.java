package sg.com.zalvelor.zalvelor.Health.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a health detail list: a label (a date, or a profile item such as "Height") and its
 * value with the unit. The health screen passes "" as the middle argument, which nothing reads.
 */
public class FitbitValueEntity implements Parcelable {
    private String label;
    private String value;

    public FitbitValueEntity(String label, String unused, String value) {
        this.label = label;
        this.value = value;
    }

    protected FitbitValueEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public static final Creator<FitbitValueEntity> CREATOR = new Creator<FitbitValueEntity>() {
        @Override
        public FitbitValueEntity createFromParcel(Parcel in) {
            return new FitbitValueEntity(in);
        }

        @Override
        public FitbitValueEntity[] newArray(int size) {
            return new FitbitValueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }
}
