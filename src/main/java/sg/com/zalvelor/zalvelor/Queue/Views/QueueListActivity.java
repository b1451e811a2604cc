/*
 * Shows a summary of one queue visit, taking the clinic name, patient name, date and consult flag
 * from intent extras. onCreate loads preferences and sets up the bottom navigation, binds the
 * views, wires the back button, and then fills the text. The back button and the system back key
 * both start the home screen with "from" set to "home". The bottom navigation either returns to
 * the home screen on a chosen tab, shows a notice, or opens the card list.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Payments.View.CardListsActivity;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBQueueRequest;
import sg.com.zalvelor.zalvelor.R;

public class QueueListActivity extends BaseActivity {
    TextView lbl_queue_clinic, txt_patient_name,txt_request_date,txt_msg_squence;
    Context _mcontext;
    BottomNavigationView bottomNavigationView;
    ImageButton toolbar_imgback_button;
    DBQueueRequest upRQL;
    SharedPreferences pref_constant = null;
    SharedPreferences preferences = null;
    String usertoken;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_queue_list);
        _mcontext = this;
        // Must follow setContentView because init looks up the bottom navigation view in the
        // layout.
        init();
        viewbyid();
        setEvent();
        setQueueDetail();
    }

    public void  init(){
        preferences = _mcontext.getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE);
        pref_constant = _mcontext.getSharedPreferences(getString(R.string.preference_constant), Context.MODE_PRIVATE);
        usertoken = preferences.getString(getString(R.string.pref_login_Access_token), "");
        upRQL = new DBQueueRequest(this);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(botNavViewItemSelectedListener());
    }

    public void viewbyid(){
        txt_patient_name = (TextView)findViewById(R.id.txt_patient_name);
        txt_request_date = (TextView)findViewById(R.id.txt_request_date);
        toolbar_imgback_button=(ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        lbl_queue_clinic =(TextView) findViewById(R.id.lbl_queue_clinic);
        txt_msg_squence = (TextView)findViewById(R.id.txt_msg_squence);
    }
    public void setEvent(){
        toolbar_imgback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnback();
            }
        });
    }

    /**
     * Expects the "completedconsult" extra to be present. Any case of "Y" picks the
     * completed-consult message, and every other value picks the incomplete one.
     */
    public void setQueueDetail(){
        Intent intent = getIntent();
        lbl_queue_clinic.setText(intent.getStringExtra("clinic"));
        txt_patient_name.setText(intent.getStringExtra("pname"));
        txt_request_date.setText(intent.getStringExtra("qdate"));
        if(intent.getStringExtra("completedconsult").equalsIgnoreCase("Y")){
            txt_msg_squence.setText(R.string.queue_complete_consult);
        }
        else{
            txt_msg_squence.setText(R.string.queue_incomplete_consult);
        }
    }
    /**
     * Starts the home screen but does not finish this activity itself. Only the back-key path
     * finishes it, through super.onBackPressed.
     */
    public void returnback() {

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from","home");
        startActivity(intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        returnback();
    }

    public BottomNavigationView.OnNavigationItemSelectedListener botNavViewItemSelectedListener(){
        BottomNavigationView.OnNavigationItemSelectedListener navListener =  new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Home and edoc open the home screen with different "from" values and close this
                // screen. Settings opens the card list and keeps this screen underneath it. User
                // guide only shows a toast.
                switch (item.getItemId()){
                    case R.id.home :
                        Intent intentHome = new Intent(_mcontext, HomeActivity.class);
                        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentHome.putExtra("from","home");
                        startActivity(intentHome);
                        finish();
                        break;
                    case R.id.edoc :
                        Intent intentEdoc = new Intent(_mcontext, HomeActivity.class);
                        intentEdoc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentEdoc.putExtra("from","edocuments");
                        startActivity(intentEdoc);
                        finish();
                        break;
                    case R.id.user_guide :
                        Toast.makeText(_mcontext, getText(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.setting :
                        Intent intentSetting = new Intent(_mcontext, CardListsActivity.class);
                        intentSetting.putExtra("from","card");
                        startActivity(intentSetting);
                        break;
                }
                // Returning true for every item, including user guide, marks the tapped item as
                // selected in the bar.
                return true;
            }
        };
        return navListener;
    }

}
