package sg.com.zalvelor.zalvelor.Queue.Entities;

/** A queue request the member made, kept on the device with when it was made (dd-MMM-yyyy hh:mm a). */
public class RequestQueueLog {
    private String request_id;
    private String request_datetime;

    public RequestQueueLog(String request_id, String request_datetime) {
        this.request_id = request_id;
        this.request_datetime = request_datetime;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getRequest_datetime() {
        return request_datetime;
    }
}
