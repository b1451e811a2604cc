package sg.com.zalvelor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the records service's uploads (records.example/services/api/patientInfo/…): the
 * pictures of a profile's NRIC and a photo sent to clinics; and for the appointment service
 * (api.example/services/api/appointment/…): a doctor's slot booked, or an appointment requested
 * for a date and session.
 */
class UploadApi {
    private final Members members;
    private final Clinics clinics;
    private final AtomicInteger nextBooking = new AtomicInteger(5001);

    UploadApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        server.route("/services/api/patientInfo/uploadNRIC", this::nric);
        server.route("/services/api/patientInfo/uploadPhoto", this::photo);
        server.route("/services/api/appointment/requestAppointment", this::request);
        server.route("/services/api/appointment/addAppointmentBooking", this::book);
    }

    private static String text(JsonObject json, String key) {
        if (!json.has(key) || json.get(key).isJsonNull() || json.get(key).getAsString().isBlank()) {
            throw new StandInServer.Refused(400, "Missing " + key + ".");
        }
        return json.get(key).getAsString().trim();
    }

    /** The Base64 text as image bytes; anything that is not a picture is refused. */
    private static byte[] picture(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (ImageIO.read(new ByteArrayInputStream(bytes)) != null) {
                return bytes;
            }
        } catch (IllegalArgumentException | IOException e) {
            // refused below
        }
        throw new StandInServer.Refused(400, "The upload is not a picture.");
    }

    private static JsonObject message(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("Message", message);
        return data;
    }

    /** The clinic named by an encrypted clinic id. */
    private Clinics.Clinic clinic(JsonObject body) {
        try {
            return clinics.byId(Integer.parseInt(Crypto.decrypt(text(body, "clinicID")).trim()));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "The clinic id is not a number.");
        }
    }

    private StandInServer.Reply nric(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String nric = text(body, "nric");
        Members.Profile profile = member.profiles.stream().filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No profile with NRIC " + nric + "."));
        profile.nricImage = picture(text(body, "nricImage"));
        return StandInServer.Reply.ok(message("The NRIC of " + profile.name + " has been uploaded."));
    }

    private StandInServer.Reply photo(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!body.has("clinicIDs") || !body.get("clinicIDs").isJsonArray() || body.getAsJsonArray("clinicIDs").isEmpty()) {
            throw new StandInServer.Refused(400, "Choose at least one clinic.");
        }
        String photo = text(body, "photo");
        picture(photo);
        List<Clinics.Clinic> to = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("clinicIDs")) {
            to.add(clinics.byId(id.getAsInt()));
        }
        for (Clinics.Clinic clinic : to) {
            JsonObject item = new JsonObject();
            item.addProperty("memberID", member.memberId);
            item.addProperty("nric", member.self().nric);
            item.addProperty("photo", photo);
            clinic.receive("photo", item);
        }
        return StandInServer.Reply.ok(message("Your photo has been sent to " + to.size()
                + (to.size() == 1 ? " clinic." : " clinics.")));
    }

    /** An appointment requested for a date and session (RequestBookJson); the clinic confirms it later. */
    private StandInServer.Reply request(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!Crypto.decrypt(text(body, "memberID")).equals(member.memberId)) {
            throw new StandInServer.Refused(403, "The appointment is not for the member logged in.");
        }
        Clinics.Clinic clinic = clinic(body);
        text(body, "patientNRIC");
        text(body, "apptDate");
        text(body, "session");
        int number = nextBooking.getAndIncrement();
        JsonObject appointment = body.deepCopy();
        appointment.remove("memberID");
        appointment.addProperty("clinicID", clinic.id);
        appointment.addProperty("bookingID", "BK" + number);
        appointment.addProperty("visitNo", "V" + clinic.id + "-" + number);
        appointment.addProperty("status", "Requested");
        member.appointments.add(appointment);

        JsonObject data = new JsonObject();
        data.addProperty("bookingID", "BK" + number);
        data.addProperty("visitNo", "V" + clinic.id + "-" + number);
        data.addProperty("status", "Requested");
        data.addProperty("statusDesc", "Your appointment request has been sent to " + clinic.name
                + ". The clinic will confirm the time with you.");
        return StandInServer.Reply.ok(data);
    }

    /** A doctor's time slot booked (RequestAddBookingApptJson). */
    private StandInServer.Reply book(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinic(body);
        text(body, "patientNRIC");
        String start = text(body, "startDateTime");
        text(body, "endDateTime");
        String apptNo = "BK" + nextBooking.getAndIncrement();
        JsonObject appointment = body.deepCopy();
        appointment.addProperty("clinicID", clinic.id);
        appointment.addProperty("bookingID", apptNo);
        appointment.addProperty("status", "Booked");
        member.appointments.add(appointment);

        JsonObject data = message("Your appointment at " + clinic.name + " on " + start + " is booked.");
        data.addProperty("apptNo", apptNo);
        return StandInServer.Reply.ok(data);
    }
}
