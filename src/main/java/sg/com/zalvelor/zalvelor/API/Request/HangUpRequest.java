/*
 * Request body for hangUpCall: the room ID is sent under teleMedicineID, the same key
 * AcceptCallRequest uses, and the call duration is sent as a string.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class HangUpRequest {

    @SerializedName("teleMedicineID")
    private String roomID;

    @SerializedName("callDuration")
    private String callDuration;

    public HangUpRequest(String roomID, String callDuration) {
        this.roomID = roomID;
        this.callDuration = callDuration;

    }

}
