/*
 * Request body naming one queue entry, sent under the JSON key queueID.
 */
package sg.com.zalvelor.zalvelor.API.Request;

import com.google.gson.annotations.SerializedName;

public class DelQueueRequest {

    @SerializedName("queueID")
    private String queueID;

    public DelQueueRequest(String queueID) {
        this.queueID = queueID;
    }
}
