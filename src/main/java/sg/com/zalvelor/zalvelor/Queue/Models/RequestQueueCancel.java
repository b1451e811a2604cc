/*
 * Builds the body of a queue cancel; ObjecttoJson gives its text and StringtoJsonObject parses
 * that text back into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Queue.Models;

import org.json.JSONException;
import org.json.JSONObject;

/** The body of a queue cancel: the clinic, the request and its queue number. */
public class RequestQueueCancel {
    int clinicId;
    String requestId;
    String queueNo;

    public RequestQueueCancel(int clinicId, String requestId, String queueNo) {
        this.clinicId = clinicId;
        this.requestId = requestId;
        this.queueNo = queueNo;
    }

    public String ObjecttoJson() {
        try {
            // A null requestId or queueNo drops its key, since JSONObject.put with a null value
            // removes the name.
            return new JSONObject().put("ClinicId", clinicId).put("RequestId", requestId).put("QueueNo", queueNo).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject StringtoJsonObject(String requeststr) {
        try {
            // Any exception, such as text that isn't JSON or is null, gives null.
            return new JSONObject(requeststr);
        } catch (Exception e) {
            return null;
        }
    }
}
