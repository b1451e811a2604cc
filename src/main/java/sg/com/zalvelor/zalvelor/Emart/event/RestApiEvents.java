/*
 * Defines a set of payload holders, each a static nested class that takes one value in its
 * constructor and hands the same reference back from its single getter. The classes keep no shared
 * state, call nothing and refer to no other class here, so any order of construction and reading
 * works. Payloads are lists of value objects, single response objects or, for errors, a plain
 * message string. None checks for null, so a null given to a constructor comes back as null. A
 * list changed by whoever built the holder shows that change to whoever reads it.
 */
package sg.com.zalvelor.zalvelor.Emart.event;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Entities.AddressSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.PaymentVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBasedOnProductGroupVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBrandVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductDisplayVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductModelVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.DeleteDeliveryAddressDataResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.InsertDeliveryAddressDataResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnProductNameResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnSearchCriteriaResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.SavedDataResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.UpdateDeliveryAddressDataResponse;

/**
 * The outer class holds no fields or logic of its own; it only groups the nested classes, which
 * are static and so need no outer instance to be created.
 */
public class RestApiEvents  {

    /**
     * A public no-argument constructor that does nothing; an instance is not needed to create or
     * use any of the nested classes.
     */
    public RestApiEvents() {
    }

    /**
     * The field is not final and has no setter, so after construction it changes only through the
     * list it points to.
     */
    public static class TransactionHistoryLoadedEvent {
        private List<TransactionHistoryVO> transactionHistoryVOList;
        public TransactionHistoryLoadedEvent(List<TransactionHistoryVO> transactionHistoryVOList) {
            this.transactionHistoryVOList = transactionHistoryVOList;
        }

        public List<TransactionHistoryVO> getTransactionHistoryVOList() {
            return transactionHistoryVOList;
        }
    }


    /**
     * Carries a failure as a bare string, with no code or cause object; the constructor stores its
     * parameter unchanged under a different name.
     */
    public static class RequestErrorEvent {
        private String message;

        public RequestErrorEvent(String emsg) {
            message = emsg;
        }
        public String getMessage() {
            return message;
        }
    }

    /**
     * The field is named paymentResponse but is read through getMakePaymentResponse; both refer to
     * the same stored PaymentVO.
     */
    public static class MakePaymentEvent {
        private PaymentVO paymentResponse;

        public MakePaymentEvent(PaymentVO makePaymentResponse) {
            paymentResponse = makePaymentResponse;
        }

        public PaymentVO getMakePaymentResponse() {
            return paymentResponse;
        }
    }


    /**
     * Despite the plural field name, this holds a single AddressSearchVO, not a list.
     */
    public static class AddressSearchEvent  {
        private AddressSearchVO addressSearchVOS;

        public AddressSearchEvent(AddressSearchVO addressSearchVOS) {
            this.addressSearchVOS = addressSearchVOS;
        }

        public AddressSearchVO getAddressSearchVOS() {
            return addressSearchVOS;
        }
    }


    /**
     * The delete, update and insert holders below share one shape: each wraps the response model
     * of its own operation rather than a list of DeliveryAddressVO.
     */
    public static class DeleteDeliveryAddressEvent  {
        private DeleteDeliveryAddressDataResponse deleteDeliveryAddressDataResponse;

        public DeleteDeliveryAddressEvent(
                DeleteDeliveryAddressDataResponse deleteDeliveryAddressDataResponse) {
            this.deleteDeliveryAddressDataResponse = deleteDeliveryAddressDataResponse;
        }

        public DeleteDeliveryAddressDataResponse getDeleteDeliveryAddressDataResponse() {
            return deleteDeliveryAddressDataResponse;
        }
    }


    public static class UpdateDeliveryAddressEvent  {
        private UpdateDeliveryAddressDataResponse updateDeliveryAddressDataResponse;

        public UpdateDeliveryAddressEvent(
                UpdateDeliveryAddressDataResponse updateDeliveryAddressDataResponse) {
            this.updateDeliveryAddressDataResponse = updateDeliveryAddressDataResponse;
        }

        public UpdateDeliveryAddressDataResponse getUpdateDeliveryAddressDataResponse() {
            return updateDeliveryAddressDataResponse;
        }
    }


    public static class InsertDeliveryAddressEvent  {
        private InsertDeliveryAddressDataResponse insertDeliveryAddressDataResponse;

        public InsertDeliveryAddressEvent(
                InsertDeliveryAddressDataResponse insertDeliveryAddressDataResponse) {
            this.insertDeliveryAddressDataResponse = insertDeliveryAddressDataResponse;
        }

        public InsertDeliveryAddressDataResponse getInsertDeliveryAddressDataResponse() {
            return insertDeliveryAddressDataResponse;
        }
    }

    /**
     * Unlike the three holders above, this one carries the address list itself as
     * DeliveryAddressVO items.
     */
    public static class DeliveryAddressLoadEvent  {
        private List<DeliveryAddressVO> deliveryAddressVOS;

        public DeliveryAddressLoadEvent(List<DeliveryAddressVO> deliveryAddressVOS) {
            this.deliveryAddressVOS = deliveryAddressVOS;
        }

        public List<DeliveryAddressVO> getDeliveryAddressVOS() {
            return deliveryAddressVOS;
        }
    }






    /**
     * Carries saved searches as a list, while InsertSavedSearchEvent below carries only the single
     * SavedDataResponse for one insert.
     */
    public static class SavedSearchLoadedEvent  {
        private List<SavedSearchVO> savedSearchVOS;

        public SavedSearchLoadedEvent(List<SavedSearchVO> savedSearchVOS) {
            this.savedSearchVOS = savedSearchVOS;
        }

        public List<SavedSearchVO> getSavedSearchVOS() {
            return savedSearchVOS;
        }
    }

    public static class InsertSavedSearchEvent  {
        private SavedDataResponse savedDataResponse;

        public InsertSavedSearchEvent(SavedDataResponse savedDataResponse) {
            this.savedDataResponse = savedDataResponse;
        }

        public SavedDataResponse getSavedDataResponse() {
            return savedDataResponse;
        }
    }


    /**
     * This holder and ProductBasedOnProductGroupWithQueryLoadedEvent carry the same
     * List<ProductVO> type, so only the class tells a receiver which of the two the list belongs
     * to.
     */
    public static class ProductBasedOnSavedSearchLoadedEvent  {
        private List<ProductVO> productVOS;

        public ProductBasedOnSavedSearchLoadedEvent(List<ProductVO> productVOS) {
            this.productVOS = productVOS;
        }

        public List<ProductVO> getProductVOS() {
            return productVOS;
        }
    }


    public static class ProductBasedOnProductGroupWithQueryLoadedEvent  {
        private List<ProductVO> productVOS;

        public ProductBasedOnProductGroupWithQueryLoadedEvent(List<ProductVO> productVOS) {
            this.productVOS = productVOS;
        }

        public List<ProductVO> getProductVOS() {
            return productVOS;
        }
    }




    /**
     * Carries ProductBasedOnProductGroupVO items, a different element type from the ProductVO
     * lists of the two holders above.
     */
    public static class ProductBasedOnProductGroupLoadedEvent  {
        private List<ProductBasedOnProductGroupVO> productBasedOnProductGroupVOS;

        public ProductBasedOnProductGroupLoadedEvent(List<ProductBasedOnProductGroupVO> productBasedOnProductGroupVOS) {
            this.productBasedOnProductGroupVOS = productBasedOnProductGroupVOS;
        }

        public List<ProductBasedOnProductGroupVO> getProductBasedOnProductGroupVOS() {
            return productBasedOnProductGroupVOS;
        }
    }


    /**
     * Wraps one ProductBasedOnProductNameResponse rather than a list.
     */
    public static class ProductBasedOnProductNameLoadedEvent  {
        private ProductBasedOnProductNameResponse productBasedOnProductNameResponse;

        public ProductBasedOnProductNameLoadedEvent(ProductBasedOnProductNameResponse productBasedOnProductNameResponse) {
            this.productBasedOnProductNameResponse = productBasedOnProductNameResponse;
        }

        public ProductBasedOnProductNameResponse getProductBasedOnProductNameResponse() {
            return productBasedOnProductNameResponse;
        }
    }



    /**
     * This holder and ProductBasedOnSearchCriteriaLoadedEvent store the same
     * ProductBasedOnSearchCriteriaResponse type under the same getResponse name; a receiver can
     * tell them apart only by class.
     */
    public static class ProductExistsOnSearchCriteriaLoadedEvent  {
        private ProductBasedOnSearchCriteriaResponse response;

        public ProductExistsOnSearchCriteriaLoadedEvent(ProductBasedOnSearchCriteriaResponse response) {
            this.response = response;
        }

        public ProductBasedOnSearchCriteriaResponse getResponse() {
            return response;
        }
    }


    public static class ProductBasedOnSearchCriteriaLoadedEvent  {
        private ProductBasedOnSearchCriteriaResponse response;

        public ProductBasedOnSearchCriteriaLoadedEvent(ProductBasedOnSearchCriteriaResponse response) {
            this.response = response;
        }

        public ProductBasedOnSearchCriteriaResponse getResponse() {
            return response;
        }
    }

    /**
     * The holders from here to the end all follow one pattern: a private list of a single
     * value-object type, set once by the constructor and returned by a getter named after the
     * list.
     */
    public static class ProductDisplayLoadedEvent {
        private List<ProductDisplayVO> productDisplayVOS;

        public ProductDisplayLoadedEvent(List<ProductDisplayVO> productDisplayVOS) {
            this.productDisplayVOS = productDisplayVOS;
        }

        public List<ProductDisplayVO> getProductDisplayVOS() {
            return productDisplayVOS;
        }
    }

    public static class ProductModelLoadedEvent {
        private List<ProductModelVO> productModelVOS;

        public ProductModelLoadedEvent(List<ProductModelVO> productModelVOS) {
            this.productModelVOS = productModelVOS;
        }

        public List<ProductModelVO> getProductModelVOS() {
            return productModelVOS;
        }
    }

    public static class ProductBrandLoadedEvent {
        private List<ProductBrandVO> productBrandVOS;

        public ProductBrandLoadedEvent(List<ProductBrandVO> productBrandVOS) {
            this.productBrandVOS = productBrandVOS;
        }

        public List<ProductBrandVO> getProductBrandVOS() {
            return productBrandVOS;
        }
    }

    public static class ProductSubCategoryLoadedEvent {
        private List<ProductSubCategoryVO> productSubCategoryVOS;

        public ProductSubCategoryLoadedEvent(List<ProductSubCategoryVO> productSubCategoryVOS) {
            this.productSubCategoryVOS = productSubCategoryVOS;
        }

        public List<ProductSubCategoryVO> getProductSubCategoryVOS() {
            return productSubCategoryVOS;
        }
    }

    public static class ProductCategoryLoadedEvent {
        private List<ProductCategoryVO> productCategoryVOS;

        public ProductCategoryLoadedEvent(List<ProductCategoryVO> productCategoryVOS) {
            this.productCategoryVOS = productCategoryVOS;
        }

        public List<ProductCategoryVO> getProductCategoryVOS() {
            return productCategoryVOS;
        }
    }

    /**
     * Last of the list holders; nothing here registers or enumerates the nested classes, so a new
     * one is added simply by writing another of the same shape.
     */
    public static class ProductNameLoadedEvent {
        private List<ProductNameVO> productNameVOS;

        public ProductNameLoadedEvent(List<ProductNameVO> productNameVOS) {
            this.productNameVOS = productNameVOS;
        }

        public List<ProductNameVO> getProductNameVOS() {
            return productNameVOS;
        }
    }

}
