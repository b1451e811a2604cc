package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

/** The "Data" of DeleteDeliveryAddressResponse: the service's message, empty when nothing was done. */
public class DeleteDeliveryAddressDataResponse {
    @SerializedName("message")
    private String message = "";

    public String getMessage() {
        return message;
    }
}
