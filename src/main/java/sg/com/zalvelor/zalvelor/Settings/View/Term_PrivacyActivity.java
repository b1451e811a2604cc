/*
 * Shows either the terms page or the privacy page in a WebView, chosen by the "url" intent extra,
 * and sets the toolbar title to match. Without a connection it loads nothing; instead it shows the
 * offline text and image and sets the WebView cache mode. When online, a blocking progress dialog
 * is shown before the first load. MyBrowser shows the dialog again for each followed link and
 * dismisses it when a page finishes.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class Term_PrivacyActivity extends BaseActivity {
    TextView main_toolbar_title;
    ImageButton toolbar_imgbutton_back;
    WebView mwebview;
    /**
     * Holds this activity, which serves as the context for the progress dialog.
     */
    Context _mcontenxt;
    /**
     * Created only on the online path in onCreate; MyBrowser, which is set on that same path,
     * shows and dismisses it.
     */
    public ProgressDialog progressBar;
    private long mLastClickTime = 0;

    TextView txtwifioff;
    ImageView img_wifioff;

    String from_activity = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term__privacy);

        _mcontenxt=this;

        // Binds the views and sets the terms title by default, before onCreate may replace it for
        // the privacy page.
        findViewById();

        setEvents();

        Intent parentIntent = getIntent();

        String linkUrl = parentIntent.getStringExtra("url");
        from_activity = parentIntent.getStringExtra("from_activity");
        if (Util.hasInternetConnection(getApplicationContext())) {

            txtwifioff.setVisibility(View.GONE);
            img_wifioff.setVisibility(View.GONE);

            progressBar = ProgressDialog.show(_mcontenxt, "", _mcontenxt.getResources().getString(R.string.Loading));

            mwebview.setWebViewClient(new MyBrowser());

            // Only the exact value "tnc" selects the terms page; any other value loads the privacy
            // page and swaps the title.
            if(linkUrl.equals("tnc"))
                mwebview.loadUrl(AppController.serverUrl("https://www.clinic-site.example/teleconsultation-terms-and-conditions/"));
            else
            {
                mwebview.loadUrl(AppController.serverUrl("https://www.clinic-site.example/personal-data-protection-statement/"));
                main_toolbar_title.setText(getString(R.string.activity_tnc_title_privacy));
            }
        }
        else
            {
                txtwifioff.setVisibility(View.VISIBLE);
                img_wifioff.setVisibility(View.VISIBLE);
                // On this path no URL is loaded and no WebViewClient is set.
                mwebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

    }

    public void findViewById(){

        txtwifioff = findViewById(R.id.txtwifi_off);
        img_wifioff = findViewById(R.id.imgwifi_off);

        mwebview = findViewById(R.id.tncwebview);
        main_toolbar_title = findViewById(R.id.main_toolbar_title);
        main_toolbar_title.setText(getString(R.string.activity_tnc_title_term_conditions));
        toolbar_imgbutton_back = findViewById(R.id.toolbar_imgbackbutton);

    }

    public void setEvents(){

        toolbar_imgbutton_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps within 1000 ms of the last accepted tap are ignored. For example, a
                        // tap at 5000 ms is accepted, one at 5400 ms is ignored, and one at 6100
                        // ms is accepted again.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        returnback();
                    }
                }
        );

    }

    private class MyBrowser extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //show progress bar
            progressBar.show();

            //load url webview
            view.loadUrl(url);
            // Returning true tells the WebView the link was handled here, so each followed link
            // loads inside this same WebView.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {

            //hide progress bar
            progressBar.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            returnback();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void returnback(){

        finish();
    }
}
