package sg.com.zalvelor.zalvelor.Telemed.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Telemed.API.VolleyEnterRoom;
import sg.com.zalvelor.zalvelor.Telemed.API.VolleyGetReceivedCall;
import sg.com.zalvelor.zalvelor.Telemed.Entities.EnterRoomEntity;
import sg.com.zalvelor.zalvelor.Telemed.Model.RequestEnterRoomObj;
import sg.com.zalvelor.zalvelor.Telemed.Model.RequestGetReceivedCall;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The tele-consult call screen: it enters the consult's room, shows the doctor and the clinic the
 * server names for it, and hangs up back home. Opened by an answered incoming call (extras
 * "intent_backchat" 1 and "telemedID", which the ringing screen takes as the room), it also
 * reports the call picked up; from the queue (VideoChatViewActivity2) the extra "roomNo" names the
 * room.
 */
public class VideoChatViewActivity extends BaseActivity {

    private String telemedID;
    protected TextView tvDoctor;
    protected TextView tvClinic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No video SDK is part of the app: the camera and the stream are the device's, and this
        // screen only shows who the call is with and ends it.
        setContentView(R.layout.activity_video_chat_view);
        telemedID = getIntent().getStringExtra("telemedID");
        tvDoctor = findViewById(R.id.tv_call_doctor);
        tvClinic = findViewById(R.id.tv_call_clinic);
        findViewById(R.id.btn_hang_up).setOnClickListener(v -> hangUp());
        String roomNo = getIntent().getStringExtra("roomNo");
        enterRoom(roomNo != null ? roomNo : telemedID);

        if (getIntent().getIntExtra("intent_backchat", 0) == 1) {
            reportCallReceived();
        }
    }

    private void enterRoom(String roomID) {
        String token = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        RequestEnterRoomObj request = new RequestEnterRoomObj(roomID);
        JSONObject body = request.StringtoJsonObject(request.objecttoJson());
        new VolleyEnterRoom(this).EnterRoom(token, body, new VolleyEnterRoom.VolleyCallback() {
            @Override
            public void onSuccess(String result, EnterRoomEntity room) {
                tvDoctor.setText(room.getDoctorName());
                tvClinic.setText(room.getClinicName());
            }

            @Override
            public void onFail(String status, String message) {
                Util.showAlertDialog(VideoChatViewActivity.this, status, message);
            }
        });
    }

    private void reportCallReceived() {
        RequestGetReceivedCall request = new RequestGetReceivedCall(telemedID);
        JSONObject body = request.StringtoJsonObject(request.objecttoJson());
        new VolleyGetReceivedCall(this).GetReceivedCall(body, new VolleyGetReceivedCall.VolleyCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String status, String message) {
                Util.showAlertDialog(VideoChatViewActivity.this, status, message);
            }
        });
    }

    private void hangUp() {
        Intent home = new Intent(this, HomeActivity.class);
        home.putExtra("from", "home");
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }
}
