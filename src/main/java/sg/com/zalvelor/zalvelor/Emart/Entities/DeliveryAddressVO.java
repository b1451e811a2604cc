/*
 * Holder for one delivery address as the service returns it. It is Serializable, so an address can
 * travel between screens as an Intent extra. All fields except isSelected come from the reply and
 * have only getters.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One of the member's delivery addresses; isSelected ("Y"/"N") is the list's own mark. */
public class DeliveryAddressVO implements Serializable {
    @SerializedName("deliveryAddressID")
    private String deliveryAddressID;
    @SerializedName("blockNo")
    private String blockNo;
    @SerializedName("unitNo")
    private String unitNo;
    @SerializedName("streetName")
    private String streetName;
    @SerializedName("buildingName")
    private String buildingName;
    @SerializedName("postalCode")
    private String postalCode;
    private String isSelected;

    public String getDeliveryAddressID() {
        return deliveryAddressID;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getIsSelected() {
        return isSelected;
    }

    /**
     * The only setter: a list marks an entry as chosen without building a new address.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
