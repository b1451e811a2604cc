package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the clinics' contact-tracing service (api.example/zalveLorServices/api/contactTracking/…):
 * the health questions asked before a visit (a small seed here), the declarations members submit,
 * and visitor registrations. A clinic keeps each as received ("declaration", "visitor").
 */
class ContactTracingApi {
    record Question(String id, String text, boolean mandatory, boolean selection) {
    }

    static final List<Question> QUESTIONS = List.of(
            new Question("1", "Do you have a fever, cough, sore throat or shortness of breath?", true, true),
            new Question("2", "Have you been in close contact with a confirmed case in the last 14 days?", true, true),
            new Question("3", "Which countries have you visited in the last 14 days?", false, false));

    private final Members members;
    private final Clinics clinics;

    ContactTracingApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        server.route("/zalveLorServices/api/contactTracking/getQuestion", this::questions);
        server.route("/zalveLorServices/api/contactTracking/submitContactTracking", this::declare);
        server.route("/zalveLorServices/api/contactTracking/submitVisitorRegistration", this::visit);
    }

    private StandInServer.Reply questions(StandInServer.Call call) {
        members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Question q : QUESTIONS) {
            JsonObject json = new JsonObject();
            json.addProperty("questionID", q.id);
            json.addProperty("question", q.text);
            json.addProperty("isMandatory", q.mandatory ? "Y" : "N");
            json.addProperty("isSelection", q.selection ? "Y" : "N");
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }

    /** The visitor's identity and the clinic of the visit: {"clinicID", "nric", "name", "mobileNo"}. */
    private JsonObject visitor(StandInServer.Call call) {
        members.byToken(call.token());
        JsonObject body = call.json();
        JsonObject visitor = new JsonObject();
        for (String key : new String[]{"clinicID", "nric", "name", "mobileNo"}) {
            visitor.addProperty(key, required(body, key));
        }
        return visitor;
    }

    private Clinics.Clinic clinic(JsonObject visitor) {
        try {
            return clinics.byId(Integer.parseInt(visitor.get("clinicID").getAsString()));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "The clinic id is not a number.");
        }
    }

    /** A visitor's identity and "answers":[{"questionID","answer"}]; a Y/N question takes "Y" or "N". */
    private StandInServer.Reply declare(StandInServer.Call call) {
        JsonObject declaration = visitor(call);
        Clinics.Clinic clinic = clinic(declaration);
        JsonObject body = call.json();
        if (!body.has("answers") || !body.get("answers").isJsonArray()) {
            throw new StandInServer.Refused(400, "Missing answers.");
        }
        JsonObject answers = new JsonObject();
        boolean atRisk = false;
        for (JsonElement element : body.getAsJsonArray("answers")) {
            String id = required(element.getAsJsonObject(), "questionID");
            Question question = QUESTIONS.stream().filter(q -> q.id.equals(id)).findFirst()
                    .orElseThrow(() -> new StandInServer.Refused(400, "Unknown question: " + id));
            String answer = StandInServer.text(element.getAsJsonObject(), "answer");
            if (question.selection && !answer.isEmpty() && !answer.matches("[YN]")) {
                throw new StandInServer.Refused(400, "Please answer Y or N: " + question.text);
            }
            if (!answer.isEmpty()) {
                answers.addProperty(id, answer);
                atRisk |= question.selection && answer.equals("Y");
            }
        }
        for (Question q : QUESTIONS) {
            if (q.mandatory && !answers.has(q.id)) {
                throw new StandInServer.Refused(400, "Please answer: " + q.text);
            }
        }
        declaration.add("answers", answers);
        clinic.receive("declaration", declaration);
        return StandInServer.Reply.message(atRisk
                ? "Thank you. Please tell the clinic's staff before you enter."
                : "Thank you. Your declaration has been received.");
    }

    private StandInServer.Reply visit(StandInServer.Call call) {
        JsonObject visitor = visitor(call);
        Clinics.Clinic clinic = clinic(visitor);
        clinic.receive("visitor", visitor);
        return StandInServer.Reply.message("Your visit to " + clinic.name + " is registered.");
    }
}
