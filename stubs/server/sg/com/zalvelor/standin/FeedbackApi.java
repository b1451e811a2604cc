package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the portal's feedback service (portal.example/Services/api/feedback/…): the
 * questions a member answers after a payment (a small seed here) and the answers they give, kept
 * on the member by payment transaction, once per transaction.
 */
class FeedbackApi {
    record Question(String id, String text, boolean mandatory, boolean rating) {
    }

    static final List<Question> QUESTIONS = List.of(
            new Question("1", "How would you rate your visit overall?", true, true),
            new Question("2", "How easy was it to pay in the app?", false, true),
            new Question("3", "What could we do better?", false, false));

    private final Members members;

    FeedbackApi(StandInServer server) {
        this.members = server.members;
        server.route("/Services/api/feedback/getQuestion", this::questions);
        server.route("/Services/api/feedback/submitFeedback", this::submit);
    }

    private static String flag(boolean value) {
        return value ? "Y" : "N";
    }

    private StandInServer.Reply questions(StandInServer.Call call) {
        members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Question q : QUESTIONS) {
            JsonObject json = new JsonObject();
            json.addProperty("questionID", q.id);
            json.addProperty("question", q.text);
            json.addProperty("isMandatory", flag(q.mandatory));
            json.addProperty("isSelection", "N");
            json.addProperty("isRating", flag(q.rating));
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }

    /** {"transactionID", "answers":[{"questionID","answer"}…]} from a logged-in member. */
    private StandInServer.Reply submit(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String transactionId = required(body, "transactionID");
        if (!body.has("answers") || !body.get("answers").isJsonArray()) {
            throw new StandInServer.Refused(400, "Missing answers.");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement element : body.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            String id = required(answer, "questionID");
            Question question = QUESTIONS.stream().filter(q -> q.id.equals(id)).findFirst()
                    .orElseThrow(() -> new StandInServer.Refused(400, "Unknown question: " + id));
            String value = StandInServer.text(answer, "answer");
            if (question.rating && !value.matches("[1-5]")) {
                throw new StandInServer.Refused(400, "A rating is from 1 to 5: " + value);
            }
            if (!value.isEmpty()) {
                answers.addProperty(id, value);
            }
        }
        for (Question q : QUESTIONS) {
            if (q.mandatory && !answers.has(q.id)) {
                throw new StandInServer.Refused(400, "Please answer: " + q.text);
            }
        }
        synchronized (member.feedback) {
            if (member.feedback.stream().anyMatch(f -> f.get("transactionID").getAsString().equals(transactionId))) {
                throw new StandInServer.Refused(409, "You have already given feedback on this payment.");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("transactionID", transactionId);
            feedback.add("answers", answers);
            member.feedback.add(feedback);
        }
        return StandInServer.Reply.message("Thank you for your feedback.");
    }
}
