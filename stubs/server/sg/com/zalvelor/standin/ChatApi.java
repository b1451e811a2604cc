package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.offset;
import static sg.com.zalvelor.standin.StandInServer.required;
import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Stand-in for the clinic message service, served on both api.example and chat-api.example
 * (/ClinicMessageServices/api/clinicMessage/…): one chat thread per member and clinic, its
 * messages from the clinic or the member, each read by the other side or not yet, deleted by the
 * member who wrote it, or quoting an earlier one. The thread list with unread counts
 * (getClinicMessage), a thread's pages of 20 newest first (getClinicMessageByClinicMessageID), the
 * clinic's messages the member has not read yet (…AndBeforeRead), which of the member's messages
 * the clinic has read (getClinicMessageIsRead), send (addClinicMessage) and delete
 * (deleteClinicMessage). Reading a thread marks the clinic's messages read by the member. The
 * seed member S1234567D has a thread with clinic 101 of 30 messages, the last 3 from the clinic
 * unread. The clinic's side is the test hooks clinicSays and markReadByClinic.
 */
public class ChatApi {
    static final int PAGE = 20;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

    public static class Message {
        public final String id;
        public final boolean fromClinic;
        public final String text;
        final LocalDateTime at;
        public final Message replyTo;
        /** When the other side read it, or "". */
        public String readByClinic = "", readByMember = "";
        public String deleted = "";

        Message(String id, boolean fromClinic, String text, LocalDateTime at, Message replyTo) {
            this.id = id;
            this.fromClinic = fromClinic;
            this.text = text;
            this.at = at;
            this.replyTo = replyTo;
        }
    }

    public static class Thread {
        public final String id;
        final Members.Member member;
        final Clinics.Clinic clinic;
        /** Oldest first. */
        public final List<Message> messages = new ArrayList<>();

        Thread(String id, Members.Member member, Clinics.Clinic clinic) {
            this.id = id;
            this.member = member;
            this.clinic = clinic;
        }

        long unread() {
            return messages.stream().filter(m -> m.fromClinic && m.readByMember.isEmpty() && m.deleted.isEmpty()).count();
        }
    }

    private final Members members;
    private final Clinics clinics;
    private final List<Thread> threads = new ArrayList<>();
    private int lastMessageId;

    ChatApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        String path = "/ClinicMessageServices/api/clinicMessage/";
        server.route(path + "getClinicMessage", this::list);
        server.route(path + "getClinicMessageByClinicMessageID", this::page);
        server.route(path + "getClinicMessageByClinicMessageIDAndBeforeRead", this::beforeRead);
        server.route(path + "getClinicMessageIsRead", this::isRead);
        server.route(path + "addClinicMessage", this::add);
        server.route(path + "deleteClinicMessage", this::delete);
        seed();
    }

    /**
     * 30 messages, half-hourly, the clinic's and the member's by turns (the member's 10th quotes
     * the clinic's 9th), then 3 more from the clinic that the member has not read.
     */
    private void seed() {
        Thread thread = thread(members.byNric(Seed.MEMBER_NRIC), clinics.byId(101));
        LocalDateTime start = LocalDateTime.now().withNano(0).minusHours(16);
        for (int i = 1; i <= 30; i++) {
            boolean fromClinic = i % 2 == 1 || i > 27;
            Message replyTo = i == 10 ? thread.messages.get(8) : null;
            Message m = post(thread, fromClinic, "Message " + i + (fromClinic ? " from the clinic" : " from you"),
                    start.plusMinutes(30L * i), replyTo);
            if (i <= 27) {
                String read = date(m.at.plusMinutes(5));
                if (fromClinic) {
                    m.readByMember = read;
                } else {
                    m.readByClinic = read;
                }
            }
        }
    }

    /** Test hook: the clinic writes to the member (a thread is opened when there is none); gives the message's id. */
    public synchronized String clinicSays(String memberId, int clinicId, String text) {
        return clinicSays(memberId, clinicId, text, null);
    }

    /** Test hook: the clinic writes quoting the thread's message of that id. */
    public synchronized String clinicSays(String memberId, int clinicId, String text, String quotedId) {
        Thread thread = thread(members.byId(memberId), clinics.byId(clinicId));
        Message quoted = thread.messages.stream().filter(m -> m.id.equals(quotedId)).findFirst().orElse(null);
        return post(thread, true, text, LocalDateTime.now().withNano(0), quoted).id;
    }

    /** Test hook: the clinic reads what the member wrote. */
    public synchronized void markReadByClinic(String memberId, int clinicId) {
        String now = date(LocalDateTime.now());
        thread(members.byId(memberId), clinics.byId(clinicId)).messages.stream()
                .filter(m -> !m.fromClinic && m.readByClinic.isEmpty()).forEach(m -> m.readByClinic = now);
    }

    /** The member's thread with the clinic, opened when there is none. */
    public synchronized Thread thread(Members.Member member, Clinics.Clinic clinic) {
        return threads.stream().filter(t -> t.member == member && t.clinic == clinic).findFirst().orElseGet(() -> {
            Thread t = new Thread(String.format("CM%04d", threads.size() + 1), member, clinic);
            threads.add(t);
            return t;
        });
    }

    private Message post(Thread thread, boolean fromClinic, String text, LocalDateTime at, Message replyTo) {
        Message m = new Message(String.format("MSG%06d", ++lastMessageId), fromClinic, text, at, replyTo);
        thread.messages.add(m);
        return m;
    }

    private static String date(LocalDateTime at) {
        return at.format(DATE);
    }

    /** The member's thread with this id; another's or an unknown one is refused. */
    private Thread threadOf(Members.Member member, String id) {
        return threads.stream().filter(t -> t.member == member && t.id.equalsIgnoreCase(id)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No chat with the id " + id + "."));
    }

    /** The message with this id in one of the member's threads. */
    private Optional<Message> messageOf(Members.Member member, String id) {
        return threads.stream().filter(t -> t.member == member).flatMap(t -> t.messages.stream())
                .filter(m -> m.id.equalsIgnoreCase(id)).findFirst();
    }

    private static JsonObject json(Message m) {
        JsonObject o = new JsonObject();
        boolean gone = !m.deleted.isEmpty();
        o.addProperty("messageID", m.id);
        o.addProperty("messageFromCAS", m.fromClinic && !gone ? m.text : "");
        o.addProperty("messageFromEHA", !m.fromClinic && !gone ? m.text : "");
        o.addProperty("messageDateTime", date(m.at));
        o.addProperty("messageReadByCASDateTime", m.readByClinic);
        o.addProperty("messageReadByEHADateTime", m.readByMember);
        o.addProperty("messageDeletedDateTime", m.deleted);
        Message r = m.replyTo;
        o.addProperty("replyMessageID", r == null ? "" : r.id);
        o.addProperty("replyMessage", r == null || !r.deleted.isEmpty() ? "" : r.text);
        o.addProperty("replyFrom", r == null ? "" : (r.fromClinic ? "Clinic" : "You") + "\n");
        return o;
    }

    private synchronized StandInServer.Reply list(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        threads.stream().filter(t -> t.member == member && !t.messages.isEmpty())
                .sorted(Comparator.comparing((Thread t) -> t.messages.get(t.messages.size() - 1).at).reversed())
                .forEach(t -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("clinicMessageID", t.id);
                    o.addProperty("clinicID", String.valueOf(t.clinic.id));
                    o.addProperty("mobile", member.mobile);
                    o.addProperty("nric", member.self().nric);
                    o.addProperty("name", t.clinic.name);
                    o.addProperty("lastUpdatedDateTime", date(t.messages.get(t.messages.size() - 1).at));
                    o.addProperty("unReadMessageCount", String.valueOf(t.unread()));
                    data.add(o);
                });
        return StandInServer.Reply.ok(data);
    }

    /** 20 messages newest first from offset; the clinic's messages are then read by the member. */
    private synchronized StandInServer.Reply page(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Thread thread = threadOf(member, required(body, "clinicMessageID"));
        int offset = offset(body);
        JsonArray data = new JsonArray();
        for (int i = thread.messages.size() - 1 - offset; i >= 0 && data.size() < PAGE; i--) {
            data.add(json(thread.messages.get(i)));
        }
        readAll(thread);
        return StandInServer.Reply.ok(data);
    }

    /** The clinic's messages the member has not read yet, oldest first; now read. */
    private synchronized StandInServer.Reply beforeRead(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        Thread thread = threadOf(member, required(call.json(), "clinicMessageID"));
        JsonArray data = new JsonArray();
        thread.messages.stream().filter(m -> m.fromClinic && m.readByMember.isEmpty()).forEach(m -> data.add(json(m)));
        readAll(thread);
        return StandInServer.Reply.ok(data);
    }

    private static void readAll(Thread thread) {
        String now = date(LocalDateTime.now());
        thread.messages.stream().filter(m -> m.fromClinic && m.readByMember.isEmpty()).forEach(m -> m.readByMember = now);
    }

    /** isRead "Y" for the member's messages the clinic has read, "N" for the rest. */
    private synchronized StandInServer.Reply isRead(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!body.has("messageIDList") || !body.get("messageIDList").isJsonArray()) {
            throw new StandInServer.Refused(400, "Missing messageIDList.");
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("messageIDList")) {
            Message m = messageOf(member, id.getAsString())
                    .orElseThrow(() -> new StandInServer.Refused(404, "No message with the id " + id.getAsString() + "."));
            JsonObject o = new JsonObject();
            o.addProperty("messageID", m.id);
            o.addProperty("isRead", !m.fromClinic && !m.readByClinic.isEmpty() ? "Y" : "N");
            data.add(o);
        }
        return StandInServer.Reply.ok(data);
    }

    private synchronized StandInServer.Reply add(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Thread thread = threadOf(member, required(body, "clinicMessageID"));
        String text = required(body, "message");
        String replyId = body.has("replyMessageID") ? text(body, "replyMessageID") : "";
        Message replyTo = null;
        if (!replyId.isEmpty()) {
            replyTo = thread.messages.stream().filter(m -> m.id.equalsIgnoreCase(replyId) && m.deleted.isEmpty()).findFirst()
                    .orElseThrow(() -> new StandInServer.Refused(404, "No message with the id " + replyId + " to reply to."));
        }
        post(thread, false, text, LocalDateTime.now().withNano(0), replyTo);
        return StandInServer.Reply.message("Your message is sent.");
    }

    /** Only the member's own messages, once. */
    private synchronized StandInServer.Reply delete(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        String id = required(call.json(), "messageID");
        Message m = messageOf(member, id).orElseThrow(() -> new StandInServer.Refused(404, "No message with the id " + id + "."));
        if (m.fromClinic) {
            throw new StandInServer.Refused(403, "You can only delete your own messages.");
        }
        if (!m.deleted.isEmpty()) {
            throw new StandInServer.Refused(409, "This message is already deleted.");
        }
        m.deleted = date(LocalDateTime.now());
        return StandInServer.Reply.message("Your message is deleted.");
    }
}
