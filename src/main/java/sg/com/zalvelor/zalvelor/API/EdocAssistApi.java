/*
 * Retrofit service declaration. Each method maps to one HTTP POST whose path is relative to the
 * base URL of the Retrofit instance that creates it. Each returns an unexecuted Call, which the
 * caller must enqueue or execute. The request object is sent as the body through the configured
 * converter, and the response body is parsed into the named response type.
 */
package sg.com.zalvelor.zalvelor.API;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import sg.com.zalvelor.zalvelor.API.Request.AcceptCallRequest;
import sg.com.zalvelor.zalvelor.API.Request.HangUpRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginDetailRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginRequest;
import sg.com.zalvelor.zalvelor.API.Request.PushNotificationRequest;
import sg.com.zalvelor.zalvelor.API.Request.QueueRequest;
import sg.com.zalvelor.zalvelor.API.Response.GenericResponse;
import sg.com.zalvelor.zalvelor.API.Response.LoginDetailResponse;
import sg.com.zalvelor.zalvelor.API.Response.LoginResponse;
import sg.com.zalvelor.zalvelor.API.Response.PushNotificationResponse;
import sg.com.zalvelor.zalvelor.API.Response.QrCodeResponse;
import sg.com.zalvelor.zalvelor.API.Response.QueueResponse;

public interface EdocAssistApi {
    /**
     * Sends no request body, unlike every other endpoint here.
     */
    @POST("mCAS/api/QRCodeLogin/getQRCode")
    Call<QrCodeResponse> getQRCode();

    @POST("mCAS/api/QRCodeLogin/getLoginData")
    Call<LoginResponse> getLogin(@Body LoginRequest login);

    @POST("mCAS/api/QRCodeLogin/getLoginDataDetail")
    Call<LoginDetailResponse> getLoginDetail(@Body LoginDetailRequest loginDetailRequest);

    /**
     * The teleConsult endpoints sit under a different path root from the QRCodeLogin ones, so one
     * base URL has to serve both roots.
     */
    @POST("ZalveLorServices/api/teleConsult/getQueue")
    Call<QueueResponse> getQueue(@Body QueueRequest queueRequest);

    @POST("ZalveLorServices/api/teleConsult/sendPushNotificationAndroid")
    Call<PushNotificationResponse> sendPushNotification(@Body PushNotificationRequest request);

    @POST("ZalveLorServices/api/teleConsult/hangUpCall")
    Call<GenericResponse> hangUpCall(@Body HangUpRequest hangUpRequest);

    /**
     * This is the only call with a header: authToken is placed as given in Authorization, so any
     * scheme prefix must already be part of the string.
     */
    @POST("ZalveLorServices/api/teleConsult/acceptCall")
    Call<GenericResponse> acceptCall(@Header("Authorization") String authToken, @Body AcceptCallRequest acceptCallRequest);


}
