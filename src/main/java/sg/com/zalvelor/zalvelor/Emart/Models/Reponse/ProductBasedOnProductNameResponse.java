/*
 * Gson model for a product search by name. It holds the reply's "Status", a "Data" array of
 * products and the "SearchQuery" string, and exposes all three read-only through getters.
 */
package sg.com.zalvelor.zalvelor.Emart.Models.Reponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;

public class ProductBasedOnProductNameResponse {

    @SerializedName("Status")
    private String status;
    @SerializedName("Data")
    private List<ProductVO> data;
    @SerializedName("SearchQuery")
    private String searchQuery;

    public ProductBasedOnProductNameResponse(String status, List<ProductVO> data, String searchQuery) {
        this.status = status;
        this.data = data;
        this.searchQuery = searchQuery;
    }

    public String getStatus() {
        return status;
    }

    public List<ProductVO> getData() {
        return data;
    }

    public String getSearchQuery() {
        return searchQuery;
    }
}
