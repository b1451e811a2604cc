/*
 * Filled by Gson from an address-search reply; each field takes the JSON member named in its
 * @SerializedName, and a member absent from the reply leaves the field null.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

/** The address found for a postal code. */
public class AddressSearchVO {
    @SerializedName("blockNo")
    private String blockNo;
    @SerializedName("street")
    private String street;
    @SerializedName("building")
    private String building;

    public String getBlockNo() {
        return blockNo;
    }

    public String getStreet() {
        return street;
    }

    public String getBuilding() {
        return building;
    }
}
