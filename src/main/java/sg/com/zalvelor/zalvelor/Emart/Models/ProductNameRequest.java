/*
 * Sends an array of ProductNameVO under productNames together with a paging offset. Unlike
 * OffsetRequest, the offset here is an int, so Gson writes it as a bare number such as 20 rather
 * than "20".
 */
package sg.com.zalvelor.zalvelor.Emart.Models;

import com.google.gson.annotations.SerializedName;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;

public class ProductNameRequest {
    @SerializedName("productNames")
    private ProductNameVO[] productNameVOS;

    @SerializedName("offset")
    private int offset;

    public ProductNameRequest(ProductNameVO[] productNameVOS, int offset) {
        this.productNameVOS = productNameVOS;
        this.offset = offset;
    }

    public ProductNameVO[] getProductNameVOS() {
        return productNameVOS;
    }

    public int getOffset() {
        return offset;
    }
}
