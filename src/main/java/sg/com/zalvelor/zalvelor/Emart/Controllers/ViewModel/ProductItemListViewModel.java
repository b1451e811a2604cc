/*
 * Drives a product listing that can be filled four ways: by group query, by saved search, by
 * category, sub-category, brand and model criteria, or by product names. It can also save a
 * search. Each request method hands its arguments straight to mDataAgent. The answer comes back
 * later as its own RestApiEvents type, and the matching handler posts it to its own LiveData. The
 * five streams are independent. Two carry bare List<ProductVO> values, while the criteria, name
 * and saved-search streams carry whole response objects unchanged.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductVO;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnProductNameResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnSearchCriteriaResponse;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.SavedDataResponse;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class ProductItemListViewModel extends BaseViewModel {

    /**
     * Results of getProductBasedOnProductGroupWithQuery. Each event replaces the value, so a
     * second page does not append to the first here.
     */
    private MutableLiveData<List<ProductVO>> mProductBasedOnProductGroupWithQueryMutableLiveData = new MutableLiveData<>();

    /**
     * Results of getProductBasedOnSavedSearch, stored the same replace-on-each-event way as the
     * group-query list.
     */
    private MutableLiveData<List<ProductVO>> mProductBasedOnSavedSearchMutableLiveData = new MutableLiveData<>();

    /**
     * Holds the whole response of the criteria search, not a list taken out of it.
     */
    private MutableLiveData<ProductBasedOnSearchCriteriaResponse> mProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<ProductBasedOnProductNameResponse> mProductBasedOnProductNameResponseMutableLiveData = new MutableLiveData<>();

    /**
     * Holds the answer to insertSavedSearch.
     */
    private MutableLiveData<SavedDataResponse> mSavedDataResponseMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ProductVO>> getmProductBasedOnProductGroupWithQueryMutableLiveData() {
        return mProductBasedOnProductGroupWithQueryMutableLiveData;
    }

    public MutableLiveData<List<ProductVO>> getmProductBasedOnSavedSearchMutableLiveData() {
        return mProductBasedOnSavedSearchMutableLiveData;
    }

    public MutableLiveData<ProductBasedOnSearchCriteriaResponse> getmProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData() {
        return mProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData;
    }

    public MutableLiveData<ProductBasedOnProductNameResponse> getmProductBasedOnProductNameResponseMutableLiveData() {
        return mProductBasedOnProductNameResponseMutableLiveData;
    }

    public MutableLiveData<SavedDataResponse> getmSavedDataResponseMutableLiveData() {
        return mSavedDataResponseMutableLiveData;
    }

    /**
     * The page goes to mDataAgent unchanged. No bounds check is made here, so a negative or
     * repeated page is forwarded as given.
     */
    public void getProductBasedOnProductGroupWithQuery(String auth, String searchQuery, int page) {
        mDataAgent.getProductBasedOnProductGroupWithQuery(auth, searchQuery, page);
    }

    public void getProductBasedOnSavedSearch(String auth, String savedSearchId, int page) {
        mDataAgent.getProductBasedOnSavedSearch(auth, savedSearchId, page);
    }

    public void getProductBasedOnSearchCriteria(String auth, String productCategoryID, String productSubCategoryID, String brand, String model, int pageOffset) {
        mDataAgent.getProductBasedOnSearchCriteria(auth, productCategoryID, productSubCategoryID, brand, model, pageOffset);
    }

    /**
     * The array is handed over as is, with no copy made in this method, and pageOffset is
     * forwarded unchanged.
     */
    public void getProductBasedOnProductName(String auth, ProductNameVO[] productNameVOS, int pageOffset) {
        mDataAgent.getProductBasedOnProductName(auth, productNameVOS, pageOffset);
    }

    /**
     * The name and query are sent as given. The outcome arrives as an InsertSavedSearchEvent and
     * lands in mSavedDataResponseMutableLiveData.
     */
    public void insertSavedSearch(String auth, String name, String query) {
        mDataAgent.insertSavedSearch(auth, name, query);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBasedOnProductGroupWithQueryLoaded(RestApiEvents.ProductBasedOnProductGroupWithQueryLoadedEvent event) {
        mProductBasedOnProductGroupWithQueryMutableLiveData.postValue(event.getProductVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBasedOnSavedSearchLoaded(RestApiEvents.ProductBasedOnSavedSearchLoadedEvent event) {
        mProductBasedOnSavedSearchMutableLiveData.postValue(event.getProductVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBasedOnSearchCriteriaLoaded(RestApiEvents.ProductBasedOnSearchCriteriaLoadedEvent event) {
        // Posts the event's response object unchanged rather than taking a product list out of it.
        mProductBaeProductBasedOnSearchCriteriaResponseMutableLiveData.postValue(event.getResponse());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBasedOnProductNameLoaded(RestApiEvents.ProductBasedOnProductNameLoadedEvent event) {
        mProductBasedOnProductNameResponseMutableLiveData.postValue(event.getProductBasedOnProductNameResponse());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertSavedSearchLoaded(RestApiEvents.InsertSavedSearchEvent event) {
        mSavedDataResponseMutableLiveData.postValue(event.getSavedDataResponse());
    }
}
