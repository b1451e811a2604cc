/*
 * Hosts one of three fragments (profiles, enquiry or vital signs), chosen by the "from" extra,
 * under the matching toolbar title. The static view fields are filled before the fragment is
 * added, so the hosted fragment can reach the toolbar's action item through them.
 */
package sg.com.zalvelor.zalvelor.Reroute;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sg.com.zalvelor.zalvelor.Enquiry.View.EnquiryFragment;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Profiles.View.ProfilelistFragment;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.VitalSign.View.VitalSignFragment;

/**
 * Shows one screen of the app outside the home tabs: the extra "from" names it. Its toolbar has
 * an action item (iv_item and iv_text in reroute_item) that the screen sets up for itself.
 */
public class RerouteActivity extends BaseActivity {
    /**
     * Because these fields are static, they point at the views of the most recently created
     * instance; each new RerouteActivity overwrites them.
     */
    public static View reroute_item;
    public static ImageView iv_item;
    public static TextView iv_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reroute);
        reroute_item = findViewById(R.id.reroute_item);
        iv_item = findViewById(R.id.iv_item);
        iv_text = findViewById(R.id.iv_text);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());

        Fragment screen;
        int title;
        String from = getIntent().getStringExtra("from");
        if ("profile".equals(from)) {
            screen = new ProfilelistFragment();
            title = R.string.menu_biodata;
        } else if ("enquiry".equals(from)) {
            screen = new EnquiryFragment();
            title = R.string.menu_enq;
        } else if ("vitalsign".equals(from)) {
            screen = new VitalSignFragment();
            title = R.string.menu_vitalsign;
        } else {
            // Any other value, null included, closes the screen at once without adding a fragment.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(title);
        // After a recreation the fragment manager restores the fragment that was already shown, so
        // a fragment is added only on the first creation. On a recreation, the fragment built
        // above is left unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.reroute_content, screen).commit();
        }
    }
}
