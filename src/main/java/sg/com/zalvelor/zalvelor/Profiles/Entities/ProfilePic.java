/*
 * Holds an NRIC and a profile picture URL, and implements Parcelable so an instance can be passed
 * between Android components inside a Parcel.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfilePic implements Parcelable{
    String nric;
    String profilePictureURL;

    public ProfilePic(){

    }

    public ProfilePic(String nric,String profilePictureURL){
        this.nric              =  nric;
        this.profilePictureURL  =  profilePictureURL;

    }


    public String getNric() {
        return nric;
    }
    public void setNric(String nric) {
        this.nric = nric;
    }
    public String getProfilePictureURL() {
        return profilePictureURL;
    }
    public void setProfilePictureURL(String prooflePicUrl) {
        this.profilePictureURL = prooflePicUrl;
    }


    /**
     * Android calls CREATOR to rebuild instances from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<ProfilePic> CREATOR = new Parcelable.Creator<ProfilePic>() {
        @Override
        public ProfilePic createFromParcel(Parcel source) {
            return new ProfilePic(source);
        }

        @Override
        public ProfilePic[] newArray(int size) {
            return new ProfilePic[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor below, which reads nric first and the URL
     * second; writeString and readString carry null values through unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nric);
        dest.writeString(this.profilePictureURL);

    }

    protected ProfilePic(Parcel in) {
        this.nric               = in.readString();
        this.profilePictureURL  = in.readString();
    }


}
