/*
 * Sends a payment request with card, buyer, order and delivery details through mDataAgent. It then
 * publishes the PaymentVO from the resulting MakePaymentEvent to one LiveData.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.PaymentVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class PaymentViewModel extends BaseViewModel {
    /**
     * Package-private, so other classes in the package can reach it directly, not only through
     * getPaymentMutableLiveData.
     */
    MutableLiveData<PaymentVO> PaymentMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<PaymentVO> getPaymentMutableLiveData() {
        return PaymentMutableLiveData;
    }

    /**
     * Forwards all ten arguments unchanged and in the same order. The result arrives in
     * onMakePaymentLoaded.
     */
    public void makePayment(String authorization, String deliveryAddressID, String cardToken, String cardGroup, String mobile, String nric, String name, List<PurchaseItemVO> orderDetail, String deliveryOn, String deliveryNote) {
        mDataAgent.makePayment(authorization, deliveryAddressID, cardToken, cardGroup, mobile, nric, name, orderDetail, deliveryOn, deliveryNote);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMakePaymentLoaded(RestApiEvents.MakePaymentEvent event) {
        // No failure event is handled here, so if no MakePaymentEvent arrives the LiveData keeps
        // its previous value, which starts out unset.
        PaymentMutableLiveData.postValue(event.getMakePaymentResponse());
    }
}
