/*
 * Exercises the enquiry flow from the home menu through the enquiry list and detail screens, and
 * the ways the create call can be refused. send builds the same JSON body a create screen sends,
 * reads the access token that logInAsMember saved in shared preferences, and waits for the
 * callback's outcome. The first test follows the intent from HomeActivity into RerouteActivity,
 * fetches the question list, sends an enquiry, has the server reply, then resumes the screen so
 * the list reloads and opens the detail. The second covers an unknown question, blank text, an
 * unknown clinic, a detail for an enquiry the server lacks, and a stopped server.
 */
package sg.com.zalvelor.zalvelor.Enquiry.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Enquiry.Api.VolleyEnquiryCreate;
import sg.com.zalvelor.zalvelor.Enquiry.Api.VolleyGetEnquiryMessageQuestion;
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryMessageQuestion;
import sg.com.zalvelor.zalvelor.Enquiry.Model.EnquiryResponse;
import sg.com.zalvelor.zalvelor.GlobalVariable.BadgeCount;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;

@RunWith(RobolectricTestRunner.class)
public class EnquiryFragmentTest extends OnStandIn {

    /**
     * Returns "" when no token is saved, so callers still send a request rather than fail on null.
     */
    private static String token(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pref_login_Access_token), "");
    }

    /** Sends an enquiry as a create screen would: the new enquiry's id, or "failed: " and the message. */
    private static String send(Context context, String clinicId, String questionId, String text) throws Exception {
        JSONObject body = new JSONObject().put("clinicID", clinicId).put("enquiryMessageID", questionId)
                .put("enquiryMessageText", text);
        AtomicReference<String> answer = new AtomicReference<>();
        new VolleyEnquiryCreate(context).InsertEnquiry(token(context), body, new VolleyEnquiryCreate.VolleyCallback() {
            // On success the answer is the response code, which is the new enquiry's id that
            // server.enquiries.reply later targets.
            public void onSuccess(String result, EnquiryResponse response) { answer.set(response.getCode()); }
            public void onFail(String code, String message) { answer.set("failed: " + message); }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Looked up on each call, so every wait checks the current state of the view.
     */
    private static ListView enquiries(RerouteActivity screen) {
        return screen.findViewById(R.id.lstEnquiry);
    }

    @Test
    public void memberSendsAnEnquiryAndReadsTheClinicsReply() throws Exception {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until getClinicWithHECode returns three entries before using the menu, so later
        // steps don't start before that data is in place.
        waitFor(() -> new DBClinicInfo(home).getClinicWithHECode().size() == 3);
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 3, 0);
        // Clicking tile 3 starts the enquiry screen; the started intent is replayed into a
        // RerouteActivity, and the toolbar title confirms which screen opened.
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<RerouteActivity> controller = Robolectric.buildActivity(RerouteActivity.class, open).setup();
        RerouteActivity screen = controller.get();
        assertEquals(screen.getString(R.string.menu_enq), ((TextView) screen.findViewById(R.id.main_toolbar_title)).getText().toString());
        // With no enquiries yet the list shows the error label, so the label becoming visible
        // marks the first load as finished.
        waitFor(() -> screen.findViewById(R.id.txt_errorlabel).getVisibility() == View.VISIBLE);

        AtomicReference<ArrayList<EnquiryMessageQuestion>> questions = new AtomicReference<>();
        // Fetches the questions directly with an empty body, so the test can pick one by index and
        // check the adapter's row text.
        new VolleyGetEnquiryMessageQuestion(screen).GetEnquiryMessageList(token(screen), new JSONObject(),
                new VolleyGetEnquiryMessageQuestion.VolleyCallback() {
                    public void onSuccess(String result, ArrayList<EnquiryMessageQuestion> list) { questions.set(list); }
                    public void onFail(String code, String message) { }
                });
        waitFor(() -> questions.get() != null);
        // Index 1 is the second question; its id is sent with the enquiry, so the same question
        // text is expected on the detail screen.
        View row = new EnquiryMessageAdapter(screen, questions.get()).getView(1, null, null);
        assertEquals("Do I need an appointment?", ((TextView) row.findViewById(R.id.frequencyName)).getText().toString());
        String id = send(screen, "102", questions.get().get(1).getEnquiryMessageID(), "Can I walk in on Sunday?");
        server.enquiries.reply(Seed.MEMBER_NRIC, id, "Yes, from 9 am to 1 pm.");

        // Pausing and resuming makes the screen reload; the wait holds until the list is visible
        // and holds exactly the one enquiry.
        controller.pause().resume();
        waitFor(() -> enquiries(screen).getVisibility() == View.VISIBLE && enquiries(screen).getCount() == 1);
        // The static badge count reads 1 after the reload, with one enquiry replied but not yet
        // read.
        assertEquals(1, BadgeCount.ENQUIRY_BADGE);
        View first = enquiries(screen).getAdapter().getView(0, null, enquiries(screen));
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", ((TextView) first.findViewById(R.id.txtClinicName)).getText().toString());
        assertEquals(screen.getString(R.string.enquiry_replied), ((TextView) first.findViewById(R.id.txtEnqStatus)).getText().toString());

        // Clicking the row starts EnquiryDetailActivity; that intent is built into the activity,
        // whose txtPhone field shows the question text.
        shadowOf(enquiries(screen)).performItemClick(0);
        EnquiryDetailActivity detail = Robolectric.buildActivity(EnquiryDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", ((TextView) detail.findViewById(R.id.txtClinicName)).getText().toString());
        assertEquals("Do I need an appointment?", ((TextView) detail.findViewById(R.id.txtPhone)).getText().toString());
        assertEquals("Can I walk in on Sunday?", ((TextView) detail.findViewById(R.id.txtEnqMessage)).getText().toString());
        assertEquals("Yes, from 9 am to 1 pm.", ((TextView) detail.findViewById(R.id.txtMsgReply)).getText().toString());
        // Opening the detail marks the enquiry read on the server; the wait ends when its isRead
        // flag becomes "Y".
        waitFor(() -> server.members.byNric(Seed.MEMBER_NRIC).enquiries.get(0).get("isRead").getAsString().equals("Y"));
    }

    @Test
    public void refusedEnquiriesAndReadsAreReported() throws Exception {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each refusal arrives through onFail as "failed: " plus the server's message; text of a
        // single space counts as missing.
        assertEquals("failed: Unknown question: 9", send(home, "101", "9", "Hello?"));
        assertEquals("failed: Missing enquiryMessageText.", send(home, "101", "1", " "));
        assertEquals("failed: No clinic with id 999.", send(home, "999", "1", "Hello?"));

        // an enquiry the service doesn't hold (deleted since the list was fetched): its message
        Intent open = new Intent(home, EnquiryDetailActivity.class).putExtra("obj",
                new sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryEntity("42", "101", "Q", "T", "", "", "", "N"));
        // The entity passed as "obj" has id 42, which the server doesn't hold, so the detail
        // screen shows the server's message in an alert.
        Robolectric.buildActivity(EnquiryDetailActivity.class, open).setup();
        assertEquals("No enquiry 42.", message(waitForAlert()));

        // no server answers: the sender is told
        server.stop();
        // With the server stopped no answer comes back, and the failure message is the app's
        // established_con_failed string.
        assertEquals("failed: " + home.getString(R.string.established_con_failed), send(home, "101", "1", "Hello?"));
    }
}
