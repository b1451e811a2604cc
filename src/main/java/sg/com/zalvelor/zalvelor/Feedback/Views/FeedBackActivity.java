/*
 * Collects a member's feedback on one transaction. onCreate fetches the questions with the saved
 * access token and adds a row per question, filling the parallel lists questions and rows. Submit
 * reads those rows back into a JSON body and posts it. A server result of "OK" shows the message
 * and then returns home; any other result, or a failure, shows the message and keeps the screen
 * open. Both network steps check for a connection first and, without one, show a dialog and stop.
 */
package sg.com.zalvelor.zalvelor.Feedback.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.Feedback.Api.VolleyGetFeedBack;
import sg.com.zalvelor.zalvelor.Feedback.Api.VolleySubmitFeedBack;
import sg.com.zalvelor.zalvelor.Feedback.Entities.FeedBackQuestionData;
import sg.com.zalvelor.zalvelor.Forum.View.activity.base.BaseActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * Feedback on a paid payment (PaymentWebActivity starts it with "transID"): the server's questions,
 * a rating bar for a rating question and a text field for the others; Submit sends the answers
 * by question id and, once the server keeps them, returns to the home screen.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Set in onCreate; token() reads it, so nothing may call token() before onCreate has run.
     */
    SharedPreferences pref = null;
    Context _mcontext;
    /**
     * getStringExtra gives null when "transID" is missing, and JSONObject.put with a null value
     * leaves transactionID out of the body.
     */
    String transID = "";
    LinearLayout ll_feedback_questions;
    Button button_submit_feedback;
    ImageButton toolbar_imgback_button;
    /** The questions shown, and the row of each at the same position. */
    ArrayList<FeedBackQuestionData> questions = new ArrayList<>();
    /**
     * rows.get(i) is the view for questions.get(i); feedbackBody relies on both lists growing
     * together.
     */
    ArrayList<View> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        _mcontext = this;
        pref = getSharedPreferences(getString(R.string.preference_name), MODE_PRIVATE);
        transID = getIntent().getStringExtra("transID");
        ll_feedback_questions = findViewById(R.id.ll_feedback_questions);
        button_submit_feedback = findViewById(R.id.button_submit_feedback);
        toolbar_imgback_button = findViewById(R.id.toolbar_imgbackbutton);
        ((TextView) findViewById(R.id.main_toolbar_title)).setText(R.string.feedback_title);
        toolbar_imgback_button.setOnClickListener(v -> finish());
        button_submit_feedback.setOnClickListener(v -> submitFeedback());
        // Runs once from onCreate; without a connection the dialog shows and the question list
        // stays empty until the screen is opened again.
        loadQuestions();
    }

    private String token() {
        // Gives an empty string when no token is saved, and that empty value is still sent.
        return pref.getString(getString(R.string.pref_login_Access_token), "");
    }

    private void loadQuestions() {
        if (!Util.hasInternetConnection(_mcontext)) {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        new VolleyGetFeedBack(_mcontext).GetFeedBackRequest(token(), new VolleyGetFeedBack.VolleyCallback() {
            @Override
            public void onSuccess(String result, ArrayList<FeedBackQuestionData> questionlist) {
                // Appends to the existing rows, so another call would show each question twice.
                showQuestions(questionlist);
            }

            @Override
            public void onFail(String status, String message) {
                // Shows the server's message as given; no rows are added.
                Util.showAlertDialog(_mcontext, getString(R.string.feedback_title), message);
            }
        });
    }

    private void showQuestions(ArrayList<FeedBackQuestionData> questionlist) {
        LayoutInflater inflater = LayoutInflater.from(_mcontext);
        for (FeedBackQuestionData question : questionlist) {
            // Inflated with the container only for its layout params and added by hand below.
            View row = inflater.inflate(R.layout.row_feedback_question, ll_feedback_questions, false);
            ((TextView) row.findViewById(R.id.tv_feedback_question)).setText("Y".equalsIgnoreCase(question.getIsMandatory())
                    ? getString(R.string.feedback_mandatory_question, question.getQuestion()) : question.getQuestion());
            // The same "Y" test picks the input here and the value read in feedbackBody, so a
            // question always shows one input and is read from that same input.
            boolean rating = "Y".equalsIgnoreCase(question.getIsRating());
            row.findViewById(R.id.rb_feedback_rating).setVisibility(rating ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.et_feedback_answer).setVisibility(rating ? View.GONE : View.VISIBLE);
            ll_feedback_questions.addView(row);
            // Both lists are added to in the same pass, keeping question i and row i at the same
            // index.
            questions.add(question);
            rows.add(row);
        }
    }

    /** {"transactionID", "answers":[{"questionID","answer"}…]}: the questions answered, a rating as 1-5. */
    private JSONObject feedbackBody() throws JSONException {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < questions.size(); i++) {
            // Rounds the bar's value, so 3.5 stars sends "4" and 4.4 sends "4"; the bar is read
            // for every row but only used for rating questions.
            int stars = Math.round(((RatingBar) rows.get(i).findViewById(R.id.rb_feedback_rating)).getRating());
            // A rating of zero stars becomes "", the same as a text answer that is blank after
            // trimming.
            String answer = "Y".equalsIgnoreCase(questions.get(i).getIsRating()) ? (stars > 0 ? String.valueOf(stars) : "")
                    : ((EditText) rows.get(i).findViewById(R.id.et_feedback_answer)).getText().toString().trim();
            // Questions with no answer, mandatory ones included, are left out of the array rather
            // than sent empty.
            if (!answer.isEmpty()) {
                answers.put(new JSONObject().put("questionID", questions.get(i).getQuestionID()).put("answer", answer));
            }
        }
        // An empty answers array is still sent when nothing was answered.
        return new JSONObject().put("transactionID", transID).put("answers", answers);
    }

    private void submitFeedback() {
        if (!Util.hasInternetConnection(_mcontext)) {
            Util.showInternetRequiredDialog(_mcontext, getString(R.string.title_internet_require), getString(R.string.msg_no_internet_connection_setup));
            return;
        }
        try {
            // The body is built before the request is made, so a JSONException below means nothing
            // is sent.
            new VolleySubmitFeedBack(_mcontext).SubmitFeedbackRequest(token(), feedbackBody(), new VolleySubmitFeedBack.VolleyCallback() {
                @Override
                public void onSuccess(String result, String message) {
                    // The check ignores case, so "ok" also counts as success.
                    if (result.equalsIgnoreCase("OK")) {
                        // OK goes back to the home screen and closes this one.
                        Util.showAlertDialog(_mcontext, getString(R.string.feedback_title), message, "home");
                    } else {
                        // Stays on the screen with its answers kept, so the member can submit
                        // again.
                        Util.showAlertDialog(_mcontext, getString(R.string.feedback_title), message);
                    }
                }

                @Override
                public void onFail(String status, String message) {
                    Util.showAlertDialog(_mcontext, getString(R.string.feedback_title), message);
                }
            });
        } catch (JSONException e) {
            // Only logged; the member sees no message.
            e.printStackTrace();
        }
    }
}
