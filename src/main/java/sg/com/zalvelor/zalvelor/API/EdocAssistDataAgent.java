/*
 * Mirrors the seven server calls of EdocAssistApi, but every method is void, so outcomes have to
 * reach callers by another route. RestApiEvents defines one success event and one error event for
 * each of these seven calls.
 */
package sg.com.zalvelor.zalvelor.API;

import sg.com.zalvelor.zalvelor.API.Request.AcceptCallRequest;
import sg.com.zalvelor.zalvelor.API.Request.HangUpRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginDetailRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginRequest;
import sg.com.zalvelor.zalvelor.API.Request.PushNotificationRequest;
import sg.com.zalvelor.zalvelor.API.Request.QueueRequest;

public interface EdocAssistDataAgent {
    void getQRCode();

    void getLogin(LoginRequest login);

    void getLoginDetail(LoginDetailRequest loginDetailRequest);

    void getQueue(QueueRequest queueRequest);

    void sendPushNotification(PushNotificationRequest request);

    void hangUpCall(HangUpRequest hangUpRequest);

    void acceptCall(String authToken, AcceptCallRequest acceptCallRequest);
}
