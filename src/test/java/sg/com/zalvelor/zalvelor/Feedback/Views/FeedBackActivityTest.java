/*
 * Drives the feedback screen the way the payment page opens it and checks what the server keeps
 * and which alerts appear. Each test logs in and starts the screen with a transaction ID. It waits
 * until the third question row exists, then fills in ratings and text before tapping submit. The
 * first test follows a successful submission through to the home screen. The second covers a
 * missing mandatory answer, a corrected retry, and a refused second submission for the same
 * transaction.
 */
package sg.com.zalvelor.zalvelor.Feedback.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends OnStandIn {

    /** The screen as the payment page starts it, once the questions are shown. */
    private static FeedBackActivity start(String transId) {
        // The extras mark the caller as the payment page and name the transaction the answers are
        // sent for. The second test reuses "T5002" to submit twice for one payment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("from", "payweb").putExtra("transID", transId);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        // Questions are added after setup, so the helper polls until row index 2, the third
        // question, exists. Rating rows before then would hit a null child.
        waitFor(() -> question(activity, 2) != null);
        return activity;
    }

    private static View question(FeedBackActivity activity, int i) {
        // Rows are the direct children of the questions layout in display order, so index 0 is the
        // first question. getChildAt returns null for an index not yet added.
        return ((LinearLayout) activity.findViewById(R.id.ll_feedback_questions)).getChildAt(i);
    }

    private static void rate(FeedBackActivity activity, int i, int stars) {
        ((RatingBar) question(activity, i).findViewById(R.id.rb_feedback_rating)).setRating(stars);
    }

    @Test
    public void answersAreKeptAndTheAppGoesHome() {
        logInAsMember();
        FeedBackActivity activity = start("T5001");
        rate(activity, 0, 4);
        rate(activity, 1, 5);
        ((EditText) question(activity, 2).findViewById(R.id.et_feedback_answer)).setText("Shorter wait, please");
        tap(activity.findViewById(R.id.button_submit_feedback));

        assertEquals("Thank you for your feedback.", message(waitForAlert()));
        JsonObject kept = server.members.byNric(Seed.MEMBER_NRIC).feedback.get(0);
        assertEquals("T5001", kept.get("transactionID").getAsString());
        // Answers are keyed by question number counting from "1", so rows 0, 1 and 2 map to "1",
        // "2" and "3". Ratings are kept as strings, so 4 stars becomes "4".
        assertEquals("{\"1\":\"4\",\"2\":\"5\",\"3\":\"Shorter wait, please\"}", kept.get("answers").toString());
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click posts work to the main looper. Idling runs it so the home intent has
        // been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("from"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingMandatoryAnswerAndSecondFeedbackShowTheServersMessage() {
        logInAsMember();
        FeedBackActivity activity = start("T5002");
        rate(activity, 1, 3);
        tap(activity.findViewById(R.id.button_submit_feedback));
        // Only the second question is rated, so the server's message names the unanswered first
        // question.
        assertEquals("Please answer: How would you rate your visit overall?", message(waitForAlert()));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        rate(activity, 0, 2);
        tap(activity.findViewById(R.id.button_submit_feedback));
        assertEquals("Thank you for your feedback.", message(waitForAlert()));
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A fresh screen is opened for the same transaction ID. The feedback list still holding
        // one entry shows that the repeat was turned away and not stored.
        FeedBackActivity again = start("T5002");
        rate(again, 0, 5);
        tap(again.findViewById(R.id.button_submit_feedback));
        assertEquals("You have already given feedback on this payment.", message(waitForAlert()));
        assertEquals(1, server.members.byNric(Seed.MEMBER_NRIC).feedback.size());
    }
}
