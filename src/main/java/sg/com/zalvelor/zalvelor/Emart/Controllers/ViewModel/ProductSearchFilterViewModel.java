/*
 * Feeds a product filter whose levels narrow one another: category, then sub-category, then brand,
 * then model, each requested with the choices above it through mDataAgent. Each level has its own
 * LiveData, an EventBus handler that posts loaded lists into it, and a reset method that posts an
 * empty list. A fifth stream carries the ProductBasedOnSearchCriteriaResponse for a full set of
 * criteria. Callers choose the order of calls, and nothing here blocks a model request made before
 * a brand is chosen.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBrandVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductModelVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductSubCategoryVO;
import sg.com.zalvelor.zalvelor.Emart.Models.Reponse.ProductBasedOnSearchCriteriaResponse;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class ProductSearchFilterViewModel extends BaseViewModel {
    private MutableLiveData<List<ProductCategoryVO>> mProductCategoryListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductSubCategoryVO>> mProductSubCategoryListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductBrandVO>> mProductBrandListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductModelVO>> mProductModelListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ProductBasedOnSearchCriteriaResponse> mProductExistsOnSearchCriteriaMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ProductCategoryVO>> getmProductCategoryListMutableLiveData() {
        return mProductCategoryListMutableLiveData;
    }

    public MutableLiveData<List<ProductSubCategoryVO>> getmProductSubCategoryListMutableLiveData() {
        return mProductSubCategoryListMutableLiveData;
    }

    public MutableLiveData<List<ProductBrandVO>> getmProductBrandListMutableLiveData() {
        return mProductBrandListMutableLiveData;
    }

    public MutableLiveData<List<ProductModelVO>> getmProductModelListMutableLiveData() {
        return mProductModelListMutableLiveData;
    }

    /**
     * Posts a new empty list rather than null, so observers get a list they can iterate without a
     * null check. Because postValue is used, a reset followed quickly by a loaded event collapses
     * to whichever value was posted last before the main thread runs.
     */
    public void resetmProductCategoryListMutableLiveData() {
        mProductCategoryListMutableLiveData.postValue(new ArrayList<ProductCategoryVO>());
    }

    /**
     * Clears only the sub-category stream and leaves brand and model untouched, so callers must
     * reset those levels separately.
     */
    public void resetmProductSubCategoryListMutableLiveData() {
        mProductSubCategoryListMutableLiveData.postValue(new ArrayList<ProductSubCategoryVO>());
    }

    public void resetmProductBrandListMutableLiveData() {
        mProductBrandListMutableLiveData.postValue(new ArrayList<ProductBrandVO>());
    }

    public void resetmProductModelListMutableLiveData() {
        mProductModelListMutableLiveData.postValue(new ArrayList<ProductModelVO>());
    }

    public void getProductCategory(String auth) {
        mDataAgent.getProductCategory(auth);
    }

    /**
     * Each lower level takes everything chosen above it. The sub-category needs a category id, the
     * brand needs category and sub-category ids, and the model needs both of those plus the brand
     * name.
     */
    public void getProductSubCategory(String auth, String productCategoryId) {
        mDataAgent.getProductSubCategory(auth, productCategoryId);
    }

    public void getProductBrand(String auth, String productCategoryId, String productSubCategoryId) {
        mDataAgent.getProductBrand(auth, productCategoryId, productSubCategoryId);
    }

    /**
     * The brand is passed as its name string, unlike the category arguments, which are ids.
     */
    public void getProductModel(String auth, String productCategoryId, String productSubCategoryId, String brandName) {
        mDataAgent.getProductModel(auth, productCategoryId, productSubCategoryId, brandName);
    }

    public MutableLiveData<ProductBasedOnSearchCriteriaResponse> getmProductExistsOnSearchCriteriaMutableLiveData() {
        return mProductExistsOnSearchCriteriaMutableLiveData;
    }

    /**
     * Takes the full criteria plus pageOffset. The result arrives in onProductExistsOnSearchCriteriaLoaded.
     */
    public void isProductExistsOnSearchCriteria(String auth, String productCategoryId, String productSubCategoryId, String brandName, String model, int pageOffset) {
        mDataAgent.isProductExistsOnSearchCriteria(auth, productCategoryId, productSubCategoryId, brandName, model, pageOffset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductCategoryLoaded(RestApiEvents.ProductCategoryLoadedEvent event) {
        // Replaces the category list as a whole, and a later reset or load overwrites it in turn.
        mProductCategoryListMutableLiveData.postValue(event.getProductCategoryVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductSubCategoryLoaded(RestApiEvents.ProductSubCategoryLoadedEvent event) {
        mProductSubCategoryListMutableLiveData.postValue(event.getProductSubCategoryVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBrandLoaded(RestApiEvents.ProductBrandLoadedEvent event) {
        mProductBrandListMutableLiveData.postValue(event.getProductBrandVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductModelLoaded(RestApiEvents.ProductModelLoadedEvent event) {
        mProductModelListMutableLiveData.postValue(event.getProductModelVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductExistsOnSearchCriteriaLoaded(RestApiEvents.ProductExistsOnSearchCriteriaLoadedEvent event) {
        // Listens for ProductExistsOnSearchCriteriaLoadedEvent, not
        // ProductBasedOnSearchCriteriaLoadedEvent, so it fills a stream separate from the criteria
        // results in ProductItemListViewModel, even though both carry the same response type.
        mProductExistsOnSearchCriteriaMutableLiveData.postValue(event.getResponse());
    }
}
