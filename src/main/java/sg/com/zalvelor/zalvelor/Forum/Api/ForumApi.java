package sg.com.zalvelor.zalvelor.Forum.Api;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import sg.com.zalvelor.zalvelor.Forum.Models.ForumReplyRequest;
import sg.com.zalvelor.zalvelor.Forum.Models.Response.ForumResponse;
import sg.com.zalvelor.zalvelor.Forum.Models.Response.InsertForumReplyResponse;
import sg.com.zalvelor.zalvelor.Forum.Models.Response.UploadForumImageResponse;

/**
 * The forum service's calls used by the thread list and the reply screen; each sends the member's token as given in
 * the Authorization header.
 */
public interface ForumApi {
    // the forum's threads
    @GET("ForumServices/api/forum/getForumList")
    Call<ForumResponse> getForumList(@Header("Authorization") String auth);

    // a picture for a reply, as the file part "image"
    @Multipart
    @POST("ForumServices/api/forum/uploadForumImage")
    Call<UploadForumImageResponse> uploadForumImage(@Header("Authorization") String auth, @Part MultipartBody.Part image);

    // a reply to a forum thread
    @POST("ForumServices/api/forum/insertForumReply")
    Call<InsertForumReplyResponse> insertForumReply(@Header("Authorization") String auth, @Body ForumReplyRequest request);
}
