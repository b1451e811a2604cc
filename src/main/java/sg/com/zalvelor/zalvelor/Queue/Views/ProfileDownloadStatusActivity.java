/*
 * Lists the logged-in member's medical profiles for a chosen clinic. A tap opens
 * RegisterQueueActivity for that profile, passing on this screen's own extras plus the patient's
 * NRIC. Both the toolbar's back arrow and the device back key go to the home screen's queue list,
 * not to the screen underneath.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.Profiles.View.MedProfileAdapter;
import sg.com.zalvelor.zalvelor.R;

/**
 * Who is to queue at the clinic (extras "clinicid", "hecode", "clinicname", "isTelemed"): the
 * member's profiles; a tap registers that patient. Back returns to the queue list.
 */
public class ProfileDownloadStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_download_status);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(getIntent().getStringExtra("clinicname"));
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> onBackPressed());
        // The member id comes from the shared preferences; when none is stored, the lookup runs
        // with an empty id.
        List<MedicalProfile> profiles = new DBMedProfile(this).getMedProfilebyMemberid(
                getSharedPreferences(getString(R.string.preference_name), Context.MODE_PRIVATE)
                        .getString(getString(R.string.pref_login_memberId), ""));
        findViewById(R.id.txt_no_profile).setVisibility(profiles.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = findViewById(R.id.lv_profiles);
        list.setAdapter(new MedProfileAdapter(this, profiles));
        // The position indexes the same list that was given to the adapter, so tapping row n
        // registers profiles.get(n).
        list.setOnItemClickListener((parent, view, position, id) -> register(profiles.get(position)));
    }

    private void register(MedicalProfile profile) {
        Intent intent = new Intent(this, RegisterQueueActivity.class);
        // Copies every extra this screen received (clinicid, hecode, clinicname, isTelemed), so
        // RegisterQueueActivity reads them as if they had been sent to it directly.
        intent.putExtras(getIntent());
        intent.putExtra("patientnric", profile.getNric());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
        // closed. The finish call removes this screen either way.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("from", "queuelist");
        startActivity(home);
        finish();
    }
}
