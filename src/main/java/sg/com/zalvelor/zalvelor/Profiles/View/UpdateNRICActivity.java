/*
 * Lets a user replace a member's NRIC. The old NRIC and mobile number come as intent extras, and
 * the access token is read from preferences once in onCreate. When the entered value is not empty
 * and the device is online, an update request is sent. On success the local profile record for the
 * logged-in member is changed from the old NRIC to the new one, and confirming the dialog returns
 * to the home screen.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Profiles.Api.VolleyUpdateMemberNRIC;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestUpdateMemberNRIC;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class UpdateNRICActivity extends BaseActivity {


    EditText txt_nric;
    Button btn_update;

    ImageButton toolbar_imgbutton_back;
    TextView main_toolbar_title;

    Context _mcontext;
    private long mLastClickTime = 0;
    SharedPreferences preferences = null;
    /**
     * Access token read once in onCreate and sent with the update request.
     */
    String usertoken = "";

    /**
     * Supplied by the starting activity; a missing extra leaves it null.
     */
    String oldNRIC = "";
    String mobileNo = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.ActivityAnmination;
        setContentView(R.layout.activity_update_nric);

        // The orientation is locked to portrait only on versions below Android O.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }

        _mcontext = this;

        preferences = getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);

        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");

        main_toolbar_title = (TextView)findViewById(R.id.main_toolbar_title);

        main_toolbar_title.setText(getResources().getString(R.string.update_nric));


        toolbar_imgbutton_back = (ImageButton)findViewById(R.id.toolbar_imgbackbutton);
        btn_update = (Button)findViewById(R.id.btn_update);
        txt_nric = (EditText)findViewById(R.id.txt_nric);

        Intent intent = getIntent();
        oldNRIC = intent.getStringExtra("oldNRIC");
        mobileNo = intent.getStringExtra("mobileNo");


        setEvent();



    }


    public void setEvent()
    {

        toolbar_imgbutton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: any click less than 1000 ms after the last accepted one is dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                String nric = txt_nric.getText().toString();

                // An empty entry shows an inline error and sends nothing.
                if(nric.equalsIgnoreCase("")){
                    txt_nric.setError(getResources().getString(R.string.required));
                    return;
                }


                Util.hidekeypad(UpdateNRICActivity.this);

                boolean isInternetPresent = Util.hasInternetConnection(_mcontext);

                if(isInternetPresent) {

                    final RequestUpdateMemberNRIC updateMemberNRIC = new RequestUpdateMemberNRIC(oldNRIC,nric,mobileNo);
                    VolleyUpdateMemberNRIC volleyupdateNRIC = new VolleyUpdateMemberNRIC(_mcontext);
                    volleyupdateNRIC.UpdateMemberNRICJson(usertoken, updateMemberNRIC.StringtoJsonObject(updateMemberNRIC.ObjecttoJson()), new VolleyUpdateMemberNRIC.VolleyCallback() {
                        @Override
                        public void onSuccess(String message) {
                            // The local record, keyed by the logged-in member id and the old NRIC,
                            // is changed only after the server accepts the update.
                            new DBMedProfile(_mcontext).updateNric(preferences.getString(getString(R.string.pref_login_memberId), ""), oldNRIC, nric);

                            Util.showAlertReturnDialog(_mcontext, getResources().getString(R.string.update_nric), message, choice -> {

                                // Only the OK choice navigates; with FLAG_ACTIVITY_CLEAR_TOP, an
                                // existing HomeActivity in the task has the activities above it
                                // removed.
                                if(choice.equalsIgnoreCase(getResources().getString(R.string.ok))){
                                    Intent intent = new Intent(UpdateNRICActivity.this, HomeActivity.class);
                                    intent.putExtra("from","profile");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            },getResources().getString(R.string.ok));

                        }

                        @Override
                        public void onFail(String code, String message) {

                            // The server error code is shown as the dialog title and the message
                            // as its body.
                            Util.showAlertDialog(_mcontext,code,message);
                        }
                    });

                }
                else {
                    Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
                }

            }
        });

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
