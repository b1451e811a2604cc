package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

/** The "Data" of InsertDeliveryAddressResponse: the service's message, empty when nothing was done. */
public class InsertDeliveryAddressDataResponse {
    @SerializedName("message")
    private String message = "";

    public String getMessage() {
        return message;
    }
}
