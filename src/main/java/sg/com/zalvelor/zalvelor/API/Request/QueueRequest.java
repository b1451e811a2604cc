/*
 * Request body for getQueue, sent as drID, clinic and clinicGroup. The last two use the same keys
 * as LoginDetailRequest, and the values cannot be changed after construction.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class QueueRequest {

    @SerializedName("drID")
    private String drID;

    @SerializedName("clinic")
    private String clinic;

    @SerializedName("clinicGroup")
    private String clinicGroup;

    public QueueRequest(String drID, String clinic, String clinicGroup) {
        this.drID = drID;
        this.clinic = clinic;
        this.clinicGroup = clinicGroup;
    }
}
