/*
 * Carries a telemedicine session ID plus doctor and clinic names, and implements Parcelable so the
 * three strings can be passed between Android components inside an Intent or Bundle. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and the framework rebuilds
 * instances through CREATOR.
 */
package sg.com.zalvelor.zalvelor.Telemed.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterRoomEntity implements Parcelable {

    public  String teleMedicineID = "";
    public  String doctorName = "";
    public  String clinicName = "";

    /**
     * Reads the fields in the order writeToParcel wrote them (ID, doctor, clinic); swapping any
     * two reads would put each value into the wrong field.
     */
    protected EnterRoomEntity(Parcel in) {
        teleMedicineID = in.readString();
        doctorName = in.readString();
        clinicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teleMedicineID);
        dest.writeString(doctorName);
        dest.writeString(clinicName);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Used by the framework to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<EnterRoomEntity> CREATOR = new Creator<EnterRoomEntity>() {
        @Override
        public EnterRoomEntity createFromParcel(Parcel in) {
            return new EnterRoomEntity(in);
        }

        @Override
        public EnterRoomEntity[] newArray(int size) {
            return new EnterRoomEntity[size];
        }
    };

    public String getTeleMedicineID() {
        return teleMedicineID;
    }

    public void setTeleMedicineID(String teleMedicineID) {
        this.teleMedicineID = teleMedicineID;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    /**
     * Unlike the field defaults, these arguments are stored as given, so a null here stays null.
     */
    public EnterRoomEntity(String teleMedicineID, String doctorName, String clinicName) {
        this.teleMedicineID = teleMedicineID;
        this.doctorName = doctorName;
        this.clinicName = clinicName;
    }
}
