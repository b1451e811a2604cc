/*
 * Holds one catalogue product as it is exchanged in JSON through Gson, keyed by the
 * @SerializedName values. Every field is a String, including numeric-looking ones such as price,
 * weight, shippingDay and qty, so any arithmetic or comparison needs the caller to parse the value
 * first. All eighteen fields are set by the constructor, and qty is the only one that can change
 * afterwards, through setQty. Implementing Serializable lets instances go through Java object
 * serialization, which a serialized TransactionHistoryVO also needs for the products it holds.
 */
package sg.com.zalvelor.zalvelor.Emart.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductVO implements Serializable {
    @SerializedName("productID")
    private String productID;
    @SerializedName("productName")
    private String productName;
    @SerializedName("categoryID")
    private String categoryID;
    @SerializedName("subCategoryID")
    private String subCategoryID;
    /**
     * Kept as a String, so a total over several products needs each price parsed first; for
     * example, "12.50" and "3.00" are parsed and added to give 15.50.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("color")
    private String color;
    @SerializedName("weight")
    private String weight;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    /**
     * The four figures are separate fields with one JSON key each rather than a list. A product
     * with fewer figures leaves the unused ones as whatever was passed, such as null.
     */
    @SerializedName("figureOne")
    private String figureOne;
    @SerializedName("figureTwo")
    private String figureTwo;
    @SerializedName("figureThree")
    private String figureThree;
    @SerializedName("figureFour")
    private String figureFour;
    @SerializedName("productGroupType")
    private String productGroupType;
    @SerializedName("shippingDay")
    private String shippingDay;
    @SerializedName("qty")
    private String qty;

    /**
     * The arguments are positional and all Strings, so swapping two of them, for example brand and
     * model, compiles without error. The order here must match the order each caller passes.
     */
    public ProductVO(String productID, String productName, String categoryID, String subCategoryID, String price,
                     String brand, String model, String color, String weight, String description, String status,
                     String figureOne, String figureTwo, String figureThree, String figureFour,
                     String productGroupType, String shippingDay, String qty) {
        this.productID = productID;
        this.productName = productName;
        this.categoryID = categoryID;
        this.subCategoryID = subCategoryID;
        this.price = price;
        this.brand = brand;
        this.model = model;
        this.color = color;
        this.weight = weight;
        this.description = description;
        this.status = status;
        this.figureOne = figureOne;
        this.figureTwo = figureTwo;
        this.figureThree = figureThree;
        this.figureFour = figureFour;
        this.productGroupType = productGroupType;
        this.shippingDay = shippingDay;
        this.qty = qty;
    }

    /**
     * This is the only mutator on the class, so quantity is the one value that can differ from
     * what was passed at construction. It is also held as text, as "2" rather than 2.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getSubCategoryID() {
        return subCategoryID;
    }

    public String getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public String getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getFigureOne() {
        return figureOne;
    }

    public String getFigureTwo() {
        return figureTwo;
    }

    public String getFigureThree() {
        return figureThree;
    }

    public String getFigureFour() {
        return figureFour;
    }

    public String getProductGroupType() {
        return productGroupType;
    }

    public String getShippingDay() {
        return shippingDay;
    }

    public String getQty() {
        return qty;
    }
}
