/*
 * Pairs one ProductVO with a separate figure string, both fixed at construction and mapped to JSON
 * by Gson under the keys product and figure.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

public class ProductDisplayVO {
    @SerializedName("product")
    private ProductVO product;

    @SerializedName("figure")
    private String figure;

    public ProductDisplayVO(ProductVO product, String figure) {
        this.product = product;
        this.figure = figure;
    }

    public ProductVO getProduct() {
        return product;
    }

    public String getFigure() {
        return figure;
    }
}
