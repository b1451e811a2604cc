/*
 * Declares the e-mart data operations as void methods, so results reach callers by some route
 * other than a return value; the parameters follow EmartApi's endpoints, with a few taking
 * application types in place of its request models.
 */
package sg.com.zalvelor.zalvelor.Emart.Api;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;

public interface EmartDataAgent {

    void getProductDisplay(String accesstoken);

    void getProductCategory(String accestoken);

    void getProductSubCategory(String accestoken, String categoryid);

    void getProductBrand(String accestoken, String categoryid, String subcategoryid);

    void getProductModel(String accestoken, String categoryid, String subcategoryid, String brand);

    void getProductName(String accestoken);

    void getProductBasedOnProductGroup(String accestoken);

    /**
     * currentPage is the offset (the number of items already listed), sent as EmartApi's offset.
     */
    void getProductBasedOnProductGroupWithQuery(String accesstoken, String searchquery, int currentPage);

    /**
     * Unlike EmartApi.getProductBasedOnProductName, which takes a ProductNameRequest body, this
     * takes the ProductNameVO array directly plus currentPage.
     */
    void getProductBasedOnProductName(String accestoken, ProductNameVO[] productnamevo, int currentPage);

    void getProductBasedOnSavedSearch(String accestoken, String savedsearchid, int currentPage);

    /**
     * Takes the same arguments as getProductBasedOnSearchCriteria, the only search-criteria
     * endpoint EmartApi declares.
     */
    void isProductExistsOnSearchCriteria(String accestoken, String categoryID, String subCategoryID, String brand, String model, int currentPage);

    void getProductBasedOnSearchCriteria(String accestoken, String categoryID, String subCategoryID, String brand, String model, int currentPage);

    /**
     * Takes only the postal code and no token, matching EmartApi.addressSearch, which sends no
     * Authorization header.
     */
    void addressSearch(String pcode);

    void insertDeliveryAddress(String accestoken, String blockno, String unitno, String streetname, String buildingname, String postalcode);

    void getDeliveryAddress(String accestoken);

    void updateDeliveryAddress(String accestoken, String deliveryaddressid, String blockno, String unitno, String streetname, String buildingname, String postalcode);

    void deleteDeliveryAddress(String accestoken, String deliveryaddressid);

    /**
     * The offset arrives here as a String, whereas EmartApi.getTransactionHistory takes an
     * OffsetRequest body.
     */
    void getTransactionHistory(String accestoken, String offset);

    void insertSavedSearch(String accestoken, String savedSearchName, String savedsearchquery);

    void getSavedSearch(String accestoken);

    /**
     * Order details come as a PurchaseItemVO list among separate arguments, whereas
     * EmartApi.makePayment takes one MakePaymentRequest body.
     */
    void makePayment(String accestoken, String deliveryAddressID, String cardToken, String cardGroup, String mobile, String nric, String name, List<PurchaseItemVO> orderDetail, String deliveryOn, String deliveryNote);
}
