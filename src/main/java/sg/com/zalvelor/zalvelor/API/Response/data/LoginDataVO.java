/*
 * Holds the login fields that Gson fills from a response, matching the JSON keys named in the
 * @SerializedName annotations, and lets the same object travel between Android components as a
 * Parcelable. The parcel form is five strings in a fixed order. writeToParcel writes them, and
 * readFromParcel reads them back in that order; readFromParcel is called from the Parcel
 * constructor, which CREATOR uses. isAdmin is kept as a string, exactly as the JSON supplies it.
 */
package sg.com.zalvelor.zalvelor.API.Response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginDataVO implements Parcelable {
    @SerializedName("loginID")
    private String loginID;

    @SerializedName("password")
    private String password;

    @SerializedName("clinicGroup")
    private String clinicGroup;

    @SerializedName("clinic")
    private String clinic;

    @SerializedName("isAdmin")
    private String isAdmin;

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClinicGroup() {
        return clinicGroup;
    }

    public void setClinicGroup(String clinicGroup) {
        this.clinicGroup = clinicGroup;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    // constructor
    public LoginDataVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them. Adding, removing or reordering
     * a field in one method and not the other shifts every later value into the wrong field.
     */
    public void readFromParcel(Parcel in) {

        loginID = in.readString();
        password = in.readString();
        clinicGroup = in.readString();
        clinic = in.readString();
        isAdmin = in.readString();

    }

    public static final Creator CREATOR = new Creator() {

        public LoginDataVO createFromParcel(Parcel in) {
            return new LoginDataVO(in);
        }

        public LoginDataVO[] newArray(int size) {
            return new LoginDataVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(loginID);
        out.writeString(password);
        out.writeString(clinicGroup);
        out.writeString(clinic);
        out.writeString(isAdmin);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
