package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the doctor-side (eDoc-Assist) services: the clinic system's QR-code login
 * (/mCAS/api/QRCodeLogin/…) and the doctor's tele-consult calls (/ZalveLorServices/api/teleConsult/…).
 * The app asks for a QR code; the clinic system, where a doctor of {@link Seed#DOCTORS} is signed
 * in, confirms it ({@link #scan}); the app then gets that login. The doctor lists the patients
 * waiting for a tele-consult at the clinic, rings one in a room (the member's app finds the room
 * through its queue request), and hangs up; the member accepts the call with their token.
 */
public class EdocApi {
    private final StandInServer server;
    /** Issued QR codes: the doctor's login ID once the clinic system confirmed it, else "". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    EdocApi(StandInServer server) {
        this.server = server;
        String login = "/mCAS/api/QRCodeLogin/", consult = "/ZalveLorServices/api/teleConsult/";
        server.route(login + "getQRCode", this::qrCode);
        server.route(login + "getLoginData", this::login);
        server.route(login + "getLoginDataDetail", this::loginDetail);
        server.route(consult + "getQueue", this::queue);
        server.route(consult + "sendPushNotificationAndroid", this::ring);
        server.route(consult + "hangUpCall", this::hangUp);
        server.route(consult + "acceptCall", this::accept);
    }

    /** The clinic system's side: a doctor signed in there confirms a QR code the app shows. */
    public void scan(String qrCode, String loginID) {
        if (!codes.containsKey(qrCode) || !Seed.DOCTORS.containsKey(loginID)) {
            throw new IllegalArgumentException("No QR code " + qrCode + " or doctor " + loginID);
        }
        codes.put(qrCode, loginID);
    }

    private static String[] doctor(String loginID) {
        String[] doctor = Seed.DOCTORS.get(loginID);
        if (doctor == null) {
            throw new StandInServer.Refused(404, "No doctor " + loginID + ".");
        }
        return doctor;
    }

    /** A doctor of this clinic (HE code) and clinic group; a null group is not checked. */
    private static String[] doctor(String loginID, String clinic, String clinicGroup) {
        String[] doctor = doctor(loginID);
        if (!doctor[2].equalsIgnoreCase(clinic) || (clinicGroup != null && !doctor[1].equalsIgnoreCase(clinicGroup))) {
            throw new StandInServer.Refused(403, loginID + " is not a doctor of " + clinic + ".");
        }
        return doctor;
    }

    private StandInServer.Reply qrCode(StandInServer.Call call) {
        String code = UUID.randomUUID().toString();
        codes.put(code, "");
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", code);
        return StandInServer.Reply.ok(data);
    }

    /** {"qrCode"}: the login that confirmed it; a code serves one login. */
    private StandInServer.Reply login(StandInServer.Call call) {
        String code = required(call.json(), "qrCode");
        String loginID = codes.get(code);
        if (loginID == null) {
            throw new StandInServer.Refused(404, "This QR code is not valid.");
        }
        if (loginID.isEmpty()) {
            throw new StandInServer.Refused(409, "The QR code has not been scanned yet.");
        }
        codes.remove(code);
        String[] doctor = doctor(loginID);
        JsonObject data = new JsonObject();
        data.addProperty("loginID", loginID);
        data.addProperty("password", doctor[0]);
        data.addProperty("clinicGroup", doctor[1]);
        data.addProperty("clinic", doctor[2]);
        data.addProperty("isAdmin", doctor[3]);
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply loginDetail(StandInServer.Call call) {
        JsonObject body = call.json();
        String[] doctor = doctor(required(body, "loginID"), required(body, "clinic"), required(body, "clinicGroup"));
        JsonObject data = new JsonObject();
        data.addProperty("doctorName", doctor[4]);
        data.addProperty("doctorSMC", doctor[5]);
        data.addProperty("clinicName", server.clinics.byHeCode(doctor[2]).name);
        return StandInServer.Reply.ok(data);
    }

    /** {"drID", "clinic", "clinicGroup"}: today's patients waiting for a tele-consult there. */
    private StandInServer.Reply queue(StandInServer.Call call) {
        JsonObject body = call.json();
        String[] doctor = doctor(required(body, "drID"), required(body, "clinic"), required(body, "clinicGroup"));
        JsonArray list = new JsonArray();
        for (JsonObject request : server.queues.teleConsultsWaiting(server.clinics.byHeCode(doctor[2]).id)) {
            LocalDate born = LocalDate.parse(request.get("patientDOB").getAsString(),
                    DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
            JsonObject patient = new JsonObject();
            patient.addProperty("queueNo", request.get("queueNo").getAsString());
            patient.addProperty("name", request.get("patientName").getAsString());
            patient.addProperty("nric", request.get("patientNRIC").getAsString());
            patient.addProperty("pcno", request.get("requestID").getAsString());
            patient.addProperty("sex", request.get("patientSex").getAsString());
            patient.addProperty("age", String.valueOf(Period.between(born, LocalDate.now()).getYears()));
            patient.addProperty("mobileNo", request.get("mobileNo").getAsString());
            list.add(patient);
        }
        return StandInServer.Reply.ok(list);
    }

    /** The doctor rings a waiting patient in the doctor's room; the push to the phone is the device's part. */
    private StandInServer.Reply ring(StandInServer.Call call) {
        JsonObject body = call.json();
        String clinic = required(body, "clinicBranchCode");
        String[] doctor = doctor(required(body, "doctorLoginID"), clinic, null);
        TeleConsults.Room room = server.queues.ring(server.clinics.byHeCode(clinic).id, required(body, "patientNRIC"),
                doctor[4], required(body, "roomID"));
        JsonObject data = new JsonObject();
        data.addProperty("teleMedicineID", room.teleMedicineID);
        return StandInServer.Reply.ok(data);
    }

    /** {"teleMedicineID", "callDuration"}: the doctor ends the call, which completes its queue request. */
    private StandInServer.Reply hangUp(StandInServer.Call call) {
        JsonObject body = call.json();
        TeleConsults.Room room = server.teleConsults.byTeleMedicineID(required(body, "teleMedicineID"));
        if (room.callDuration != null) {
            throw new StandInServer.Refused(409, "This call has already ended.");
        }
        room.callDuration = required(body, "callDuration");
        server.queues.hungUp(room.teleMedicineID);
        return StandInServer.Reply.ok(new JsonPrimitive("The call has ended."));
    }

    /** {"teleMedicineID"} with the member's token: the member picks up a call to their patient. */
    private StandInServer.Reply accept(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        String id = required(call.json(), "teleMedicineID");
        TeleConsults.Room room = server.teleConsults.byTeleMedicineID(id);
        if (member.queues.stream().noneMatch(q -> q.has("teleMedicineID") && q.get("teleMedicineID").getAsString().equals(id))) {
            throw new StandInServer.Refused(403, "This call is not for your patients.");
        }
        if (room.callDuration != null) {
            throw new StandInServer.Refused(409, "This call has already ended.");
        }
        room.received = true;
        return StandInServer.Reply.ok(new JsonPrimitive("The call is accepted."));
    }
}
