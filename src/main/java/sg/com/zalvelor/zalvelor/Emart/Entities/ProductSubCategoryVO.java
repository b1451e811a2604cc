/*
 * Describes one product sub-category by linking its subCategoryID to a categoryID and a text
 * description. Gson maps each field to a JSON key of the same name, and the values cannot change
 * after construction because only getters are exposed.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

public class ProductSubCategoryVO {
    @SerializedName("subCategoryID")
    private String subCategoryID;

    @SerializedName("categoryID")
    private String categoryID;

    @SerializedName("description")
    private String description;

    public ProductSubCategoryVO(String subCategoryID, String categoryID, String description) {
        this.subCategoryID = subCategoryID;
        this.categoryID = categoryID;
        this.description = description;
    }

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getDescription() {
        return description;
    }
}
