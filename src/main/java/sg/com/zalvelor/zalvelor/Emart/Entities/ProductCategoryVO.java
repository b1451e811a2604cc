package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

/** A product category, the first level of the search filter. */
public class ProductCategoryVO {
    @SerializedName("categoryID")
    private String categoryID;
    @SerializedName("description")
    private String description;

    public String getCategoryID() {
        return categoryID;
    }

    public String getDescription() {
        return description;
    }
}
