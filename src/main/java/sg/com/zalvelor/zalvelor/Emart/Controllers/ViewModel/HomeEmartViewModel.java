/*
 * Backs the home screen with two independent streams, a product display list and a product-group
 * list. Each stream has its own request method, which goes through mDataAgent, and its own
 * EventBus handler, which posts the loaded list to its own LiveData. The two can finish in either
 * order and neither waits for the other.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductBasedOnProductGroupVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductDisplayVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class HomeEmartViewModel extends BaseViewModel {
    private MutableLiveData<List<ProductDisplayVO>> productListDisplayMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ProductBasedOnProductGroupVO>> productListGroupMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ProductDisplayVO>> getProductListDisplayMutableLiveData() {
        return productListDisplayMutableLiveData;
    }

    public MutableLiveData<List<ProductBasedOnProductGroupVO>> getProductListGroupMutableLiveData() {
        return productListGroupMutableLiveData;
    }

    public void getProductDisplay(String auth) {
        mDataAgent.getProductDisplay(auth);
    }

    public void getProductGroup(String auth) {
        mDataAgent.getProductBasedOnProductGroup(auth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductDisplayLoaded(RestApiEvents.ProductDisplayLoadedEvent event) {
        Log.d("test_product", "loaded");
        productListDisplayMutableLiveData.postValue(event.getProductDisplayVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductGroupLoaded(RestApiEvents.ProductBasedOnProductGroupLoadedEvent event) {
        Log.d("test_product", "group loaded");
        // postValue hands the value to the main thread for later delivery. If two group events
        // arrive before that happens, observers see only the last list.
        productListGroupMutableLiveData.postValue(event.getProductBasedOnProductGroupVOS());
    }
}
