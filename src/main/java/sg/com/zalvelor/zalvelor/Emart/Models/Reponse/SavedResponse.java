/*
 * Gson model for a save reply: a "Status" string plus a nested "Data" object, both read through
 * getters.
 */
package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

public class SavedResponse {
    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private SavedDataResponse data;

    public SavedResponse(String status, SavedDataResponse data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public SavedDataResponse getData() {
        return data;
    }
}
