/*
 * Shows a read-only list of label-and-value pairs handed over by intent; the activity keeps no
 * state beyond its views and loads nothing itself.
 */
package sg.com.zalvelor.zalvelor.Health.View;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.Health.Entity.FitbitValueEntity;
import sg.com.zalvelor.zalvelor.R;

/**
 * Lists the rows the health screen computed (extra "healthdetail"), label and value each, under the
 * title of extra "title"; the toolbar's back button closes it.
 */
public class HealthDetailActivity extends BaseActivity {
    TextView main_toolbar_title;
    ImageButton toolbar_imgback_button;
    ListView lv_healthdetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_detail);
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        toolbar_imgback_button = (ImageButton) findViewById(R.id.toolbar_imgbackbutton);
        lv_healthdetail = (ListView) findViewById(R.id.lv_healthdetail);

        main_toolbar_title.setText(getIntent().getStringExtra("title"));
        toolbar_imgback_button.setOnClickListener(v -> finish());

        // The rows arrive as Parcelables and are rebuilt by FitbitValueEntity's CREATOR, which
        // reads label then value.
        ArrayList<FitbitValueEntity> rows = getIntent().getParcelableArrayListExtra("healthdetail");
        // getView is overridden because each row fills two TextViews, which ArrayAdapter's default
        // binding (one TextView showing toString) cannot do.
        lv_healthdetail.setAdapter(new ArrayAdapter<FitbitValueEntity>(this, R.layout.row_health_detail, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is and only its two texts are replaced, so
                // scrolling does not inflate a new view for every item.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.row_health_detail, parent, false);
                ((TextView) row.findViewById(R.id.txt_health_label)).setText(getItem(position).getLabel());
                ((TextView) row.findViewById(R.id.txt_health_value)).setText(getItem(position).getValue());
                return row;
            }
        });
    }
}
