package sg.com.zalvelor.zalvelor.Profiles.View;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Profiles.Models.ProfileUtil;
import sg.com.zalvelor.zalvelor.R;

/**
 * Creates a medical profile in four pages: who the person is, their contact and address, their
 * allergy (then saved to the account, or uploaded to a clinic whose QR code is scanned), and the
 * clinic to confirm. The pages keep what they collect in the pref_profile_* preferences.
 */
public class CreateProfileActivity extends BaseActivity {
    /** The pager of the newest screen; its pages move it on with their own buttons. */
    public static ViewPager vpager_pro;
    /** The home tab to return to ("from" extra; the profile tab when none). */
    public static String from = "profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);
        String extra = getIntent().getStringExtra("from");
        from = extra != null ? extra : "profile";
        if (savedInstanceState == null) {
            // a new profile starts empty: nothing of the last one carries over
            ProfileUtil.clearProfilePreferences(this);
        }
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.create_profile);
        ImageButton back = findViewById(R.id.toolbar_imgbackbutton);
        back.setOnClickListener(v -> returnback());
        vpager_pro = findViewById(R.id.container);
        vpager_pro.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onBackPressed() {
        returnback();
    }

    /** One page back; the first page closes the screen. */
    public void returnback() {
        if (vpager_pro.getCurrentItem() > 0) {
            vpager_pro.setCurrentItem(vpager_pro.getCurrentItem() - 1);
        } else {
            finish();
        }
    }

    /** Tags its pages "android:switcher:<pager id>:<position>", which the pages look each other up by. */
    static class ProfilePagerAdapter extends FragmentPagerAdapter {
        ProfilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new SecondProfileFragment();
                case 2:
                    return ThridProfileFragment.newInstance(2, "");
                case 3:
                    return FourProfileFragment.newInstance(3, "");
                default:
                    return FirstProfileFragment.newInstance(0, "");
            }
        }
    }
}
