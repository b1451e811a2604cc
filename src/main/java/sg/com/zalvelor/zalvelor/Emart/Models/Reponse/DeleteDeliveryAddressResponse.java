/*
 * Gson model for the reply to a delivery-address delete, mapping the JSON keys "Status" and "Data"
 * onto two fields that are read only through getters.
 */
package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

public class DeleteDeliveryAddressResponse {
    @SerializedName("Status")
    private String status;

    @SerializedName("Data")
    private DeleteDeliveryAddressDataResponse data;

    /**
     * Also lets a reply be built directly in code, without parsing any JSON.
     */
    public DeleteDeliveryAddressResponse(String status, DeleteDeliveryAddressDataResponse data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public DeleteDeliveryAddressDataResponse getData() {
        return data;
    }
}
