/*
 * Carries a profile's clinic download status between screens as a Parcelable. writeToParcel
 * flattens the nine fields, and the Parcel constructor, reached through CREATOR, reads them back
 * into a new object.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether a profile is already at a clinic ("Y") or still to be sent ("U"), with the person it is
 * for; handed to the queue screens as the extra "download_status".
 */
public class ResponseDownloadStatus implements Parcelable {
    private int clinic;
    private String downloaded = "";
    private String nricname = "";
    private String nric = "";
    private String nrictype = "";
    private String memberid = "";
    private String dob = "";
    private int gender;
    private String hecode = "";

    public ResponseDownloadStatus() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: an int, six Strings, an int, then a String.
     * Adding, removing or reordering a field on only one side shifts every later read, giving
     * wrong values or a failure.
     */
    protected ResponseDownloadStatus(Parcel in) {
        clinic = in.readInt();
        downloaded = in.readString();
        nricname = in.readString();
        nric = in.readString();
        nrictype = in.readString();
        memberid = in.readString();
        dob = in.readString();
        gender = in.readInt();
        hecode = in.readString();
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from an Intent extra.
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ResponseDownloadStatus> CREATOR = new Creator<ResponseDownloadStatus>() {
        @Override
        public ResponseDownloadStatus createFromParcel(Parcel in) {
            return new ResponseDownloadStatus(in);
        }

        @Override
        public ResponseDownloadStatus[] newArray(int size) {
            return new ResponseDownloadStatus[size];
        }
    };

    /**
     * flags is not read. A String set to null through a setter is written as null and read back as
     * null, so the "" defaults hold only for fields never set to null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clinic);
        dest.writeString(downloaded);
        dest.writeString(nricname);
        dest.writeString(nric);
        dest.writeString(nrictype);
        dest.writeString(memberid);
        dest.writeString(dob);
        dest.writeInt(gender);
        dest.writeString(hecode);
    }

    /**
     * 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getClinic() {
        return clinic;
    }

    public void setClinic(int clinic) {
        this.clinic = clinic;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public String getNricname() {
        return nricname;
    }

    public void setNricname(String nricname) {
        this.nricname = nricname;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getNrictype() {
        return nrictype;
    }

    public void setNrictype(String nrictype) {
        this.nrictype = nrictype;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHecode() {
        return hecode;
    }

    public void setHecode(String hecode) {
        this.hecode = hecode;
    }
}
