/*
 * Collects everything sent to make a payment: the password, the delivery address id, a card token
 * and card group, the mobile, nric and name, the ordered items, and the delivery timing and note.
 * Gson maps each field to the JSON key in its @SerializedName, so renaming a Java field leaves the
 * body unchanged, while changing an annotation changes the request body. Every field is filled by
 * the constructor and has both a getter and a setter, so callers can change any single value after
 * construction.
 */
package sg.com.zalvelor.zalvelor.Emart.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;

public class MakePaymentRequest {
    @SerializedName("password")
    private String password;

    @SerializedName("deliveryAddressID")
    private String deliveryAddressID;

    @SerializedName("cardToken")
    private String cardToken;

    @SerializedName("cardGroup")
    private String cardGroup;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("nric")
    private String nric;

    @SerializedName("name")
    private String name;

    /**
     * The ordered items as PurchaseItemVO entries, written as a JSON array under orderDetail. The
     * list reference is stored as given, so later edits to the caller's list still reach this
     * request.
     */
    @SerializedName("orderDetail")
    private List<PurchaseItemVO> orderDetail;

    @SerializedName("deliveryOn")
    private String deliveryOn;

    @SerializedName("deliveryNote")
    private String deliveryNote;

    /**
     * Ten positional arguments, eight of them adjacent Strings, so passing them in the wrong order
     * still compiles. Each value is stored without checks, and a null is kept as null.
     */
    public MakePaymentRequest(String password, String deliveryAddressID, String cardToken, String cardGroup,
                              String mobile, String nric, String name, List<PurchaseItemVO> orderDetail,
                              String deliveryOn, String deliveryNote) {
        this.password = password;
        this.deliveryAddressID = deliveryAddressID;
        this.cardToken = cardToken;
        this.cardGroup = cardGroup;
        this.mobile = mobile;
        this.nric = nric;
        this.name = name;
        this.orderDetail = orderDetail;
        this.deliveryOn = deliveryOn;
        this.deliveryNote = deliveryNote;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeliveryAddressID() {
        return deliveryAddressID;
    }

    public void setDeliveryAddressID(String deliveryAddressID) {
        this.deliveryAddressID = deliveryAddressID;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardGroup() {
        return cardGroup;
    }

    public String getDeliveryOn() {
        return deliveryOn;
    }

    public void setDeliveryOn(String deliveryOn) {
        this.deliveryOn = deliveryOn;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNric() {
        return nric;
    }

    public String getName() {
        return name;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public List<PurchaseItemVO> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<PurchaseItemVO> orderDetail) {
        this.orderDetail = orderDetail;
    }
}
