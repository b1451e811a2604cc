package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

/** The "Data" of SavedResponse: code 0 when the search was saved, and the service's message. */
public class SavedDataResponse {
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
