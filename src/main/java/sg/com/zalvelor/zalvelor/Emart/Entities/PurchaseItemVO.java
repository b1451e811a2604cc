package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

/** One line of an order: a product and how many. */
public class PurchaseItemVO {
    @SerializedName("productID")
    private String productID;
    @SerializedName("qty")
    private String qty;

    public PurchaseItemVO(String productID, String qty) {
        this.productID = productID;
        this.qty = qty;
    }
}
