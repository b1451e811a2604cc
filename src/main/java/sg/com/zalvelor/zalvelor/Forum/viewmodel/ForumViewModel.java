package sg.com.zalvelor.zalvelor.Forum.viewmodel;

import androidx.lifecycle.ViewModel;

import sg.com.zalvelor.zalvelor.API.RetrofitEvents;
import sg.com.zalvelor.zalvelor.Forum.Api.ForumApi;
import sg.com.zalvelor.zalvelor.Forum.event.RestApiEvents;

/**
 * The thread list's forum call (api.example, or the server setting). The threads are posted on
 * EventBus on the main thread as a ForumLoadedEvent; a refusal or a failed call as a
 * RequestErrorEvent with the service's message.
 */
public class ForumViewModel extends ViewModel {
    private final ForumApi api = RetrofitEvents.create(ForumApi.class, "https://api.example/");

    public void getForumList(String auth) {
        RetrofitEvents.send(api.getForumList(auth), reply -> new RestApiEvents.ForumLoadedEvent(reply.getForumVOList()),
                RestApiEvents.RequestErrorEvent::new);
    }
}
