/*
 * Holds one medical centre's listing as nine public strings and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the nine fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any field
 * added, removed or reordered must therefore change both places together. Fields can be read and
 * written directly or through the getter and setter pairs, which use the same storage.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class MWMedCenterList implements Parcelable{

    /**
     * Every field starts as an empty string when built with the no-argument constructor. The other
     * two constructors replace all nine values, so a null passed in stays null.
     */
    public String ClinicGroup="";
    public String ClinicCode="";
    public String MedCenter="";
    public String WeekdayOperatingHours="";
    public String WeekendOperatingHours="";
    public String Address="";
    public String Tel="";
    public String Transport="";
    public String AddedToQ="";

    /**
     * Android uses this to rebuild objects from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested length.
     */
    public static Creator<MWMedCenterList> CREATOR = new Creator<MWMedCenterList>() {
        @Override
        public MWMedCenterList createFromParcel(Parcel in) {
            return new MWMedCenterList(in);
        }

        @Override
        public MWMedCenterList[] newArray(int i) {
            return new MWMedCenterList[i];
        }
    };

    public MWMedCenterList() {

    }

    /**
     * Reads the strings by position, because the Parcel carries no field names, so the order here
     * must match writeToParcel exactly or values land in the wrong fields. A null written by
     * writeToParcel comes back as null, not as the empty default.
     */
    public MWMedCenterList(Parcel in) {
        ClinicGroup = in.readString();
        ClinicCode = in.readString();
        MedCenter = in.readString();
        WeekdayOperatingHours = in.readString();
        WeekendOperatingHours = in.readString();
        Address = in.readString();
        Tel = in.readString();
        Transport = in.readString();
        AddedToQ = in.readString();
    }

    /**
     * Stores the arguments as given, with no checks, in the same order as the fields.
     */
    public MWMedCenterList(String clinicGroup, String clinicCode, String medCenter, String weekdayOperatingHours, String weekendOperatingHours, String address, String tel, String transport, String addedToQ) {
        ClinicGroup = clinicGroup;
        ClinicCode = clinicCode;
        MedCenter = medCenter;
        WeekdayOperatingHours = weekdayOperatingHours;
        WeekendOperatingHours = weekendOperatingHours;
        Address = address;
        Tel = tel;
        Transport = transport;
        AddedToQ = addedToQ;
    }

    public String getClinicGroup() {
        return ClinicGroup;
    }

    public void setClinicGroup(String clinicGroup) {
        ClinicGroup = clinicGroup;
    }

    public String getClinicCode() {
        return ClinicCode;
    }

    public void setClinicCode(String clinicCode) {
        ClinicCode = clinicCode;
    }

    public String getMedCenter() {
        return MedCenter;
    }

    public void setMedCenter(String medCenter) {
        MedCenter = medCenter;
    }

    public String getWeekdayOperatingHours() {
        return WeekdayOperatingHours;
    }

    public void setWeekdayOperatingHours(String weekdayOperatingHours) {
        WeekdayOperatingHours = weekdayOperatingHours;
    }

    public String getWeekendOperatingHours() {
        return WeekendOperatingHours;
    }

    public void setWeekendOperatingHours(String weekendOperatingHours) {
        WeekendOperatingHours = weekendOperatingHours;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getTransport() {
        return Transport;
    }

    public void setTransport(String transport) {
        Transport = transport;
    }

    public String getAddedToQ() {
        return AddedToQ;
    }

    public void setAddedToQ(String addedToQ) {
        AddedToQ = addedToQ;
    }

    /**
     * The flags argument is not used; each field is written as a string in the order the Parcel
     * constructor reads it back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ClinicGroup);
        parcel.writeString(ClinicCode);
        parcel.writeString(MedCenter);
        parcel.writeString(WeekdayOperatingHours);
        parcel.writeString(WeekendOperatingHours);
        parcel.writeString(Address);
        parcel.writeString(Tel);
        parcel.writeString(Transport);
        parcel.writeString(AddedToQ);
    }

    /**
     * Returns 0 because only strings, and no file descriptors, are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
