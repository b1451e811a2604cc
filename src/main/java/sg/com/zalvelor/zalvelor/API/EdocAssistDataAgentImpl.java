package sg.com.zalvelor.zalvelor.API;

import retrofit2.Call;
import sg.com.zalvelor.zalvelor.API.Events.RestApiEvents;
import sg.com.zalvelor.zalvelor.API.Request.AcceptCallRequest;
import sg.com.zalvelor.zalvelor.API.Request.HangUpRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginDetailRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginRequest;
import sg.com.zalvelor.zalvelor.API.Request.PushNotificationRequest;
import sg.com.zalvelor.zalvelor.API.Request.QueueRequest;
import sg.com.zalvelor.zalvelor.API.Response.MasterResponseModel;

/**
 * The doctor-side (eDoc-Assist) services over Retrofit: the QR-code login and the tele-consult
 * calls (services.example, or the server setting, read at each request). Each reply is read on the
 * main thread and posted on EventBus as its RestApiEvents event; a refusal or a failed call is
 * posted as the call's error event with the service's message.
 */
public class EdocAssistDataAgentImpl implements EdocAssistDataAgent {
    private final EdocAssistApi api;

    public EdocAssistDataAgentImpl() {
        api = RetrofitEvents.create(EdocAssistApi.class, "https://services.example/");
    }

    /** A reply whose Status is not OK is refused with its message. */
    private static <T extends MasterResponseModel> void send(Call<T> call, RetrofitEvents.Event<T> loaded,
                                                             RetrofitEvents.Event<String> error) {
        RetrofitEvents.send(call, reply -> "OK".equalsIgnoreCase(reply.getStatus()) ? loaded.of(reply) : error.of(reply.getErrorMsg()),
                error);
    }

    @Override
    public void getQRCode() {
        send(api.getQRCode(), reply -> new RestApiEvents.QRCodeLoadedEvent(reply.getData()),
                RestApiEvents.QRCodeLoadedErrorEvent::new);
    }

    @Override
    public void getLogin(LoginRequest login) {
        send(api.getLogin(login), reply -> new RestApiEvents.LoginLoadedEvent(reply.getData()),
                RestApiEvents.LoginLoadedErrorEvent::new);
    }

    @Override
    public void getLoginDetail(LoginDetailRequest loginDetailRequest) {
        send(api.getLoginDetail(loginDetailRequest), reply -> new RestApiEvents.LoginDetailLoadedEvent(reply.getData()),
                RestApiEvents.LoginDetailLoadedErrorEvent::new);
    }

    @Override
    public void getQueue(QueueRequest queueRequest) {
        send(api.getQueue(queueRequest), reply -> new RestApiEvents.QueueLoadedEvent(reply.getData()),
                RestApiEvents.QueueLoadedErrorEvent::new);
    }

    @Override
    public void sendPushNotification(PushNotificationRequest request) {
        send(api.sendPushNotification(request), reply -> new RestApiEvents.PushNotificationLoadedEvent(reply.getData()),
                RestApiEvents.PushNotificationLoadedErrorEvent::new);
    }

    @Override
    public void hangUpCall(HangUpRequest hangUpRequest) {
        send(api.hangUpCall(hangUpRequest), reply -> new RestApiEvents.HangUpCallLoadedEvent(reply.getData()),
                RestApiEvents.HangUpCallLoadedErrorEvent::new);
    }

    @Override
    public void acceptCall(String authToken, AcceptCallRequest acceptCallRequest) {
        send(api.acceptCall(authToken, acceptCallRequest), reply -> new RestApiEvents.AcceptCallLoadedEvent(reply.getData()),
                RestApiEvents.AcceptCallLoadedErrorEvent::new);
    }
}
