package sg.com.zalvelor.zalvelor.Forum.viewmodel;

import androidx.lifecycle.ViewModel;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import sg.com.zalvelor.zalvelor.API.RetrofitEvents;
import sg.com.zalvelor.zalvelor.Forum.Api.ForumApi;
import sg.com.zalvelor.zalvelor.Forum.Entities.ForumImageVO;
import sg.com.zalvelor.zalvelor.Forum.Models.ForumReplyRequest;
import sg.com.zalvelor.zalvelor.Forum.event.RestApiEvents;

/**
 * The reply screen's forum calls (api.example, or the server setting). Each answer is posted on
 * EventBus on the main thread as its RestApiEvents event; a refusal or a failed call as a
 * RequestErrorEvent with the service's message.
 */
public class ForumReplyViewModel extends ViewModel {
    private final ForumApi api;

    public ForumReplyViewModel() {
        api = RetrofitEvents.create(ForumApi.class, "https://api.example/");
    }

    public void insertForumReply(String auth, String forumID, String description, String replyFromForumReplyID,
                                 ArrayList<ForumImageVO> images) {
        RetrofitEvents.send(api.insertForumReply(auth, new ForumReplyRequest(forumID, description, replyFromForumReplyID, images)),
                reply -> new RestApiEvents.InsertForumReplyLoadedEvent(reply.getResponseVO()), RestApiEvents.RequestErrorEvent::new);
    }

    public void uploadForumImage(String auth, File image) {
        String type = URLConnection.guessContentTypeFromName(image.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), image);
        RetrofitEvents.send(api.uploadForumImage(auth, MultipartBody.Part.createFormData("image", image.getName(), body)),
                reply -> new RestApiEvents.UploadForumImageLoadedEvent(reply.getForumImageVO()), RestApiEvents.RequestErrorEvent::new);
    }
}
