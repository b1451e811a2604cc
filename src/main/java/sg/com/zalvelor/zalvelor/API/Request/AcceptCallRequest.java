/*
 * Request body for acceptCall: the room ID is sent under the JSON key teleMedicineID.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class AcceptCallRequest {

    @SerializedName("teleMedicineID")
    private String roomID;

    public AcceptCallRequest(String roomID) {
        this.roomID = roomID;

    }
}
