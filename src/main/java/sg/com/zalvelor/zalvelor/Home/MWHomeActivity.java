/*
 * Shows the activity_mw_home layout and does nothing else.
 */
package sg.com.zalvelor.zalvelor.Home;

import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

public class MWHomeActivity extends BaseActivity {


   BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mw_home);
    }
}
