package sg.com.zalvelor.zalvelor.Broadcast.Model;

/**
 * The Code and Message a service sends back for a change it made (an enquiry marked read, an
 * enquiry or emergency contact added or deleted). Empty when the reply had neither.
 */
public class BroadcastResponse {
    private String code = "";
    private String message = "";

    public BroadcastResponse() {
    }

    public BroadcastResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
