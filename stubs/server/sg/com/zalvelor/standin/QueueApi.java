package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;
import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the queue service (queue-server.example/QueueServices/api/queue/…): a patient of
 * the member joins a clinic's queue and gets the clinic's next number of the day; the member
 * lists their requests with the number each clinic is serving, cancels one, and gets the room of
 * a tele-consult the clinic called. The clinic's side, calling the next number, is
 * {@link #callNext}.
 */
public class QueueApi {
    /** Status codes as the app reads them: waiting (200, 300, 301) or closed (any other). */
    static final int ACCEPTED = 300, CALLED = 301, COMPLETED = 302, CANCELLED = 401;

    private final Members members;
    private final Clinics clinics;
    private final TeleConsults teleConsults;
    /** Every request, oldest first; each is also in its member's queues. */
    private final List<JsonObject> all = new ArrayList<>();
    /** Per clinic and day: the last number given, and the number being served. */
    private final Map<String, AtomicInteger> given = new ConcurrentHashMap<>();
    private final Map<String, Integer> serving = new ConcurrentHashMap<>();
    private final AtomicInteger nextRequest = new AtomicInteger(7001);

    QueueApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        this.teleConsults = server.teleConsults;
        server.route("/QueueServices/api/queue/insertQueue", this::insert);
        server.route("/QueueServices/api/queue/getQueueView", this::list);
        server.route("/QueueServices/api/queue/cancelQueue", this::cancel);
        server.route("/QueueServices/api/queue/getQueueTeleMed", this::teleMed);
    }

    /** A clinic's queue of one day ("yyyy-MM-dd"). */
    private static String key(int clinicId, String day) {
        return clinicId + "@" + day;
    }

    static boolean waiting(JsonObject request) {
        int code = request.get("statusCode").getAsInt();
        return code == ACCEPTED || code == CALLED;
    }

    private static void status(JsonObject request, String status, int code) {
        request.addProperty("status", status);
        request.addProperty("statusCode", code);
    }

    private synchronized StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "ClinicId"));
        if (!clinic.queueEnabled) {
            throw new StandInServer.Refused(400, clinic.name + " does not take queue requests.");
        }
        Members.Profile patient = member.profile(required(body, "Nric"));
        String today = LocalDate.now().toString();
        if (member.queues.stream().anyMatch(q -> waiting(q) && q.get("clinicID").getAsInt() == clinic.id
                && q.get("patientNRIC").getAsString().equalsIgnoreCase(patient.nric) && q.get("day").getAsString().equals(today))) {
            throw new StandInServer.Refused(409, patient.name + " is already in the queue of " + clinic.name + ".");
        }
        int number = given.computeIfAbsent(key(clinic.id, today), k -> new AtomicInteger()).incrementAndGet();
        JsonObject request = new JsonObject();
        request.addProperty("requestID", "Q" + nextRequest.getAndIncrement());
        request.addProperty("day", today);
        request.addProperty("clinicID", clinic.id);
        request.addProperty("clinicName", clinic.name);
        request.addProperty("patientName", patient.name);
        request.addProperty("patientNRIC", patient.nric);
        request.addProperty("patientNRICType", patient.nricType);
        request.addProperty("patientDOB", patient.dob);
        request.addProperty("patientSex", patient.gender == 1 ? "M" : "F");
        request.addProperty("mobileNo", member.mobile);
        request.addProperty("queueNo", String.valueOf(number));
        request.addProperty("requestDateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.ENGLISH)));
        request.addProperty("message", "Please be at the clinic when your number is called.");
        request.addProperty("rejectReason", "");
        request.addProperty("doctor", "");
        request.addProperty("teleMedicine", clinic.telemed && "Y".equalsIgnoreCase(text(body, "telemedicine")) ? "Y" : "");
        status(request, "Accepted", ACCEPTED);
        member.queues.add(request);
        all.add(request);
        JsonObject data = new JsonObject();
        data.addProperty("requestID", request.get("requestID").getAsString());
        data.addProperty("queueNo", String.valueOf(number));
        data.addProperty("Message", patient.name + " is number " + number + " in the queue of " + clinic.name + ".");
        return StandInServer.Reply.ok(data);
    }

    /** The member's requests, newest first, each with the number its clinic is serving that day. */
    private synchronized StandInServer.Reply list(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray list = new JsonArray();
        for (int i = member.queues.size() - 1; i >= 0; i--) {
            JsonObject request = member.queues.get(i).deepCopy();
            Integer served = serving.get(key(request.get("clinicID").getAsInt(), request.get("day").getAsString()));
            if (served == null) {
                request.add("currentQueue", JsonNull.INSTANCE);
            } else {
                request.addProperty("currentQueue", String.valueOf(served));
            }
            list.add(request);
        }
        JsonObject data = new JsonObject();
        data.add("queueList", list);
        return StandInServer.Reply.ok(data);
    }

    /** The clinic comes from the encrypted ClinicId header; only a waiting request can be cancelled. */
    private synchronized StandInServer.Reply cancel(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        Clinics.Clinic clinic = clinics.byEncryptedId(call.headers.getOrDefault("clinicid", ""));
        String requestId = required(call.json(), "RequestId");
        JsonObject request = member.queues.stream().filter(q -> q.get("requestID").getAsString().equals(requestId)
                        && q.get("clinicID").getAsInt() == clinic.id).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No queue request " + requestId + " at " + clinic.name + "."));
        if (!waiting(request)) {
            throw new StandInServer.Refused(400, "This queue request is already " + request.get("status").getAsString().toLowerCase() + ".");
        }
        status(request, "Cancelled", CANCELLED);
        request.addProperty("rejectReason", "Cancelled by the patient");
        return StandInServer.Reply.message("The queue request has been cancelled.");
    }

    /** The room of the member's patient's tele-consult that the clinic has called. */
    private synchronized StandInServer.Reply teleMed(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        int clinicId = Integer.parseInt(required(body, "clinicID"));
        String nric = required(body, "nric");
        JsonObject request = member.queues.stream().filter(q -> q.get("clinicID").getAsInt() == clinicId
                        && q.get("patientNRIC").getAsString().equalsIgnoreCase(nric) && "Y".equals(q.get("teleMedicine").getAsString())
                        && q.get("statusCode").getAsInt() == CALLED).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(400, "The clinic has not called " + nric + " for a tele-consult."));
        if (!request.has("teleMedicineRoomID")) {
            TeleConsults.Room room = teleConsults.open(request.get("clinicName").getAsString(), request.get("doctor").getAsString());
            request.addProperty("teleMedicineID", room.teleMedicineID);
            request.addProperty("teleMedicineRoomID", room.roomID);
        }
        JsonObject data = new JsonObject();
        data.addProperty("teleMedicineID", request.get("teleMedicineID").getAsString());
        data.addProperty("teleMedicineRoomID", request.get("teleMedicineRoomID").getAsString());
        return StandInServer.Reply.ok(data);
    }

    /** The doctor's side: today's waiting tele-consult requests of a clinic, by number. */
    public synchronized List<JsonObject> teleConsultsWaiting(int clinicId) {
        String today = LocalDate.now().toString();
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject request : all) {
            if (request.get("clinicID").getAsInt() == clinicId && today.equals(request.get("day").getAsString())
                    && "Y".equals(request.get("teleMedicine").getAsString()) && waiting(request)) {
                waiting.add(request);
            }
        }
        waiting.sort(Comparator.comparingInt(r -> r.get("queueNo").getAsInt()));
        return waiting;
    }

    /**
     * The doctor's side: the doctor rings a patient waiting for a tele-consult at the clinic, in a
     * room of the doctor's; the request is called, and the member's app finds the room by it.
     */
    public synchronized TeleConsults.Room ring(int clinicId, String nric, String doctor, String roomID) {
        JsonObject request = teleConsultsWaiting(clinicId).stream()
                .filter(r -> r.get("patientNRIC").getAsString().equalsIgnoreCase(nric)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, nric + " is not waiting for a tele-consult here."));
        TeleConsults.Room room = teleConsults.open(roomID, request.get("clinicName").getAsString(), doctor);
        status(request, "Called", CALLED);
        request.addProperty("doctor", doctor);
        request.addProperty("teleMedicineID", room.teleMedicineID);
        request.addProperty("teleMedicineRoomID", room.roomID);
        serving.put(key(clinicId, request.get("day").getAsString()), request.get("queueNo").getAsInt());
        return room;
    }

    /** The doctor's side: the doctor hung up the tele-consult; its request is completed. */
    public synchronized void hungUp(String teleMedicineID) {
        all.stream().filter(r -> r.has("teleMedicineID") && r.get("teleMedicineID").getAsString().equals(teleMedicineID))
                .forEach(r -> status(r, "Completed", COMPLETED));
    }

    /**
     * The clinic's side: the doctor calls the next waiting number of the day; the request called
     * before is completed. Returns the number called, or 0 when no one is waiting.
     */
    public synchronized int callNext(int clinicId, String doctor) {
        String today = LocalDate.now().toString();
        int served = serving.getOrDefault(key(clinicId, today), 0);
        JsonObject next = null;
        for (JsonObject request : all) {
            if (request.get("clinicID").getAsInt() != clinicId || !today.equals(request.get("day").getAsString())) {
                continue;
            }
            int number = request.get("queueNo").getAsInt();
            if (number == served && request.get("statusCode").getAsInt() == CALLED) {
                status(request, "Completed", COMPLETED);
            } else if (number > served && waiting(request) && (next == null || number < next.get("queueNo").getAsInt())) {
                next = request;
            }
        }
        if (next == null) {
            return 0;
        }
        status(next, "Called", CALLED);
        next.addProperty("doctor", doctor);
        serving.put(key(clinicId, today), next.get("queueNo").getAsInt());
        return next.get("queueNo").getAsInt();
    }
}
