package sg.com.zalvelor.zalvelor.Queue.Api;

import android.content.Context;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.API.MasterVolley;

/**
 * Registers a patient in a clinic's queue (RequestJsonQueueRegister); the reply gives the
 * request's id, the queue number and a message for the member.
 */
public class VolleyInsertQueue extends MasterVolley {
    private String Tag_json_obj = "_req_insert_queue";

    public VolleyInsertQueue(Context context) {
        super(context);
    }

    public void InsertQueueRegisterJson(final String accesstoken, JSONObject body, final VolleyCallback callback) {
        post("https://queue-server.example/QueueServices/api/queue/insertQueue", body, accesstoken, Tag_json_obj,
                data -> callback.onSuccess(data.optString("requestID"), data.optString("queueNo"), data.optString("Message")),
                callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(String requestId, String queueNo, String message);

        void onFail(String errorcode, String errormessage);
    }
}
