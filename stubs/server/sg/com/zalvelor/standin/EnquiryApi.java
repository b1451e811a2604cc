package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the clinics' enquiry service (enquiry-api.example/EnquiryServices/api/enquiry/…):
 * the preset questions a member picks from (a small seed here), the enquiries a member sends to a
 * clinic, the clinic's reply (given by a test through {@link #reply}), and whether the member has
 * read that reply. An enquiry's "isRead" is "N" while a reply waits unread, "Y" otherwise.
 */
public class EnquiryApi {
    static final List<String[]> QUESTIONS = List.of(
            new String[]{"1", "When is the clinic open?"},
            new String[]{"2", "Do I need an appointment?"},
            new String[]{"3", "Other question"});
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);

    private final Members members;
    private final Clinics clinics;
    private int nextId = 1;

    EnquiryApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        server.route("/EnquiryServices/api/enquiry/getEnquiryMessage", this::questions);
        server.route("/EnquiryServices/api/enquiry/insertEnquiry", this::insert);
        server.route("/EnquiryServices/api/enquiry/getEnquiry", this::list);
        server.route("/EnquiryServices/api/enquiry/updateEnquiryIsRead", this::markRead);
    }

    private StandInServer.Reply questions(StandInServer.Call call) {
        members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (String[] question : QUESTIONS) {
            JsonObject json = new JsonObject();
            json.addProperty("enquiryMessageID", question[0]);
            json.addProperty("message", question[1]);
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }

    /** {"clinicID", "enquiryMessageID" (a preset question), "enquiryMessageText"}: the new enquiry's id is its Code. */
    private StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic;
        try {
            clinic = clinics.byId(Integer.parseInt(required(body, "clinicID")));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "The clinic id is not a number.");
        }
        String questionId = required(body, "enquiryMessageID");
        String question = QUESTIONS.stream().filter(q -> q[0].equals(questionId)).map(q -> q[1]).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(400, "Unknown question: " + questionId));
        String text = required(body, "enquiryMessageText");
        JsonObject enquiry = new JsonObject();
        synchronized (this) {
            enquiry.addProperty("enquiryID", String.valueOf(nextId++));
        }
        enquiry.addProperty("clinicID", String.valueOf(clinic.id));
        enquiry.addProperty("enquiryMessage", question);
        enquiry.addProperty("enquiryMessageText", text);
        enquiry.addProperty("enquiryDate", LocalDateTime.now().format(STAMP));
        enquiry.addProperty("messageReply", "");
        enquiry.addProperty("messageReplyDate", "");
        enquiry.addProperty("isRead", "Y");
        synchronized (member.enquiries) {
            member.enquiries.add(enquiry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Code", enquiry.get("enquiryID").getAsString());
        data.addProperty("Message", "Your enquiry has been sent to " + clinic.name + ".");
        return StandInServer.Reply.ok(data);
    }

    /** The member's enquiries, newest first. */
    private StandInServer.Reply list(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        synchronized (member.enquiries) {
            for (int i = member.enquiries.size() - 1; i >= 0; i--) {
                data.add(member.enquiries.get(i).deepCopy());
            }
        }
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply markRead(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        enquiry(member, required(call.json(), "enquiryID")).addProperty("isRead", "Y");
        JsonObject data = new JsonObject();
        data.addProperty("Code", "OK");
        data.addProperty("Message", "");
        return StandInServer.Reply.ok(data);
    }

    private static JsonObject enquiry(Members.Member member, String id) {
        synchronized (member.enquiries) {
            return member.enquiries.stream().filter(e -> e.get("enquiryID").getAsString().equals(id)).findFirst()
                    .orElseThrow(() -> new StandInServer.Refused(404, "No enquiry " + id + "."));
        }
    }

    /** The clinic's reply to a member's enquiry; it waits unread until the member opens it. */
    public void reply(String nric, String enquiryId, String reply) {
        JsonObject enquiry = enquiry(members.byNric(nric), enquiryId);
        enquiry.addProperty("messageReply", reply);
        enquiry.addProperty("messageReplyDate", LocalDateTime.now().format(STAMP));
        enquiry.addProperty("isRead", "N");
    }
}
