/*
 * Loads the user's delivery-address list through mDataAgent and publishes it to one LiveData that
 * observers read through the getter. A request error publishes an empty list instead.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.DeliveryAddressVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class DeliveryAddressViewModel extends BaseViewModel {

    private MutableLiveData<List<DeliveryAddressVO>> deliveryAddressListMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<List<DeliveryAddressVO>> getDeliveryAddressListMutableLiveData() {
        return deliveryAddressListMutableLiveData;
    }

    public void getDeliveryAddress(String auth) {
        mDataAgent.getDeliveryAddress(auth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeliveryAddressLoaded(RestApiEvents.DeliveryAddressLoadEvent event) {
        deliveryAddressListMutableLiveData.postValue(event.getDeliveryAddressVOS());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestErrorLoaded(RestApiEvents.RequestErrorEvent event) {
        // The handler never looks at the event's contents, so any RequestErrorEvent it receives,
        // whatever request failed, replaces the list with an empty one rather than leaving the old
        // data.
        deliveryAddressListMutableLiveData.postValue(new ArrayList<>());
    }
}
