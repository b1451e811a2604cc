package sg.com.zalvelor.zalvelor.API;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sg.com.zalvelor.zalvelor.AppController.AppController;

/**
 * What the Retrofit services share: their requests follow the server setting, read at each
 * request, and are answered on the main thread (Gson bodies); a call's answer is posted on EventBus as the event it becomes;
 * a refusal (its message read as the app's Volley calls read one) or a failed call as the error
 * event of its message.
 */
public class RetrofitEvents {
    /** The event an answer, or an error's message, becomes. */
    public interface Event<A> {
        Object of(A a) throws Exception;
    }

    /** The Retrofit service at baseUrl (an https://<host>.example/ address). */
    public static <S> S create(Class<S> service, String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(AppController.serverUrl(chain.request().url().toString())).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(service);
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
