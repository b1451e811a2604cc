package sg.com.zalvelor.zalvelor.Forum.Entities;

import com.google.gson.annotations.SerializedName;

/**
 * The forum service's answer to a change: code 0 means it was done, message tells the member.
 */
public class ResponseVO {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
