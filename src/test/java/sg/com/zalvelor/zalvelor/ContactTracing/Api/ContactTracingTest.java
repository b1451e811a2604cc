package sg.com.zalvelor.zalvelor.ContactTracing.Api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.ContactTracing.Adapter.ContactTracingAdapter;
import sg.com.zalvelor.zalvelor.ContactTracing.Entities.ContactTraceQuestionData;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ContactTracingTest extends OnStandIn {

    private static String declare(String token, JSONObject body) {
        AtomicReference<String> answer = new AtomicReference<>();
        new VolleySubmitContactTracing(RuntimeEnvironment.getApplication()).SubmitContactTracingRequest(token, body,
                new VolleySubmitContactTracing.VolleyCallback() {
                    public void onSuccess(String status, String message) { answer.set(message); }
                    public void onFail(String code, String message) { answer.set("failed: " + message); }
                });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** The identity form's values (as typed over the member's details) and the clinic of the visit. */
    private static JSONObject visitor(ContactTracingAdapter form) throws Exception {
        return new JSONObject().put("clinicID", "101").put("nric", form.getNricText(0))
                .put("name", form.getNameText(0)).put("mobileNo", form.getMobilenoText(0));
    }

    private static JSONArray answers(String... idAndAnswer) throws Exception {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < idAndAnswer.length; i += 2) {
            answers.put(new JSONObject().put("questionID", idAndAnswer[i]).put("answer", idAndAnswer[i + 1]));
        }
        return answers;
    }

    @Test
    public void memberAnswersTheQuestionsDeclaresAndRegistersAVisit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        AtomicReference<ArrayList<ContactTraceQuestionData>> questions = new AtomicReference<>();
        new VolleyGetContactTracing(app).GetContactTracingRequest(token, new VolleyGetContactTracing.VolleyCallback() {
            public void onSuccess(String result, ArrayList<ContactTraceQuestionData> list) { questions.set(list); }
            public void onFail(String code, String message) { }
        });
        waitFor(() -> questions.get() != null);
        assertEquals(3, questions.get().size());
        assertEquals("Y", questions.get().get(0).getIsMandatory());

        ContactTracingAdapter form = new ContactTracingAdapter(app, questions.get(), "TAN AH KOW", Seed.MEMBER_NRIC, "91234567");
        ((EditText) form.getView(0, null, null).findViewById(R.id.editText_phoneno)).setText("98887777");
        JSONObject declaration = visitor(form).put("answers", answers("1", "N", "2", "N", "3", ""));
        assertEquals("Thank you. Your declaration has been received.", declare(token, declaration));
        assertEquals("98887777", server.clinics.byId(101).received("declaration").get(0).get("mobileNo").getAsString());

        AtomicReference<String> visit = new AtomicReference<>();
        new VolleySubmitVisitorReg(app).SubmitContactTracingRequest(token, visitor(form), new VolleySubmitVisitorReg.VolleyCallback() {
            public void onSuccess(String status, String message) { visit.set(message); }
            public void onFail(String code, String message) { visit.set("failed: " + message); }
        });
        waitFor(() -> visit.get() != null);
        assertEquals("Your visit to ZALVELOR MEDICAL CENTRE (ANG MO KIO) is registered.", visit.get());
    }

    @Test
    public void riskAnswersAreFlaggedAndIncompleteDeclarationsRefused() throws Exception {
        ContactTracingAdapter form = new ContactTracingAdapter(RuntimeEnvironment.getApplication(), null, "TAN AH KOW",
                Seed.MEMBER_NRIC, "91234567");
        form.getView(0, null, null);
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        assertEquals("Thank you. Please tell the clinic's staff before you enter.",
                declare(token, visitor(form).put("answers", answers("1", "Y", "2", "N"))));
        assertEquals("failed: Please answer: Have you been in close contact with a confirmed case in the last 14 days?",
                declare(token, visitor(form).put("answers", answers("1", "N"))));
        assertEquals("failed: Please answer Y or N: Do you have a fever, cough, sore throat or shortness of breath?",
                declare(token, visitor(form).put("answers", answers("1", "maybe", "2", "N"))));
        assertEquals("failed: Missing nric.", declare(token, visitor(form).put("nric", "").put("answers", answers())));
    }
}
