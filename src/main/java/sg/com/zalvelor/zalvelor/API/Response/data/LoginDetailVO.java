/*
 * Carries the doctor name, doctor SMC value and clinic name from a login-detail response, mapped
 * by Gson through the @SerializedName keys. It is Parcelable, so it can be passed in an Intent or
 * Bundle. CREATOR rebuilds an instance by calling the Parcel constructor, which reads the three
 * strings in the order writeToParcel writes them.
 */
package sg.com.zalvelor.zalvelor.API.Response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginDetailVO implements Parcelable{
    @SerializedName("doctorName")
    private String doctorName;

    @SerializedName("doctorSMC")
    private String doctorSMC;

    @SerializedName("clinicName")
    private String clinicName;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSMC() {
        return doctorSMC;
    }

    public void setDoctorSMC(String doctorSMC) {
        this.doctorSMC = doctorSMC;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    // constructor
    public LoginDetailVO(Parcel in) {

        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {

        doctorName = in.readString();
        doctorSMC = in.readString();
        clinicName = in.readString();
    }

    /**
     * The Android parcel machinery uses this to rebuild instances; newArray only sizes an array of
     * nulls.
     */
    public static final Creator CREATOR = new Creator() {

        public LoginDetailVO createFromParcel(Parcel in) {
            return new LoginDetailVO(in);
        }

        public LoginDetailVO[] newArray(int size) {
            return new LoginDetailVO[size];
        }
    };

    /**
     * This field order is the parcel format: doctorName, doctorSMC, clinicName, which must match
     * readFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(doctorName);
        out.writeString(doctorSMC);
        out.writeString(clinicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
