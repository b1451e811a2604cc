/*
 * Passes delivery-address insert, update and delete calls, plus a postal-code lookup, to the
 * inherited mDataAgent. The lookup's AddressSearchEvent comes back over the EventBus and is turned
 * into a LiveData value. Only the lookup has a result channel in this class.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.AddressSearchVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class DeliveryAddressDetailViewModel extends BaseViewModel {
    /**
     * Package-private, so other classes in the same package can read or set it directly, not only
     * through the getter.
     */
    MutableLiveData<AddressSearchVO> addressSearchMutableLiveData = new MutableLiveData<>();

    public void insertDeliveryAddress(String auth, String blockNo, String unitNo, String streetName, String builingName, String postalCode) {
        mDataAgent.insertDeliveryAddress(auth, blockNo, unitNo, streetName, builingName, postalCode);
    }

    public void updateDeliveryAddress(String auth, String deliveryAddressID, String blockNo, String unitNo, String streetName, String builingName, String postalCode) {
        mDataAgent.updateDeliveryAddress(auth, deliveryAddressID, blockNo, unitNo, streetName, builingName, postalCode);
    }

    public void deleteDeliveryAddress(String auth, String deliveryAddressID) {
        mDataAgent.deleteDeliveryAddress(auth, deliveryAddressID);
    }

    /**
     * The result arrives later through onAddressSearchLoaded, not as a return value. The postal
     * code is forwarded unchecked, so an empty or malformed code still reaches mDataAgent.
     */
    public void getAddressSearch(String pCode) {
        mDataAgent.addressSearch(pCode);
    }

    public MutableLiveData<AddressSearchVO> getAddressSearchMutableLiveData() {
        return addressSearchMutableLiveData;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressSearchLoaded(RestApiEvents.AddressSearchEvent event) {
        Log.d("test_search","event loaded");
        addressSearchMutableLiveData.postValue(event.getAddressSearchVOS());
    }
}
