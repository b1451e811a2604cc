/*
 * Requests transaction history by offset through mDataAgent and publishes each loaded page to one
 * LiveData.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.TransactionHistoryVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class HistorySearchViewModel extends BaseViewModel {

    private MutableLiveData<List<TransactionHistoryVO>> mTransactionListMutableLiveData = new MutableLiveData<List<TransactionHistoryVO>>();

    public MutableLiveData<List<TransactionHistoryVO>> getmTransactionListMutableLiveData() {
        return mTransactionListMutableLiveData;
    }

    /**
     * The offset goes on as a String. Each loaded result replaces the LiveData value rather than
     * adding to it, so any merging of pages is left to the observer.
     */
    public void getTransactionHistory(String auth, String offset) {
        mDataAgent.getTransactionHistory(auth, offset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransactionHistoryLoadedEvent(RestApiEvents.TransactionHistoryLoadedEvent event) {
        // Needs a non-null list from the event, because size() is called on it here before it is
        // posted.
        Log.d("Tag_name", "onTransactionHistoryLoadedEvent: " + event.getTransactionHistoryVOList().size());
        mTransactionListMutableLiveData.postValue(event.getTransactionHistoryVOList());
    }
}
