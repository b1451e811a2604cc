package sg.com.zalvelor.zalvelor.Emart.Controllers.base;

import androidx.lifecycle.ViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sg.com.zalvelor.zalvelor.Emart.Api.EmartDataAgent;
import sg.com.zalvelor.zalvelor.Emart.Api.EmartDataAgentImpl;

/**
 * Base of the e-mart's ViewModels: calls go out through the data agent, and the results come back
 * as RestApiEvents, which the ViewModel receives from the time it is made until it is cleared.
 */
public class BaseViewModel extends ViewModel {
    protected EmartDataAgent mDataAgent = new EmartDataAgentImpl();

    public BaseViewModel() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
        super.onCleared();
    }

    /** EventBus takes only subscribers with a @Subscribe method; the ViewModels add their own. */
    @Subscribe
    public void onEvent(Object event) {
    }
}
