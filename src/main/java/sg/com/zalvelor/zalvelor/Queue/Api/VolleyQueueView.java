/*
 * Fetches the member's queue requests. GetQueueViewJsonData posts to the queue service, turns each
 * entry of the reply's "queueList" into a QueuelistView, and hands the finished list to the
 * caller's callback; any failure goes straight to the callback's onFail.
 */
package sg.com.zalvelor.zalvelor.Queue.Api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.API.MasterVolley;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;

/** The member's queue requests from the queue service, newest first; an empty list when none. */
public class VolleyQueueView extends MasterVolley {
    /**
     * Passed to MasterVolley's post as this request's tag.
     */
    private String Tag_json_obj = "_req_queue_view";

    public VolleyQueueView(Context context) {
        super(context);
    }

    public void GetQueueViewJsonData(final String accesstoken, final VolleyCallback callback) {
        // The query takes no parameters, so the body is an empty JSON object and only the access
        // token goes with it.
        post("https://queue-server.example/QueueServices/api/queue/getQueueView", new JSONObject(), accesstoken, Tag_json_obj,
                data -> {
                    List<QueuelistView> queues = new ArrayList<>();
                    // optJSONArray gives null when "queueList" is missing or is not an array; the
                    // loop guard then runs no pass, so the callback gets an empty list rather than
                    // a failure.
                    JSONArray list = data.optJSONArray("queueList");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject q = list.optJSONObject(i);
                        // Missing fields become "" through optString and 0 through optInt, so an
                        // entry without "statusCode" gets code 0. The entries keep the order the
                        // reply lists them in.
                        queues.add(new QueuelistView(q.optString("requestID"), q.optInt("clinicID"), q.optString("clinicName"),
                                q.optString("patientName"), q.optString("patientNRIC"), q.optString("patientNRICType"),
                                q.optString("patientDOB"), q.optString("queueNo"), q.optString("currentQueue"),
                                q.optString("requestDateTime"), q.optString("message"), q.optString("rejectReason"),
                                q.optString("status"), q.optInt("statusCode"), q.optString("doctor"), q.optString("teleMedicine")));
                    }
                    callback.onSuccess(queues);
                }, callback::onFail);
    }

    public interface VolleyCallback {
        void onSuccess(List<QueuelistView> queuelist);

        void onFail(String errorcode, String errormessage);
    }
}
