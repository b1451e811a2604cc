/*
 * Checks the terms and privacy screen. With a network, the settings buttons open
 * Term_PrivacyActivity with the matching toolbar title. The page its web view is told to load is
 * fetched directly from that URL and checked for the document's heading. Finishing the page by
 * hand must hide the progress bar. With no active network, the screen shows its offline notice and
 * loads nothing.
 */
package sg.com.zalvelor.zalvelor.Settings.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class Term_PrivacyActivityTest extends OnStandIn {

    /**
     * The "url" extra picks the document; "tnc" is used for the offline case.
     */
    private static Term_PrivacyActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Term_PrivacyActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(Term_PrivacyActivity.class, intent).setup().get();
    }

    /** Settings' button opens the screen under its title; the web view (the phone's) gets its page from the stand-in and finishes. */
    private static String page(AccountSettingActivity settings, int button, int title) throws Exception {
        tap(settings.findViewById(button));
        Term_PrivacyActivity screen = Robolectric.buildActivity(Term_PrivacyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.tncwebview);
        // Robolectric's WebView records the URL it was asked to load without fetching it, so the
        // test reads the page itself through java.net.URL.
        String url = shadowOf(web).getLastLoadedUrl();
        String text = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page-finished callback is called by hand on the screen's own WebViewClient, since no
        // real load will trigger it, and the screen then hides its progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(screen.progressBar.isShowing());
        assertEquals(screen.getString(title), ((TextView) screen.findViewById(R.id.main_toolbar_title)).getText().toString());
        return text;
    }

    @Test
    public void termsAndPrivacyOpenTheirPagesFromSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The setting button on the home screen starts AccountSettingActivity, built here from the
        // recorded intent.
        home.findViewById(R.id.setting).performClick();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertTrue(page(settings, R.id.btn_terms, R.string.activity_tnc_title_term_conditions)
                .contains("<h1>Teleconsultation Terms and Conditions</h1>"));
        assertTrue(page(settings, R.id.btn_privacy, R.string.activity_tnc_title_privacy)
                .contains("<h1>Personal Data Protection Statement</h1>"));
    }

    @Test
    public void offlineShowsTheNoConnectionNotice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline before the screen is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        Term_PrivacyActivity terms = open("tnc");
        assertEquals(View.VISIBLE, terms.findViewById(R.id.txtwifi_off).getVisibility());
        // While offline, the web view is never asked to load a URL.
        assertEquals(null, shadowOf((WebView) terms.findViewById(R.id.tncwebview)).getLastLoadedUrl());
    }
}
