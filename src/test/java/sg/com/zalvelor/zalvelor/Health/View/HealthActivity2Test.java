/*
 * Tests the health screen that reads a Google account's Fit history and hands day-by-day rows to a
 * detail screen. A @Before step clears any stored Google account. signInToGoogle stores one with
 * three Fit read scopes, so each test chooses whether the device is signed in. Readings are
 * inserted into the Fit history at a given day and hour. Tapping a row then starts
 * HealthDetailActivity with the rows as a parcelable list under "healthdetail". The tests cover
 * the home tile's sign-in flow, the weight, step and distance summaries, the profile, and an empty
 * history.
 */
package sg.com.zalvelor.zalvelor.Health.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Health.Entity.FitbitValueEntity;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class HealthActivity2Test extends OnStandIn {
    private static final String EMAIL = "tan.ah.kow@gmail.example";
    /**
     * These days are taken relative to today, so the readings fall on two distinct past dates.
     * LocalDate prints as yyyy-MM-dd, the form each detail row begins with.
     */
    private static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);
    private static final LocalDate TWO_DAYS_AGO = LocalDate.now().minusDays(2);

    /**
     * No Google account signed in, as on a fresh device: play-services-auth keeps the account in a
     * process-wide cache (zbn) over its Storage, which outlive a test.
     */
    @Before
    public void signedOutOfGoogle() {
        // JUnit runs this before every test, so a sign-in made in one test does not carry into the
        // next.
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    /** A Google account as Google's sign-in leaves it on the device (zbn.zbe), with the Fit read grant. */
    private static GoogleSignInAccount signInToGoogle() {
        // The expiry argument is in epoch seconds, one hour ahead of now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, EMAIL, "Tan Ah Kow", "Ah Kow", "Tan", null,
                System.currentTimeMillis() / 1000 + 3600, "1", Set.of(
                        new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.location.read")));
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }

    /** Adds a reading to the device's Fit history. */
    private static void record(DataType type, LocalDate day, int hour, float value) {
        HistoryClient.insert(RuntimeEnvironment.getApplication(), type,
                day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), value);
    }

    private static HealthActivity2 healthScreen() {
        signInToGoogle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthActivity2.class).putExtra("googleSignInEmail", EMAIL);
        return Robolectric.buildActivity(HealthActivity2.class, intent).setup().get();
    }

    /** Taps a row of the screen and gives the detail screen it starts. */
    private static Intent open(HealthActivity2 screen, int row) {
        tap(screen.findViewById(row));
        AtomicReference<Intent> started = new AtomicReference<>();
        // The detail screen may be started after background work, so the helper polls.
        // updateAndGet keeps the first intent found and stops taking more from the queue.
        waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(HealthDetailActivity.class.getName(), started.get().getComponent().getClassName());
        return started.get();
    }

    private static List<String> rows(Intent detail) {
        List<String> rows = new ArrayList<>();
        for (FitbitValueEntity row : detail.<FitbitValueEntity>getParcelableArrayListExtra("healthdetail")) {
            // Each row is rendered as label, a space, then value, for example the day followed by
            // "72.50 kg".
            rows.add(row.getLabel() + " " + row.getValue());
        }
        return rows;
    }

    @Test
    public void healthTileOpensTheScreenForTheGoogleAccountAfterGoogleSignIn() {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView tiles = home.findViewById(R.id.home_menu_tiles);
        // While no account is stored, tile position 7 starts Google's sign-in hub.
        tiles.performItemClick(null, 7, 0);
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());

        // Google's sign-in stores the account and hands it back
        GoogleSignInAccount account = signInToGoogle();
        // The account is stored before the result arrives, so the home screen can find it when
        // handling the result.
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent health = shadowOf(home).getNextStartedActivity();
        assertEquals(HealthActivity2.class.getName(), health.getComponent().getClassName());
        assertEquals(EMAIL, health.getStringExtra("googleSignInEmail"));

        // signed in: the tile opens the screen at once
        tiles.performItemClick(null, 7, 0);
        assertEquals(EMAIL, shadowOf(home).getNextStartedActivity().getStringExtra("googleSignInEmail"));
    }

    @Test
    public void metricsListTheDaysOfTheFitHistory() {
        HealthActivity2 screen = healthScreen();
        record(DataType.TYPE_WEIGHT, TWO_DAYS_AGO, 8, 71f);
        record(DataType.TYPE_WEIGHT, YESTERDAY, 8, 72f);
        record(DataType.TYPE_WEIGHT, YESTERDAY, 20, 73f);
        record(DataType.TYPE_STEP_COUNT_DELTA, YESTERDAY, 9, 3000);
        record(DataType.TYPE_STEP_COUNT_DELTA, YESTERDAY, 17, 1500);
        record(DataType.TYPE_DISTANCE_DELTA, YESTERDAY, 9, 2400.5f);

        Intent weight = open(screen, R.id.rl_bm1);
        assertEquals(screen.getString(R.string.lbl_weight), weight.getStringExtra("title"));
        // a day's average, max and min
        assertEquals(List.of(TWO_DAYS_AGO + " 71.00 kg", TWO_DAYS_AGO + " 71.00 kg", TWO_DAYS_AGO + " 71.00 kg",
                YESTERDAY + " 72.50 kg", YESTERDAY + " 73.00 kg", YESTERDAY + " 72.00 kg"), rows(weight));
        // (the screen reuses its row list for the next metric: a device would have parcelled it by now)
        HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class, weight).setup().get();
        assertEquals("Weight", ((TextView) detail.findViewById(R.id.main_toolbar_title)).getText().toString());
        ListView list = detail.findViewById(R.id.lv_healthdetail);
        // Row 3 is yesterday's average, the first of that day's three rows.
        TextView value = list.getAdapter().getView(3, null, list).findViewById(R.id.txt_health_value);
        assertEquals("72.50 kg", value.getText().toString());
        detail.findViewById(R.id.toolbar_imgbackbutton).performClick();
        assertTrue(detail.isFinishing());

        // Yesterday's two step deltas are summed, 3000 + 1500 = 4500, rather than averaged as
        // weight is.
        assertEquals(List.of(YESTERDAY + " 4500 steps"), rows(open(screen, R.id.rl_act1)));
        // Fit's distance is in metres
        assertEquals(List.of(YESTERDAY + " 2400.50 m"), rows(open(screen, R.id.rl_act2)));
    }

    @Test
    public void profileShowsTheGoogleNameAndTheFitHeightAndWeight() {
        HealthActivity2 screen = healthScreen();
        record(DataType.TYPE_HEIGHT, TWO_DAYS_AGO, 8, 1.75f);
        record(DataType.TYPE_WEIGHT, YESTERDAY, 8, 72.5f);

        // the People API (gender, birthday) can't be reached here: the screen goes on without them
        Intent profile = open(screen, R.id.rl_user_info1);
        assertEquals(screen.getString(R.string.health_prof), profile.getStringExtra("title"));
        // Height recorded as 1.75 shows as 175.0 cm. The one weight reading shows as 72.5 kg.
        assertEquals(List.of("Name Tan Ah Kow", "Height 175.0 cm", "Weight 72.5 kg"), rows(profile));
    }

    @Test
    public void emptyHistorySaysSoAndDisconnectCloses() {
        HealthActivity2 screen = healthScreen();
        tap(screen.findViewById(R.id.rl_vt1));
        // With nothing recorded, tapping this row gives an alert with the data_empty text.
        assertEquals(screen.getString(R.string.data_empty), message(waitForAlert()));

        // Tapping unbind finishes the health screen.
        tap(screen.findViewById(R.id.rl_unbind));
        assertTrue(screen.isFinishing());
    }
}
