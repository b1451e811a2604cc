/*
 * Exercises the lab results screen inside HomeActivity: the paged result list, search by profile
 * and request date, the chart tab, the detail screen and failed requests. labTab logs the member
 * in, taps tile 4 and waits for the list and chart views; settled then waits out loading dialogs
 * so counts are read only once data has arrived. Dialogs are told apart by type: any shown dialog
 * that isn't an AlertDialog counts as loading, while choices and messages arrive as AlertDialogs,
 * read through pick and message. Some checks go through static views on HomeActivity, such as
 * toolbar_title and img_toolbar_back_btn.
 */
package sg.com.zalvelor.zalvelor.LabResult.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyLabResultList;
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseListResult;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class LabResultTest extends OnStandIn {

    /** The member logged in and the home page's lab results tile tapped, the first calls answered. */
    private static HomeActivity labTab() {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 4, 0);
        // These two ids belong to the list tab and the chart tab; waiting for both means the tab
        // views exist before settled looks for loading dialogs.
        waitFor(() -> home.findViewById(R.id.lvlablist) != null && home.findViewById(R.id.txt_charttest) != null);
        settled();
        return home;
    }

    /** Waits until no loading dialog is up. */
    private static void settled() {
        // Every shown dialog that isn't an AlertDialog must be hidden, so a lingering loading
        // dialog keeps this waiting, while error or choice alerts don't hold it up.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof AlertDialog)));
    }

    private static ListView list(HomeActivity home) {
        return home.findViewById(R.id.lvlablist);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String labNo(ListView list, int position) {
        // Builds the row view afresh from the adapter at that position instead of reading a
        // laid-out child, so it works whether or not the ListView has been measured.
        return text(list.getAdapter().getView(position, null, list), R.id.txt_labno);
    }

    /** Picks an entry of the list dialog shown last. */
    private static void pick(int position) {
        AlertDialog dialog = waitForAlert();
        // Clicks the row at that position in the alert's list; this is how a profile or a chart
        // test is chosen.
        dialog.getListView().performItemClick(null, position, position);
    }

    @Test
    public void latestResultsComeInPagesOfTenWithALoadMoreRow() {
        HomeActivity home = labTab();
        assertEquals(home.getString(R.string.menu_labresult), HomeActivity.toolbar_title.getText().toString());
        ListView list = list(home);
        // The first page's ten results plus a load-more row make eleven; that last row has view
        // type 1, while result rows are type 0, as checked further down.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getItemViewType(10));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("L10001", text(first, R.id.txt_labno));
        // The newest result is dated one month before today, so the expected text is computed from
        // LocalDate.now in its ISO form, yyyy-MM-dd.
        assertEquals(LocalDate.now().minusMonths(1).toString(), text(first, R.id.txt_labreqdate));
        assertEquals("HE101", text(first, R.id.txt_labclinic));

        // the rest: the member's 12 and the daughter's 2, then an empty page ends the list
        list.performItemClick(null, 10, 10);
        waitFor(() -> list.getAdapter().getCount() == 15);
        settled();
        // Positions 6 and 13 pin how the two profiles' results are merged into one ordered list.
        assertEquals("L20002", labNo(list, 6));
        assertEquals("L10012", labNo(list, 13));
        list.performItemClick(null, 14, 14);
        // Tapping load-more at 14 gets an empty page, which removes the load-more row (15 to 14),
        // leaves a result row last and shows the no-data view.
        waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals(0, list.getAdapter().getItemViewType(13));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlnodatafound).getVisibility());

        // a profile chosen at the end: its list pages again from the first page
        tap(home.findViewById(R.id.imag_profile));
        // Choosing the first profile restarts paging from page one, so the count drops back to 11
        // instead of growing from 14.
        pick(0);
        settled();
        assertEquals(11, list(home).getAdapter().getCount());
    }

    @Test
    public void searchByProfileAndRequestDate() {
        HomeActivity home = labTab();
        tap(home.findViewById(R.id.button_search));
        // Searching before choosing a profile and a date must be refused with the
        // mes_request_profile_date alert, which is dismissed before the profile is chosen.
        assertEquals(home.getString(R.string.mes_request_profile_date), message(waitForAlert()));
        waitForAlert().dismiss();

        // the daughter: the list starts again from its first page, not a second copy of it
        tap(home.findViewById(R.id.imag_profile));
        pick(1);
        settled();
        assertEquals("TAN MEI LING", text(home.getWindow().getDecorView(), R.id.txtprofilevalue));
        assertEquals("T1234567J", text(home.getWindow().getDecorView(), R.id.txt_labnric));
        // Choosing the daughter must show her name and NRIC and a fresh first page of 10 plus
        // load-more, not her rows appended to what was listed.
        assertEquals(11, list(home).getAdapter().getCount());

        // The date is taken from the server's own data for that NRIC, so the test doesn't depend
        // on how dates were seeded; getMonthValue is 1-based and the picker 0-based, hence the -
        // 1.
        LocalDate day = server.labs.results("T1234567J").get(0).requestDate();
        tap(home.findViewById(R.id.txtrequestdate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        tap(home.findViewById(R.id.button_search));
        // The search is done once L20001 heads the list; with a single result for that date, no
        // load-more row follows it, so the count is exactly 1.
        waitFor(() -> "L20001".equals(labNo(list(home), 0)));
        // the one result of that day, and no load-more row: no other day's page can follow it
        assertEquals(1, list(home).getAdapter().getCount());
    }

    @Test
    public void chartShowsATestsValuesWithBarsByValue() {
        HomeActivity home = labTab();
        TabLayout tabs = home.findViewById(R.id.labtabs);
        // Selecting the second tab must swap its custom icon to activie_chart, checked through the
        // resource the drawable was created from.
        tabs.getTabAt(1).select();
        ImageView chartIcon = tabs.getTabAt(1).getCustomView().findViewById(R.id.imgTab);
        assertEquals(R.drawable.activie_chart, shadowOf(chartIcon.getDrawable()).getCreatedFromResId());

        tap(home.findViewById(R.id.txt_charttest));
        pick(0);
        LinearLayout rows = home.findViewById(R.id.ll_chartrows);
        // The first chart test must produce twelve rows, the oldest first, dated 34 months back,
        // with its value and unit in one text.
        waitFor(() -> rows.getChildCount() == 12);
        assertEquals("Glucose (fasting)", text(home.getWindow().getDecorView(), R.id.txt_charttest));
        assertEquals(LocalDate.now().minusMonths(34).toString(), text(rows.getChildAt(0), R.id.txt_chartdate));
        assertEquals("6.2 mmol/L", text(rows.getChildAt(0), R.id.txt_chartvalue));
        // Each bar's width is full × value / 7.2, rounded, where full is BAR_MAX_DP converted to
        // pixels by the screen density; a value of 3.6, for example, gets exactly half of full.
        int full = Math.round(LabChartFragment.BAR_MAX_DP * home.getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The number is the text before the first space, so "6.2 mmol/L" yields 6.2.
            double value = Double.parseDouble(text(rows.getChildAt(i), R.id.txt_chartvalue).split(" ")[0]);
            int width = rows.getChildAt(i).findViewById(R.id.view_chartbar).getLayoutParams().width;
            assertEquals(Math.round(full * value / 7.2), width);
        }
    }

    @Test
    public void detailScreenShowsTheErrorAndBackCloses() {
        // Built without any Intent extras, the detail screen must show default_errormessage under
        // the lab_result_pdf title, and its toolbar back button must finish it.
        LabResultDetailActivity detail = Robolectric.buildActivity(LabResultDetailActivity.class).setup().get();
        assertEquals(detail.getString(R.string.lab_result_pdf), text(detail.getWindow().getDecorView(), R.id.main_toolbar_title));
        assertEquals(detail.getString(R.string.default_errormessage), message(waitForAlert()));
        detail.findViewById(R.id.toolbar_imgbackbutton).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anotherMembersResultsAndABadTokenAreRefused() throws Exception {
        HomeActivity home = labTab();
        String token = home.getSharedPreferences(home.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(home.getString(R.string.pref_login_Access_token), "");
        // AtomicReference carries the callback's answer out of the anonymous class, which can only
        // capture effectively final locals.
        AtomicReference<String> answer = new AtomicReference<>();
        // Asks for the worker's results with the member's valid token; the server must refuse with
        // 403 and a message naming that NRIC, which onFail here joins as code, space, message.
        JSONObject body = new JSONObject().put("patientnric", Seed.WORKER_FIN).put("patientnrictype", 2)
                .put("requestdate", LocalDate.now().toString());
        new VolleyLabResultList(home).GetLabResultListRequest(token, body, new VolleyLabResultList.VolleyCallback() {
            public void onSuccess(String result, ArrayList<ResponseListResult> list) { answer.set("rows: " + list.size()); }
            public void onFail(String code, String message) { answer.set(code + " " + message); }
        });
        waitFor(() -> answer.get() != null);
        assertEquals("403 NRIC G1234567X is not a profile of this account.", answer.get());

        // an expired login: nothing listed, the list's alert says so
        home.getSharedPreferences(home.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(home.getString(R.string.pref_login_Access_token), "expired").commit();
        // The saved token was overwritten with "expired" via commit, so it is in place when going
        // back and tapping tile 4 again issues fresh list requests; those must fail, hiding the
        // list.
        HomeActivity.img_toolbar_back_btn.performClick();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 4, 0);
        // The expected alert is found by its text among all shown dialogs, and it must still be
        // showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && home.getString(R.string.default_errormessage).equals(message(d))));
        assertEquals(View.GONE, list(home).getVisibility());
    }

    @Test
    public void noAnswerClosesTheLoadingDialogsAndSaysSo() {
        HomeActivity home = labTab();
        // the server can't be reached: before the mends the Loading dialogs stayed up for good
        server.stop();
        // With the server stopped, going back and tapping the tile again sends requests that get
        // no answer. The test passes only once the default_errormessage alert is up and, through
        // settled, every loading dialog is gone.
        HomeActivity.img_toolbar_back_btn.performClick();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 4, 0);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && home.getString(R.string.default_errormessage).equals(message(d))));
        settled();
        assertEquals(View.GONE, list(home).getVisibility());
    }
}
