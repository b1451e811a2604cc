package sg.com.zalvelor.zalvelor.API;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sg.com.zalvelor.zalvelor.AppController.AppController;

/**
 * What the Retrofit services share: a call's answer is posted on EventBus as the event it becomes;
 * a refusal (its message read as the app's Volley calls read one) or a failed call as the error
 * event of its message.
 */
public class RetrofitEvents {
    /** The event an answer, or an error's message, becomes. */
    public interface Event<A> {
        Object of(A a) throws Exception;
    }

    public static <T> void send(Call<T> call, Event<T> loaded, Event<String> error) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        post(loaded.of(response.body()));
                    } else {
                        String[] message = new String[1];
                        MasterVolley.reportError(AppController.getInstance(), response.errorBody().string(),
                                (code, text) -> message[0] = text);
                        post(error.of(message[0]));
                    }
                } catch (Exception e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                try {
                    post(error.of(t.getMessage()));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
