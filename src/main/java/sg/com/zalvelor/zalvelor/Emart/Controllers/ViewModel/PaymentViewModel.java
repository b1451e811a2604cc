package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.PaymentVO;
import sg.com.zalvelor.zalvelor.Emart.Entities.PurchaseItemVO;

public class PaymentViewModel extends BaseViewModel {
    MutableLiveData<PaymentVO> PaymentMutableLiveData = new MutableLiveData<>();

    /**
     * Forwards all ten arguments unchanged and in the same order. This class has no event handler,
     * so nothing here receives the payment result.
     */
    public void makePayment(String authorization, String deliveryAddressID, String cardToken, String cardGroup, String mobile, String nric, String name, List<PurchaseItemVO> orderDetail, String deliveryOn, String deliveryNote) {
        mDataAgent.makePayment(authorization, deliveryAddressID, cardToken, cardGroup, mobile, nric, name, orderDetail, deliveryOn, deliveryNote);
    }

}
