package sg.com.zalvelor.zalvelor.Telemed.View;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Telemed.API.VolleyEnterRoom;
import sg.com.zalvelor.zalvelor.Telemed.Entities.EnterRoomEntity;
import sg.com.zalvelor.zalvelor.Telemed.Model.RequestEnterRoomObj;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The call screen reached from the queue (extras "telemedID" and "roomNo"): it enters the
 * consult's room and shows the doctor and the clinic the server names for it.
 */
public class VideoChatViewActivity2 extends VideoChatViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_login_Access_token), "");
        RequestEnterRoomObj request = new RequestEnterRoomObj(getIntent().getStringExtra("roomNo"));
        JSONObject body = request.StringtoJsonObject(request.objecttoJson());
        new VolleyEnterRoom(this).EnterRoom(token, body, new VolleyEnterRoom.VolleyCallback() {
            @Override
            public void onSuccess(String result, EnterRoomEntity room) {
                tvDoctor.setText(room.getDoctorName());
                tvClinic.setText(room.getClinicName());
            }

            @Override
            public void onFail(String status, String message) {
                Util.showAlertDialog(VideoChatViewActivity2.this, status, message);
            }
        });
    }
}
