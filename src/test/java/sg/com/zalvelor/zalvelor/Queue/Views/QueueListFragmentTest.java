/*
 * Drives the member's queue screens end to end with Robolectric against the `server` inherited
 * from OnStandIn. Each test reaches the queue tab through HomeActivity, then walks the chain of
 * screens by taking each next started intent and building that activity. Clicks and alerts are
 * settled with tap, waitFor and waitForAlert. register queues the member at a clinic directly
 * through RegisterQueueActivity, and `server.queues.callNext` advances a clinic's queue so the tab
 * and detail screens have a called number to show. Several tests then feed hand-built
 * QueuelistView rows into the adapter or the detail screen to check how rows and closed requests
 * are drawn.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Views.ClinicDetailsActivity;
import sg.com.zalvelor.zalvelor.Clinic.Views.SearchClinicFragment3;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Telemed.View.VideoChatViewActivity2;

@RunWith(RobolectricTestRunner.class)
public class QueueListFragmentTest extends OnStandIn {

    /** The logged-in member's queue tab, once the home shell has the clinics and the member's queues. */
    private HomeActivity queueTab(int queueCount) {
        // The "from" extra set to "queuelist" is the same value RegisterQueueActivity sends after
        // a booking, so this opens the shell on the queue tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("from", "queuelist")).setup().get();
        // Polls until the clinic table holds three clinics and the queue list has an adapter with
        // exactly queueCount rows. Clinics and queues arrive at different times, so all three
        // conditions must hold before rows are read.
        waitFor(() -> new DBClinicInfo(home).getClinicWithHECode().size() == 3 && queues(home).getAdapter() != null
                && queues(home).getCount() == queueCount);
        return home;
    }

    private static ListView queues(Activity home) {
        return home.findViewById(R.id.lvqueuelist);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, asserts it targets the expected class, and builds that
     * activity from the same intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A second later: the screens ignore taps within a second of the last. */
    private static void aSecondLater() {
        // 1100 ms is just over the one-second tap guard. Robolectric advances the main looper's
        // clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Queues the member's own profile at a clinic as the queue tab's past-clinic row does; the answer's text. */
    private static String register(Activity from, int clinicId, String isTelemed) {
        // "HE" + clinicId gives the hecode that goes with each clinic id. An empty isTelemed books
        // a walk-in and "Y" books a tele-consult.
        Intent intent = new Intent(from, RegisterQueueActivity.class).putExtra("patientnric", "S1234567D")
                .putExtra("clinicid", clinicId).putExtra("hecode", "HE" + clinicId).putExtra("isTelemed", isTelemed);
        RegisterQueueActivity register = Robolectric.buildActivity(RegisterQueueActivity.class, intent).setup().get();
        tap(register.findViewById(R.id.btn_register));
        AlertDialog answer = waitForAlert();
        String text = message(answer);
        // The alert is dismissed and ShadowDialog.reset() clears it, so the next waitForAlert in
        // the same test cannot pick up this alert again.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.reset();
        return text;
    }

    @Test
    public void memberQueuesAtAClinicFoundBySearchAndSeesTheNumber() {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView tiles = home.findViewById(R.id.home_menu_tiles);
        // Tile position 0 opens the queue tab, as the toolbar title check below confirms.
        tiles.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.menu_queue), HomeActivity.toolbar_title.getText().toString());
        waitFor(() -> new DBClinicInfo(home).getClinicWithHECode().size() == 3 && queues(home).getAdapter() != null);
        // Location permission is granted before the toolbar's select button opens the clinic
        // search.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(HomeActivity.img_toolbar_btn_select);
        SearchClinicFragment3 search = next(home, SearchClinicFragment3.class);
        // The search is a screen of its own: the queue tab keeps its toolbar for the way back.
        assertEquals(View.VISIBLE, HomeActivity.img_toolbar_btn_select.getVisibility());
        ((EditText) search.findViewById(R.id.edtpatientSearch)).setText("orchard");
        // Without this wait, the list click would land within a second of the earlier tap and be
        // ignored.
        aSecondLater();
        shadowOf((ListView) search.findViewById(R.id.lv_patient2)).performItemClick(0);
        ClinicDetailsActivity details = next(search, ClinicDetailsActivity.class);
        tap(details.findViewById(R.id.btn_queue));
        ProfileDownloadStatusActivity who = next(details, ProfileDownloadStatusActivity.class);
        shadowOf((ListView) who.findViewById(R.id.lv_profiles)).performItemClick(0);
        RegisterQueueActivity register = next(who, RegisterQueueActivity.class);
        tap(register.findViewById(R.id.btn_register));
        AlertDialog done = waitForAlert();
        // The alert names the patient, the number given (1 for an empty queue) and the clinic.
        assertEquals("TAN AH KOW is number 1 in the queue of ZALVELOR FAMILY CLINIC (ORCHARD).", message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the register screen starts the shell again with "from" set to "queuelist".
        // queueTab then opens that same entry and expects one queue.
        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals("queuelist", back.getStringExtra("from"));
        HomeActivity tab = queueTab(1);
        View row = queues(tab).getAdapter().getView(0, null, queues(tab));
        assertEquals("1", text(row, R.id.txt_queueno_value));
        // No one has been called at this clinic yet, so the current number is still 0.
        assertEquals("0", text(row, R.id.txt_currentqno_value));
        ListView past = tab.findViewById(R.id.lvqpastclinic);
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", text(past.getAdapter().getView(0, null, past), R.id.txtpastClinicName));
    }

    @Test
    public void memberOpensAQueueAndCancelsIt() {
        logInAsMember();
        HomeActivity home = queueTab(0);
        register(home, 101, "");
        // The server calls the next patient at clinic 101, which is this member, so the detail
        // screen shows 1 as the current number and the doctor's name.
        server.queues.callNext(101, "DR LIM");
        HomeActivity tab = queueTab(1);
        aSecondLater();
        shadowOf(queues(tab)).performItemClick(0);
        QueueDetailActivity detail = next(tab, QueueDetailActivity.class);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.txt_current_queue_no));
        assertEquals("DR LIM", text(detail.getWindow().getDecorView(), R.id.txt_doctor_value));

        tap(detail.findViewById(R.id.btn_cancel_queue));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first alert after the cancel button is the confirmation. The loop keeps reading the
        // latest alert until the server's reply shows the cancel message.
        waitFor(() -> message(waitForAlert()).equals(detail.getString(R.string.response_queue_cancle)));
        assertEquals(detail.getString(R.string.cancelled), text(detail.getWindow().getDecorView(), R.id.txt_status));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the final OK the detail screen starts the next screen with "from" set to
        // "myClinic".
        assertEquals("myClinic", shadowOf(detail).getNextStartedActivity().getStringExtra("from"));
        // The server's copy of the member's first queue record must also read "Cancelled", not
        // just the screen.
        assertEquals("Cancelled", server.members.byNric("S1234567D").queues.get(0).get("status").getAsString());
    }

    /** The member's tele-consult at clinic 102, called by DR TAN, in the queue tab. */
    private HomeActivity calledTeleConsult() {
        logInAsMember();
        HomeActivity home = queueTab(0);
        // "Y" makes this a tele-consult booking, which the queue row offers to join once the
        // clinic has called it.
        register(home, 102, "Y");
        server.queues.callNext(102, "DR TAN");
        return queueTab(1);
    }

    @Test
    public void calledTeleConsultRowJoinsTheRoom() {
        HomeActivity tab = calledTeleConsult();
        View row = queues(tab).getAdapter().getView(0, null, queues(tab));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_roomcall).getVisibility());
        tap(row.findViewById(R.id.iv_roomcall));
        // peekNextStartedActivity does not consume the intent, so the wait can check the target
        // class repeatedly. getNextStartedActivity then takes the intent for the extras check.
        waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null && VideoChatViewActivity2.class.getName()
                .equals(shadowOf(tab).peekNextStartedActivity().getComponent().getClassName()));
        Intent call = shadowOf(tab).getNextStartedActivity();
        // The telemedID extra must equal the server's tele-consult id for the room number the call
        // was opened with.
        assertEquals(server.teleConsults.byRoomId(call.getStringExtra("roomNo")).teleMedicineID, call.getStringExtra("telemedID"));
    }

    @Test
    public void aRowReusedForAClosedRequestOffersQueueAgainAndNoCall() {
        HomeActivity tab = calledTeleConsult();
        // lstqueueview is the fragment's list of rows, read from the fragment placed in
        // rlfcontent. Index 0 is the called tele-consult.
        QueuelistView called = ((QueueListFragment) tab.getSupportFragmentManager()
                .findFragmentById(R.id.rlfcontent)).lstqueueview.get(0);
        QueuelistView closed = new QueuelistView("Q1", 101, "", "TAN AH KOW", "S1234567D", "0", "", "3", "1",
                "16-Dec-2026 09:00 AM", "", "Cancelled by the patient", "Cancelled", 401, "", "");
        // A fresh adapter over the called row and a cancelled one lets the test pass row 0's view
        // back in as the recycled view for row 1.
        QueueListAdapter adapter = new QueueListAdapter(tab, Arrays.asList(called, closed));
        View row = adapter.getView(0, null, queues(tab));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_roomcall).getVisibility());
        assertNotNull(row.findViewById(R.id.blinkbg).getAnimation());
        // The list scrolls and the called row's view now shows the cancelled request.
        assertTrue(row == adapter.getView(1, row, queues(tab)));
        // The cancelled row offers queueing again with the plus button, hides the call icon and
        // has its blinking background animation cleared.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_plus).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_roomcall).getVisibility());
        assertNull(row.findViewById(R.id.blinkbg).getAnimation());
    }

    @Test
    public void queueRulesFollowTheClinicAndTheStatus() {
        logInAsMember();
        HomeActivity home = queueTab(0);
        register(home, 101, "");
        // A second request at clinic 101 is refused, and the alert text says the member is already
        // queued.
        assertTrue(register(home, 101, "").contains("already in the queue"));
        register(home, 102, "");
        // Every request and past clinic shows: both lists are as tall as their rows.
        HomeActivity tab = queueTab(2);
        ListView past = tab.findViewById(R.id.lvqpastclinic);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, both lists have laid out a child view for every row, not just
        // the first.
        assertEquals(2, queues(tab).getChildCount());
        assertEquals(2, past.getChildCount());
        // Past clinic: the member has two profiles, so the patient is chosen first and the shell closes.
        shadowOf(past).performItemClick(0);
        waitFor(tab::isFinishing);
        assertEquals(ProfileDownloadStatusActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // A clinic that takes no queue requests.
        ((QueueListFragment) tab.getSupportFragmentManager().findFragmentById(R.id.rlfcontent))
                .callvolleyclinicbyId(103, new DBClinicInfo(tab).getClinicInfo(103));
        assertEquals(tab.getString(R.string.clinic_not_allow_queue), message(waitForAlert()));
        // A closed request shows no numbers and can't be cancelled.
        QueuelistView closed = new QueuelistView("Q1", 101, "", "TAN AH KOW", "S1234567D", "0", "", "3", "null",
                "16-Dec-2026 09:00 AM", "", "Cancelled by the patient", "Cancelled", 401, "", "");
        QueueDetailActivity detail = Robolectric.buildActivity(QueueDetailActivity.class,
                new Intent().putExtra("queue_object", closed)).setup().get();
        assertEquals("--", text(detail.getWindow().getDecorView(), R.id.txt_your_queue_no));
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.txt_current_queue_no));
        // Because the request is already cancelled, the cancel button is removed from the layout.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel_queue).getVisibility());
    }
}
