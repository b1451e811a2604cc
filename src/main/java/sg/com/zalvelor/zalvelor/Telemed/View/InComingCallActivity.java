/*
 * Shows a full-screen ringing screen for an incoming telemedicine call. onCreate wakes the device,
 * disables the keyguard, loops a ringtone, starts a 1.5-second vibration loop and a 35-second
 * timeout, then fills in the doctor and clinic names from the launching Intent. Accepting, once
 * microphone and camera permissions are granted, clears the stored push state, stops ringing and
 * opens VideoChatViewActivity with the room ID. Declining or timing out either exits the whole app
 * or just closes this screen, depending on Constant.isStarted. onDestroy undoes what onCreate set
 * up.
 */
package sg.com.zalvelor.zalvelor.Telemed.View;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Exit.ExitActivity;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.LocalBroadCast.NotificationIsReceived;
import sg.com.zalvelor.zalvelor.R;

public class InComingCallActivity extends BaseActivity {

    private static final String[] REQUESTED_PERMISSIONS = {
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    };

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID = 22;
    private ImageView btnEndCall;
    private ImageView btnStartCall;
    private TextView  tvdoctor;
    private TextView  tvclinic;

    private MediaPlayer incomingCallMediaPlayer;
    /**
     * handler reposts loopVibrator to itself, while handler2 holds only the 35-second timeout.
     */
    private Handler handler;
    private Handler handler2;
    private Runnable loopVibrator;
    private Runnable IncomingCallTimeOut;

    private BroadcastReceiver currentActivityReceiver;
    private PowerManager.WakeLock wl;
    private KeyguardManager.KeyguardLock kl;
    /**
     * Opened in onCreate and used by the accept button to reset the stored push counter and call
     * ID.
     */
    SharedPreferences preferences = null;

    /**
     * Replaced in onCreate by the telemedID extra, so it becomes null if that extra is missing.
     */
    private String roomID = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every field used here is set in onCreate and is dereferenced without a null check, so
        // onCreate must have completed first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(currentActivityReceiver);
        incomingCallMediaPlayer.stop();
        incomingCallMediaPlayer.release();
        // Removing both runnables keeps a pending vibration or timeout from running after the
        // activity is gone.
        handler.removeCallbacks(loopVibrator);
        handler2.removeCallbacks(IncomingCallTimeOut);
        // The screen no longer needs to be on or over the lock screen once the call screen goes.
        if (wl.isHeld()) wl.release();
        // Restores the keyguard that onCreate disabled.
        kl.reenableKeyguard();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences(getString(R.string.preference_name),0);

        Constant.getThisActivity = this;

        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 1009 once this screen is showing.
        manager.cancel(1009);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        currentActivityReceiver = new NotificationIsReceived(this);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(currentActivityReceiver, NotificationIsReceived
                .CURRENT_ACTIVITY_RECEIVER_FILTER);
        //Show over the lock screen, turn the screen on and keep it on
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );

        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired; onDestroy releases it
        // only if it is still held.
        wl = ((PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP |PowerManager.FULL_WAKE_LOCK), "myapp:mywakelocktag");
        wl.acquire();

        KeyguardManager km = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE));
        kl = km.newKeyguardLock("myapp:mywakelocktag");
        kl.disableKeyguard();
        // Loops until it is stopped by accept, decline, the timeout or onDestroy.
        incomingCallMediaPlayer = MediaPlayer.create(this, R.raw.ringtone);
        incomingCallMediaPlayer.setLooping(true);
        incomingCallMediaPlayer.start();

        // Vibrates and then reposts itself, so a pulse starts about every 1500 ms until the
        // callback is removed.
        loopVibrator = new Runnable() {
            @Override
            public void run() {
                vibrating();
                handler.postDelayed(this, 1500);
            }
        };
        // Runs only if neither button is pressed within 35 seconds, and ends the screen the same
        // way as declining.
        IncomingCallTimeOut = new Runnable() {
            @Override
            public void run() {
                if(!Constant.isStarted) {
                    ExitActivity.exitApplication(InComingCallActivity.this);
                }
                else{
                    finish();
                }

                incomingCallMediaPlayer.stop();
                handler.removeCallbacks(loopVibrator);
            }
        };

        handler = new Handler();
        handler2 = new Handler();

        handler2.postDelayed(IncomingCallTimeOut,35000);
        // The first pulse waits 1500 ms; the ringtone is already playing.
        handler.postDelayed(loopVibrator, 1500);
        setContentView(R.layout.activity_incoming_call);
        this.roomID = getIntent().getStringExtra("telemedID");
        btnEndCall = (ImageView)findViewById(R.id.btn_end_call);
        btnStartCall = (ImageView)findViewById(R.id.btn_start_call);
        tvdoctor = (TextView)findViewById(R.id.tv_doctor);
        tvclinic = (TextView)findViewById(R.id.tv_clinic);
        // Each name replaces the layout text only when its extra is present.
        if(getIntent().getStringExtra("doctorName") != null){
            tvdoctor.setText(getIntent().getStringExtra("doctorName"));
        }

        if(getIntent().getStringExtra("clinicName") != null){
            tvclinic.setText(getIntent().getStringExtra("clinicName"));
        }

        btnStartCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && skips the camera check when the microphone is missing, so only one
                // request is issued. Granting does not resume the call; the user must tap again.
                if( checkSelfPermission( InComingCallActivity.REQUESTED_PERMISSIONS[0],  InComingCallActivity.PERMISSION_REQ_ID) &&
                    checkSelfPermission(InComingCallActivity.REQUESTED_PERMISSIONS[1],  InComingCallActivity.PERMISSION_REQ_ID)
                ) {
                    // Resets the stored push counter to 0 and the stored call ID to empty before
                    // leaving this screen.
                    preferences.edit().putInt(getResources().getString(R.string.pref_Pushy_Count), 0).apply();
                    preferences.edit().putString(getResources()
                        .getString(R.string.pref_Pushy_telemed_ID), "").apply();
                    incomingCallMediaPlayer.stop();
                    handler.removeCallbacks(loopVibrator);
                    // Removing the timeout stops it from exiting the app after the video screen
                    // opens.
                    handler2.removeCallbacks(IncomingCallTimeOut);
                    Intent i = new Intent(InComingCallActivity.this, VideoChatViewActivity.class);
                    i.putExtra("intent_backchat",1);
                    i.putExtra("telemedID",roomID);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                }
            }
        });

        btnEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnOffIncoming();
            }
        });
    }

    /**
     * If Constant.isStarted is false the whole app exits through ExitActivity; otherwise only this
     * screen finishes. The timeout stays posted here and is removed in onDestroy.
     */
    private void TurnOffIncoming() {
        if(!Constant.isStarted) {
            ExitActivity.exitApplication(this);
        }
        else{
            finish();
        }

        incomingCallMediaPlayer.stop();
        handler.removeCallbacks(loopVibrator);
    }

    /**
     * Called by loopVibrator on each pass.
     */
    private void vibrating() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds (800 milliseconds before API 26)
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(800);
        }
    }

    /**
     * Returns true at once if the permission is granted. Otherwise it requests both permissions,
     * not just the one asked for, and returns false before the user answers.
     */
    @Override
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission( this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case InComingCallActivity.PERMISSION_REQ_ID: {
                // Fewer than two results, such as an empty array, counts as denial. On success
                // nothing further happens, and the user taps accept again.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Need permissions " + Manifest.permission.RECORD_AUDIO + "/" +
                    Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
        }
    }

    /**
     * The body is empty and super is never called, so Back cannot close this screen; only accept,
     * decline or the timeout can.
     */
    @Override
    public void onBackPressed() {
        //disable hardbackbtn
    }
}
