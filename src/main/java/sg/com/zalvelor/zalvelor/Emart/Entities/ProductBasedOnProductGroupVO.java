/*
 * Groups a list of ProductVO entries with a group name and the search query they belong to, mapped
 * to JSON by Gson. All three are fixed at construction because only getters are exposed.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductBasedOnProductGroupVO {
    @SerializedName("products")
    private List<ProductVO> products;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("searchQuery")
    private String searchQuery;

    /**
     * The list reference is stored as passed, so later changes to the caller's list show through
     * getProducts.
     */
    public ProductBasedOnProductGroupVO(List<ProductVO> products, String groupName, String searchQuery) {
        this.products = products;
        this.groupName = groupName;
        this.searchQuery = searchQuery;
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSearchQuery() {
        return searchQuery;
    }
}
