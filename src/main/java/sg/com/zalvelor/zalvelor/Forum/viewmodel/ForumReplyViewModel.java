package sg.com.zalvelor.zalvelor.Forum.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.AppController.AppController;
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
        Handler main = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(AppController.serverUrl("https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(ForumApi.class);
    }

    public void insertForumReply(String auth, String forumID, String description, String replyFromForumReplyID,
                                 ArrayList<ForumImageVO> images) {
        send(api.insertForumReply(auth, new ForumReplyRequest(forumID, description, replyFromForumReplyID, images)),
                reply -> new RestApiEvents.InsertForumReplyLoadedEvent(reply.getResponseVO()));
    }

    public void uploadForumImage(String auth, File image) {
        String type = URLConnection.guessContentTypeFromName(image.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), image);
        send(api.uploadForumImage(auth, MultipartBody.Part.createFormData("image", image.getName(), body)),
                reply -> new RestApiEvents.UploadForumImageLoadedEvent(reply.getForumImageVO()));
    }

    /** The event a successful reply becomes. */
    private interface Reader<T> {
        Object event(T reply);
    }

    private static <T> void send(Call<T> call, Reader<T> reader) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Object event;
                try {
                    if (response.isSuccessful()) {
                        event = reader.event(response.body());
                    } else {
                        // the refusal's message, read as the app's Volley calls read one
                        String[] message = new String[1];
                        MasterVolley.reportError(AppController.getInstance(), response.errorBody().string(),
                                (code, text) -> message[0] = text);
                        event = new RestApiEvents.RequestErrorEvent(message[0]);
                    }
                } catch (Exception e) {
                    event = new RestApiEvents.RequestErrorEvent(e.getMessage());
                }
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                EventBus.getDefault().post(new RestApiEvents.RequestErrorEvent(t.getMessage()));
            }
        });
    }
}
