package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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

    private static byte[] picture(String base64) {
        return Pictures.decode(base64, "The upload is not a picture.");
    }

    private StandInServer.Reply nric(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Members.Profile profile = member.profile(required(body, "nric"));
        profile.nricImage = picture(required(body, "nricImage"));
        return StandInServer.Reply.message("The NRIC of " + profile.name + " has been uploaded.");
    }

    private StandInServer.Reply photo(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!body.has("clinicIDs") || !body.get("clinicIDs").isJsonArray() || body.getAsJsonArray("clinicIDs").isEmpty()) {
            throw new StandInServer.Refused(400, "Choose at least one clinic.");
        }
        String photo = required(body, "photo");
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
        return StandInServer.Reply.message("Your photo has been sent to " + to.size()
                + (to.size() == 1 ? " clinic." : " clinics."));
    }

    /** An appointment requested for a date and session (RequestBookJson); the clinic confirms it later. */
    private StandInServer.Reply request(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!Crypto.decrypt(required(body, "memberID")).equals(member.memberId)) {
            throw new StandInServer.Refused(403, "The appointment is not for the member logged in.");
        }
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        required(body, "patientNRIC");
        required(body, "apptDate");
        required(body, "session");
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
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        required(body, "patientNRIC");
        String start = required(body, "startDateTime");
        required(body, "endDateTime");
        String apptNo = "BK" + nextBooking.getAndIncrement();
        JsonObject appointment = body.deepCopy();
        appointment.addProperty("clinicID", clinic.id);
        appointment.addProperty("bookingID", apptNo);
        appointment.addProperty("status", "Booked");
        member.appointments.add(appointment);

        JsonObject data = new JsonObject();
        data.addProperty("Message", "Your appointment at " + clinic.name + " on " + start + " is booked.");
        data.addProperty("apptNo", apptNo);
        return StandInServer.Reply.ok(data);
    }
}
