/*
 * Describes one past purchase: its reference number, the ProductVO items bought, the total amount,
 * the payment date and the delivery details, all read from JSON by Gson under the keys in
 * @SerializedName. The type implements Serializable, and ProductVO is Serializable too. A whole
 * record can therefore be written through Java object serialization, provided the List
 * implementation it holds is serializable as well. Only getters are exposed, so a record is fixed
 * once built.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TransactionHistoryVO implements Serializable {
    @SerializedName("refNo")
    private String refNo;

    @SerializedName("products")
    private List<ProductVO> products;

    /**
     * Held as text and not derived from the products' prices anywhere in this class, so the two
     * can disagree if the source data does.
     */
    @SerializedName("totalAmount")
    private String totalAmount;

    @SerializedName("paymentDate")
    private String paymentDate;

    @SerializedName("deliveryAddress")
    private String deliveryAddress;

    @SerializedName("name")
    private String name;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("deliveryOn")
    private String deliveryOn;

    @SerializedName("deliveryNote")
    private String deliveryNote;

    public TransactionHistoryVO(String refNo, List<ProductVO> products, String totalAmount, String paymentDate,
                                String deliveryAddress, String name, String mobile, String deliveryOn,
                                String deliveryNote) {
        this.refNo = refNo;
        this.products = products;
        this.totalAmount = totalAmount;
        this.paymentDate = paymentDate;
        this.deliveryAddress = deliveryAddress;
        this.name = name;
        this.mobile = mobile;
        this.deliveryOn = deliveryOn;
        this.deliveryNote = deliveryNote;
    }

    public String getRefNo() {
        return refNo;
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDeliveryOn() {
        return deliveryOn;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }
}
