/*
 * Single shared entry point for the server calls. One instance is created lazily, and each of its
 * methods passes its arguments unchanged to the data agent inherited from BaseModel and returns
 * nothing.
 */
package sg.com.zalvelor.zalvelor.API.Model;

import sg.com.zalvelor.zalvelor.API.Request.AcceptCallRequest;
import sg.com.zalvelor.zalvelor.API.Request.HangUpRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginDetailRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginRequest;
import sg.com.zalvelor.zalvelor.API.Request.PushNotificationRequest;
import sg.com.zalvelor.zalvelor.API.Request.QueueRequest;

public class MainModel extends BaseModel {

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * only one data agent is built along this path.
     */
    public static MainModel getInstance() {
        if (objInstance == null) objInstance = new MainModel();
        return objInstance;
    }

    private static MainModel objInstance;

    /**
     * Private, so getInstance is the only way to get a MainModel; BaseModel's constructor still
     * runs here and sets mDataAgent.
     */
    private MainModel() {
    }

    public void getQRCode() {
        mDataAgent.getQRCode();
    }

    public void getLogin(LoginRequest login) {
        mDataAgent.getLogin(login);
    }

    public void getLoginDetail(LoginDetailRequest loginDetailRequest) {
        mDataAgent.getLoginDetail(loginDetailRequest);
    }

    public void getQueue(QueueRequest queueRequest) {
        mDataAgent.getQueue(queueRequest);
    }

    public void sendPushNotification(PushNotificationRequest request) {
        mDataAgent.sendPushNotification(request);
    }

    public void hangUpCall(HangUpRequest hangUpRequest) {
        mDataAgent.hangUpCall(hangUpRequest);
    }

    public void acceptCall(String authToken, AcceptCallRequest acceptCallRequest) {
        mDataAgent.acceptCall(authToken, acceptCallRequest);
    }
}
