/*
 * Fetches the list of product names through mDataAgent and publishes each loaded list to one
 * LiveData, replacing the previous value.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.ProductNameVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class ProdcutSearchViewModel extends BaseViewModel{
    private MutableLiveData<List<ProductNameVO>> producListMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ProductNameVO>> getProducListMutableLiveData() {
        return producListMutableLiveData;
    }

    public void getProductName(String auth) {
        mDataAgent.getProductName(auth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductNameLoaded(RestApiEvents.ProductNameLoadedEvent event) {
        // Does not check which caller issued the request, so every ProductNameLoadedEvent this
        // subscriber receives overwrites the list.
        producListMutableLiveData.postValue(event.getProductNameVOS());
    }
}
