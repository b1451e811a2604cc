/*
 * Opens the lab-result detail screen: it titles the toolbar with the lab result PDF label, shows
 * an alert with the default error message straight away, and makes the toolbar back button finish
 * the activity.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class LabResultDetailActivity extends BaseActivity {
    TextView title;
    ImageButton toolbar_imgback_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_result_detail);
        title = (TextView) findViewById(R.id.main_toolbar_title);

        toolbar_imgback_button = (ImageButton)findViewById(R.id.toolbar_imgbackbutton);
        title.setText(getResources().getString(R.string.lab_result_pdf));
        Util.showAlertDialog(this,"",getString(R.string.default_errormessage));
        setEvents();
    }

    /**
     * Depends on onCreate having bound toolbar_imgback_button first, because the listener is
     * attached to that view.
     */
    public void setEvents(){
        toolbar_imgback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
