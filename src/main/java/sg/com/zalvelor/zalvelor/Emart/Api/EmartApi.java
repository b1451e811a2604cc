/*
 * Declares the e-mart service's endpoints for Retrofit. Every endpoint is sent as POST and returns
 * the raw ResponseBody, so the caller parses each reply. Methods marked FormUrlEncoded send their
 * arguments as form fields. Methods that take a model object send it as the request body through
 * the Retrofit converter. Every method except addressSearch sends the caller's token as the
 * Authorization header; addressSearch uses a different path root and carries no token. Several
 * listing endpoints page with an int offset field alongside their filters.
 */
package sg.com.zalvelor.zalvelor.Emart.Api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import sg.com.zalvelor.zalvelor.Emart.Models.MakePaymentRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.OffsetRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.PCodeRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.ProductNameRequest;

/**
 * Each method only builds a Call, and nothing is sent until that Call is executed or enqueued. A
 * Call object runs once, so a repeat needs a new call or clone(). Paths without a leading slash
 * resolve beneath the base URL's path. getDeliveryAddress starts with a slash, so it resolves from
 * the host root; this matters only if the base URL carries a path. makePayment also fixes the
 * Content-Type header to JSON in UTF-8 for its body.
 */
public interface EmartApi {
    //getting product display
    @POST("EMartServices/api/emart/getProductDisplay")
    Call<ResponseBody> getProductDisplay(@Header("Authorization") String accestoke);

    //get product category
    @POST("EMartServices/api/emart/getProductCategory")
    Call<ResponseBody> getProductCategory(@Header("Authorization") String accestoke);

    //get sub category
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductSubCategory")
    Call<ResponseBody> getProductSubCategory(@Header("Authorization") String accestoke, @Field(value = "categoryID") String categoryid);

    //get product brand
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductBrand")
    Call<ResponseBody> getProductBrand(@Header("Authorization") String accestoke, @Field(value = "categoryID") String categoryid, @Field(value = "subCategoryID") String subcategoryid);

    //get model
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductModel")
    Call<ResponseBody> getProductModel(@Header("Authorization") String accestoke, @Field(value = "categoryID") String categoryid, @Field(value = "subCategoryID") String subcategoryid, @Field(value = "brand") String brand);

    //get product name
    @POST("EMartServices/api/emart/getProductName")
    Call<ResponseBody> getProductName(@Header("Authorization") String accestoke);

    //get product based on product group
    @POST("EMartServices/api/emart/getProductBasedOnProductGroup")
    Call<ResponseBody> getProductBasedOnProductGroup(@Header("Authorization") String accestoke);

    //get product based on product group with query
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductBasedOnProductGroupWithQuery")
    Call<ResponseBody> getProductBasedOnProductGroupWithQuery(@Header("Authorization") String accestoke, @Field(value = "searchQuery") String searchQuery, @Field(value = "offset") int offset);

    //get product based on product name
    @POST("EMartServices/api/emart/getProductBasedOnProductName")
    Call<ResponseBody> getProductBasedOnProductName(@Header("Authorization") String accestoke, @Body ProductNameRequest productNameRequest);

    //get product based on search criteria
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductBasedOnSearchCriteria")
    Call<ResponseBody> getProductBasedOnSearchCriteria(@Header("Authorization") String accestoke, @Field(value = "categoryID") String categoryID, @Field(value = "subCategoryID") String subCategoryID, @Field(value = "brand") String brand, @Field(value = "model") String model, @Field(value = "offset") int offset);

    //get product based on saved search
    @FormUrlEncoded
    @POST("EMartServices/api/emart/getProductBasedOnSavedSearch")
    Call<ResponseBody> getProductBasedOnSavedSearch(@Header("Authorization") String accestoke, @Field(value = "savedSearchID") String savedsearchid, @Field(value = "offset") int offset);

    //get address search
    @POST("EHA_V4/v1/address/search")
    Call<ResponseBody> addressSearch(@Body PCodeRequest pCodeRequest);

    //insert delivery address
    @FormUrlEncoded
    @POST("EMartServices/api/emart/insertDeliveryAddress")
    Call<ResponseBody> insertDeliveryAddress(@Header("Authorization") String accestoke, @Field(value = "blockNo") String blockNo, @Field(value = "unitNo") String unitNo, @Field(value = "streetName") String streetName, @Field(value = "buildingName") String buildingName, @Field(value = "postalCode") String postalCode);

    //get delivery address
    @POST("/EMartServices/api/emart/getDeliveryAddress")
    Call<ResponseBody> getDeliveryAddress(@Header("Authorization") String accestoke);

    //update delivery address
    @FormUrlEncoded
    @POST("EMartServices/api/emart/updateDeliveryAddress")
    Call<ResponseBody> updateDeliveryAddress(@Header("Authorization") String accestoke, @Field(value = "deliveryAddressID") String deliveryAddressID, @Field(value = "blockNo") String blockNo, @Field(value = "unitNo") String unitNo, @Field(value = "streetName") String streetName, @Field(value = "buildingName") String buildingName, @Field(value = "postalCode") String postalCode);

    //delete delivery address
    @FormUrlEncoded
    @POST("EMartServices/api/emart/deleteDeliveryAddress")
    Call<ResponseBody> deleteDeliveryAddress(@Header("Authorization") String accestoke, @Field(value = "deliveryAddressID") String deliveryAddressID);

    //get transaction history
    @POST("EMartServices/api/emart/getTransactionHistory")
    Call<ResponseBody> getTransactionHistory(@Header("Authorization") String accestoke, @Body OffsetRequest offsetRequest);

    //insert saved search
    @FormUrlEncoded
    @POST("EMartServices/api/emart/insertSavedSearch")
    Call<ResponseBody> insertSavedSearch(@Header("Authorization") String accestoke, @Field(value = "savedSearchName") String savedSearchName, @Field(value = "savedSearchQuery") String savedSearchQuery);

    //get saved search
    @POST("EMartServices/api/emart/getSavedSearch")
    Call<ResponseBody> getSavedSearch(@Header("Authorization") String accestoke);

    //make payment
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("EMartServices/api/emart/makePayment")
    Call<ResponseBody> makePayment(@Header("Authorization") String accestoke, @Body MakePaymentRequest makePaymentRequest);
}
