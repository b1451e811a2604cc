/*
 * Request body for a queue entry: a login ID plus the patient's name, NRIC and mobile number, each
 * serialized under a JSON key equal to its field name. All four constructor arguments are Strings,
 * so a wrong argument order still compiles.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class AddQueueRequest {

    @SerializedName("loginID")
    private String loginID;

    @SerializedName("patientName")
    private String patientName;

    @SerializedName("patientNRIC")
    private String patientNRIC;

    @SerializedName("patientMobileNo")
    private String patientMobileNo;

    public AddQueueRequest(String loginID, String patientName, String patientNRIC, String patientMobileNo) {
        this.loginID = loginID;
        this.patientName = patientName;
        this.patientNRIC = patientNRIC;
        this.patientMobileNo = patientMobileNo;
    }
}
