package sg.com.zalvelor.zalvelor.Settings.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class Term_PrivacyActivityTest {

    private static Term_PrivacyActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Term_PrivacyActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(Term_PrivacyActivity.class, intent).setup().get();
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        Term_PrivacyActivity terms = open("tnc");
        assertEquals("https://www.clinic-site.example/teleconsultation-terms-and-conditions/",
                shadowOf((WebView) terms.findViewById(R.id.tncwebview)).getLastLoadedUrl());

        Term_PrivacyActivity privacy = open("privacy");
        assertEquals("https://www.clinic-site.example/personal-data-protection-statement/",
                shadowOf((WebView) privacy.findViewById(R.id.tncwebview)).getLastLoadedUrl());
        assertEquals(privacy.getString(R.string.activity_tnc_title_privacy),
                ((TextView) privacy.findViewById(R.id.main_toolbar_title)).getText().toString());
    }

    @Test
    public void offlineShowsTheNoConnectionNotice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Term_PrivacyActivity terms = open("tnc");
        assertEquals(View.VISIBLE, terms.findViewById(R.id.txtwifi_off).getVisibility());
        assertEquals(null, shadowOf((WebView) terms.findViewById(R.id.tncwebview)).getLastLoadedUrl());
    }
}
