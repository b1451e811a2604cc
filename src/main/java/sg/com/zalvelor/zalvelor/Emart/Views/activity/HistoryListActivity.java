package sg.com.zalvelor.zalvelor.Emart.Views.activity;

import android.os.Bundle;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;

/**
 * The member's e-mart orders, where the payment page sends a paid order ("fromPayment"). The
 * order list comes with the e-mart's data agent; until then the screen shows its title.
 */
public class HistoryListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.order_history);
        findViewById(R.id.toolbar_imgbackbutton).setOnClickListener(v -> finish());
    }
}
