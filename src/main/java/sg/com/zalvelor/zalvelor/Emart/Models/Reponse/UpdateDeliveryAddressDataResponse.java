package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

/** The "Data" of UpdateDeliveryAddressResponse: the service's message, empty when nothing was done. */
public class UpdateDeliveryAddressDataResponse {
    @SerializedName("message")
    private String message = "";

    public String getMessage() {
        return message;
    }
}
