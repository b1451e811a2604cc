/*
 * Client for the e-mart service. Each public method builds one Retrofit call and passes it to send
 * with a Reader that turns the reply's JSON into the matching RestApiEvents event.
 * RetrofitEvents.send runs the call and posts either that event or a RequestErrorEvent. Replies
 * are read in two ways: some methods take only the "Data" member, through list or data, and others
 * map the whole body onto a response class and take a field from it. Nothing is returned to the
 * caller; results reach subscribers only through the posted events.
 */
package sg.com.zalvelor.zalvelor.Emart.Api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sg.com.zalvelor.zalvelor.API.RetrofitEvents;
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
import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.Models.MakePaymentRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.OffsetRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.PCodeRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.ProductNameRequest;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.DeleteDeliveryAddressResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.InsertDeliveryAddressResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnProductNameResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnSearchCriteriaResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.SavedResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.TransactionHistoryResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.UpdateDeliveryAddressResponse;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

/**
 * The e-mart service over Retrofit (api.example, or the server setting). Each reply is read on the
 * main thread and posted on EventBus as its RestApiEvents event; a refusal or a failed call is
 * posted as a RequestErrorEvent with the service's message.
 */
public class EmartDataAgentImpl implements EmartDataAgent {
    /**
     * One Gson shared by all calls; Gson instances hold no per-call state, so sharing is enough.
     */
    private static final Gson gson = new Gson();
    private final EmartApi api;

    public EmartDataAgentImpl() {
        api = RetrofitEvents.create(EmartApi.class, "https://api.example/");
    }

    /** The event a successful reply's JSON becomes. */
    private interface Reader {
        /**
         * Gets the parsed top-level object of a successful reply and returns the event to post.
         */
        Object event(JsonObject body);
    }

    private static void send(Call<ResponseBody> call, Reader reader) {
        // The raw body is read as text and parsed as a JSON object before the Reader sees it.
        // RequestErrorEvent::new is the factory RetrofitEvents uses for refusals and failures.
        RetrofitEvents.send(call, body -> reader.event(JsonParser.parseString(body.string()).getAsJsonObject()),
                RestApiEvents.RequestErrorEvent::new);
    }

    /**
     * TypeToken.getParameterized builds the runtime type List<T>, so each element is deserialized
     * as T; with a raw List.class, Gson would produce maps instead. For example,
     * {"Data":[{...},{...}]} gives a list of two T. If there is no "Data" member, get returns null
     * and Gson returns null.
     */
    private static <T> List<T> list(JsonObject body, Class<T> type) {
        return gson.fromJson(body.get("Data"), TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Same as list, but for replies whose "Data" is one object; a missing "Data" gives null.
     */
    private static <T> T data(JsonObject body, Class<T> type) {
        return gson.fromJson(body.get("Data"), type);
    }

    @Override
    public void getProductDisplay(String accesstoken) {
        // The access token goes on every product call; the reply's "Data" is the list of display
        // items.
        send(api.getProductDisplay(accesstoken), body -> new RestApiEvents.ProductDisplayLoadedEvent(list(body, ProductDisplayVO.class)));
    }

    @Override
    public void getProductCategory(String accestoken) {
        send(api.getProductCategory(accestoken), body -> new RestApiEvents.ProductCategoryLoadedEvent(list(body, ProductCategoryVO.class)));
    }

    @Override
    public void getProductSubCategory(String accestoken, String categoryid) {
        send(api.getProductSubCategory(accestoken, categoryid),
                body -> new RestApiEvents.ProductSubCategoryLoadedEvent(list(body, ProductSubCategoryVO.class)));
    }

    @Override
    public void getProductBrand(String accestoken, String categoryid, String subcategoryid) {
        send(api.getProductBrand(accestoken, categoryid, subcategoryid),
                body -> new RestApiEvents.ProductBrandLoadedEvent(list(body, ProductBrandVO.class)));
    }

    @Override
    public void getProductModel(String accestoken, String categoryid, String subcategoryid, String brand) {
        send(api.getProductModel(accestoken, categoryid, subcategoryid, brand),
                body -> new RestApiEvents.ProductModelLoadedEvent(list(body, ProductModelVO.class)));
    }

    @Override
    public void getProductName(String accestoken) {
        send(api.getProductName(accestoken), body -> new RestApiEvents.ProductNameLoadedEvent(list(body, ProductNameVO.class)));
    }

    @Override
    public void getProductBasedOnProductGroup(String accestoken) {
        send(api.getProductBasedOnProductGroup(accestoken),
                body -> new RestApiEvents.ProductBasedOnProductGroupLoadedEvent(list(body, ProductBasedOnProductGroupVO.class)));
    }

    /**
     * currentPage is passed through unchanged, so paging is kept by the caller.
     */
    @Override
    public void getProductBasedOnProductGroupWithQuery(String accesstoken, String searchquery, int currentPage) {
        send(api.getProductBasedOnProductGroupWithQuery(accesstoken, searchquery, currentPage),
                body -> new RestApiEvents.ProductBasedOnProductGroupWithQueryLoadedEvent(list(body, ProductVO.class)));
    }

    @Override
    public void getProductBasedOnProductName(String accestoken, ProductNameVO[] productnamevo, int currentPage) {
        // The selected names and the page number travel together in one request body, and the
        // whole reply is kept, not only "Data".
        send(api.getProductBasedOnProductName(accestoken, new ProductNameRequest(productnamevo, currentPage)),
                body -> new RestApiEvents.ProductBasedOnProductNameLoadedEvent(gson.fromJson(body, ProductBasedOnProductNameResponse.class)));
    }

    @Override
    public void getProductBasedOnSavedSearch(String accestoken, String savedsearchid, int currentPage) {
        send(api.getProductBasedOnSavedSearch(accestoken, savedsearchid, currentPage),
                body -> new RestApiEvents.ProductBasedOnSavedSearchLoadedEvent(list(body, ProductVO.class)));
    }

    @Override
    public void isProductExistsOnSearchCriteria(String accestoken, String categoryID, String subCategoryID, String brand, String model, int currentPage) {
        // Uses the same endpoint as getProductBasedOnSearchCriteria but posts a different event,
        // so a subscriber can tell a check for results apart from a load of results.
        send(api.getProductBasedOnSearchCriteria(accestoken, categoryID, subCategoryID, brand, model, currentPage),
                body -> new RestApiEvents.ProductExistsOnSearchCriteriaLoadedEvent(gson.fromJson(body, ProductBasedOnSearchCriteriaResponse.class)));
    }

    @Override
    public void getProductBasedOnSearchCriteria(String accestoken, String categoryID, String subCategoryID, String brand, String model, int currentPage) {
        send(api.getProductBasedOnSearchCriteria(accestoken, categoryID, subCategoryID, brand, model, currentPage),
                body -> new RestApiEvents.ProductBasedOnSearchCriteriaLoadedEvent(gson.fromJson(body, ProductBasedOnSearchCriteriaResponse.class)));
    }

    @Override
    public void addressSearch(String pcode) {
        // The only call without an access token; the postal code is sent wrapped in a request
        // body.
        send(api.addressSearch(new PCodeRequest(pcode)), body -> new RestApiEvents.AddressSearchEvent(data(body, AddressSearchVO.class)));
    }

    @Override
    public void insertDeliveryAddress(String accestoken, String blockno, String unitno, String streetname, String buildingname, String postalcode) {
        // The whole reply is mapped to InsertDeliveryAddressResponse, and its getData value is
        // what the event carries.
        send(api.insertDeliveryAddress(accestoken, blockno, unitno, streetname, buildingname, postalcode),
                body -> new RestApiEvents.InsertDeliveryAddressEvent(gson.fromJson(body, InsertDeliveryAddressResponse.class).getData()));
    }

    @Override
    public void getDeliveryAddress(String accestoken) {
        // The addresses come back without isSelected, because the service does not send it.
        send(api.getDeliveryAddress(accestoken), body -> new RestApiEvents.DeliveryAddressLoadEvent(list(body, DeliveryAddressVO.class)));
    }

    @Override
    public void updateDeliveryAddress(String accestoken, String deliveryaddressid, String blockno, String unitno, String streetname, String buildingname, String postalcode) {
        send(api.updateDeliveryAddress(accestoken, deliveryaddressid, blockno, unitno, streetname, buildingname, postalcode),
                body -> new RestApiEvents.UpdateDeliveryAddressEvent(gson.fromJson(body, UpdateDeliveryAddressResponse.class).getData()));
    }

    @Override
    public void deleteDeliveryAddress(String accestoken, String deliveryaddressid) {
        send(api.deleteDeliveryAddress(accestoken, deliveryaddressid),
                body -> new RestApiEvents.DeleteDeliveryAddressEvent(gson.fromJson(body, DeleteDeliveryAddressResponse.class).getData()));
    }

    @Override
    public void getTransactionHistory(String accestoken, String offset) {
        // offset is sent as a string inside the request body, and the event carries the response's
        // transaction history list.
        send(api.getTransactionHistory(accestoken, new OffsetRequest(offset)),
                body -> new RestApiEvents.TransactionHistoryLoadedEvent(gson.fromJson(body, TransactionHistoryResponse.class).getTransactionHistoryVOList()));
    }

    @Override
    public void insertSavedSearch(String accestoken, String savedSearchName, String savedsearchquery) {
        // The search is saved under a name together with its query string, and the event carries
        // the saved reply's data.
        send(api.insertSavedSearch(accestoken, savedSearchName, savedsearchquery),
                body -> new RestApiEvents.InsertSavedSearchEvent(gson.fromJson(body, SavedResponse.class).getData()));
    }

    @Override
    public void getSavedSearch(String accestoken) {
        send(api.getSavedSearch(accestoken), body -> new RestApiEvents.SavedSearchLoadedEvent(list(body, SavedSearchVO.class)));
    }

    /** The order is paid with a saved card; the payment's password has no source here, so none is sent. */
    @Override
    public void makePayment(String accestoken, String deliveryAddressID, String cardToken, String cardGroup, String mobile, String nric,
                            String name, List<PurchaseItemVO> orderDetail, String deliveryOn, String deliveryNote) {
        // The reply's "Data" is read as one PaymentVO, so the event carries null if the service
        // sends none.
        send(api.makePayment(accestoken, new MakePaymentRequest(null, deliveryAddressID, cardToken, cardGroup, mobile, nric, name,
                        orderDetail, deliveryOn, deliveryNote)),
                body -> new RestApiEvents.MakePaymentEvent(data(body, PaymentVO.class)));
    }
}
