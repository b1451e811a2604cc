/*
 * Request body for getLoginDetail, sent as loginID, clinic and clinicGroup. Unlike the other
 * request classes it has getters and setters, so a built instance can still be changed before the
 * call is sent.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class LoginDetailRequest {

    @SerializedName("loginID")
    private String loginID;

    @SerializedName("clinic")
    private String clinic;

    @SerializedName("clinicGroup")
    private String clinicGroup;

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }

    public String getClinicGroup() {
        return clinicGroup;
    }

    public void setClinicGroup(String clinicGroup) {
        this.clinicGroup = clinicGroup;
    }

    /**
     * Arguments follow the JSON field order; all are Strings, so swapping clinic and clinicGroup
     * compiles without any error.
     */
    public LoginDetailRequest(String loginID, String clinic, String clinicGroup) {
        this.loginID = loginID;
        this.clinic = clinic;
        this.clinicGroup = clinicGroup;
    }
}
