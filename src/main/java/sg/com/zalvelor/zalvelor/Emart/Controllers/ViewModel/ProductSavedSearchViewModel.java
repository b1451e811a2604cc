/*
 * Loads the user's saved searches through mDataAgent and publishes them to one LiveData.
 */
package sg.com.zalvelor.zalvelor.Emart.Controllers.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sg.com.zalvelor.zalvelor.Emart.Controllers.base.BaseViewModel;
import sg.com.zalvelor.zalvelor.Emart.Entities.SavedSearchVO;
import sg.com.zalvelor.zalvelor.Emart.event.RestApiEvents;

public class ProductSavedSearchViewModel extends BaseViewModel {

    private MutableLiveData<List<SavedSearchVO>> mSavedSearchVOs = new MutableLiveData<>();

    /**
     * Declared as the read-only LiveData type, so holders of this reference cannot post values
     * through it without a cast. The other view models here expose MutableLiveData instead.
     */
    public LiveData<List<SavedSearchVO>> getmSavedSearchVOs() {
        return mSavedSearchVOs;
    }

    public void getSavedSearch(String auth) {
        mDataAgent.getSavedSearch(auth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedSearchLoaded(RestApiEvents.SavedSearchLoadedEvent event) {
        mSavedSearchVOs.postValue(event.getSavedSearchVOS());
    }
}
