/*
 * Request body for sendPushNotification. It carries the room ID, the patient's NRIC and mobile
 * number, the doctor's login ID and name, the clinic's branch code and name, and an action string,
 * each under a JSON key equal to its field name.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class PushNotificationRequest {

    @SerializedName("roomID")
    private String roomID;

    @SerializedName("patientNRIC")
    private String patientNRIC;

    @SerializedName("patientMobileNo")
    private String patientMobileNo;

    @SerializedName("doctorLoginID")
    private String doctorLoginID;

    @SerializedName("doctorName")
    private String doctorName;

    @SerializedName("clinicBranchCode")
    private String clinicBranchCode;

    @SerializedName("clinicName")
    private String clinicName;

    @SerializedName("action")
    private String action;

    /**
     * All eight parameters are Strings, so the compiler cannot catch swapped arguments. The order
     * is roomID, patient NRIC, patient mobile, doctor login ID, doctor name, branch code, clinic
     * name, action.
     */
    public PushNotificationRequest(String roomID, String patientNRIC, String patientMobileNo, String doctorLoginID, String doctorName, String clinicBranchCode, String clinicName, String action) {
        this.roomID = roomID;
        this.patientNRIC = patientNRIC;
        this.patientMobileNo = patientMobileNo;
        this.doctorLoginID = doctorLoginID;
        this.doctorName = doctorName;
        this.clinicBranchCode = clinicBranchCode;
        this.clinicName = clinicName;
        this.action = action;


    }
}
