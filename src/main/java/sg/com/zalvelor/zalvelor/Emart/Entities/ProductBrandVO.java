package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

/** A brand within a category and sub-category. */
public class ProductBrandVO {
    @SerializedName("brand")
    private String brand;

    public String getBrand() {
        return brand;
    }
}
