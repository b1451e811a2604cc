/*
 * Maps each appointment path to a handler that resolves the member and clinic, validates the body,
 * and delegates to the shared Appointments, Clinics and PaymentApi of the one StandInServer. The
 * member comes from the call's token, or, on the two deposit routes, from the body's encrypted
 * member id. The clinic comes from its encrypted id, except in doctorsOfMonth, which takes it as a
 * plain number. Bookings and requests draw their numbers from one counter that starts at 5001.
 * Each is stored as a deep copy of the body, minus the member id, on the member's appointments
 * list, which checkPatient later searches. Only a "Pending payment" entry gets a deposit
 * transaction, and paying it sets the entry's status to "Booked" or "Requested".
 */
package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;
import static sg.com.zalvelor.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the appointment service (api.example/services/api/appointment/…): a clinic's
 * doctors and their free slots, its disclaimer, whether a patient is known there, the documents
 * sent with a request, a slot booked (taken for everyone) or an appointment requested, with or
 * without a deposit. An appointment with a deposit waits for its payment ("Pending payment").
 */
class ApptApi {
    private final Members members;
    private final Clinics clinics;
    private final Appointments appointments;
    private final PaymentApi payments;
    private final AtomicInteger nextBooking = new AtomicInteger(5001);

    ApptApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        this.appointments = server.appointments;
        this.payments = server.payments;
        String path = "/services/api/appointment/";
        server.route(path + "getAllAppointmentUser", this::doctors);
        server.route(path + "getAllAppointmentBookingTimeSlot", this::timeSlots);
        server.route(path + "listAppointmentSlot", this::doctorsOfMonth);
        server.route(path + "getAppointmentDisclaimer", this::disclaimer);
        server.route(path + "checkPatientExist", this::checkPatient);
        server.route(path + "uploadAppointmentDocument", this::documents);
        server.route(path + "addAppointmentBooking", call -> book(call, members.byToken(call.token()), "Booked"));
        server.route(path + "insertPayTranApptBooking", call -> book(call, byMemberId(call), "Pending payment"));
        server.route(path + "requestAppointment", call -> request(call, members.byToken(call.token()), "Requested"));
        server.route(path + "insertPayTranApptRequesting", call -> request(call, byMemberId(call), "Pending payment"));
    }

    private static JsonArray doctorList(List<Appointments.Doctor> doctors) {
        JsonArray list = new JsonArray();
        for (Appointments.Doctor doctor : doctors) {
            JsonObject item = new JsonObject();
            item.addProperty("doctorName", doctor.name);
            item.addProperty("doctorSMC", doctor.smc);
            list.add(item);
        }
        return list;
    }

    private StandInServer.Reply doctors(StandInServer.Call call) {
        members.byToken(call.token());
        Clinics.Clinic clinic = clinics.byEncryptedId(required(call.json(), "clinicID"));
        JsonObject data = new JsonObject();
        data.add("doctors", doctorList(appointments.doctors(clinic.id)));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply timeSlots(StandInServer.Call call) {
        members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        Appointments.Doctor doctor = appointments.doctor(clinic.id, required(body, "doctorSMC"));
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, List<LocalTime>> day : appointments.freeSlots(clinic.id, doctor).entrySet()) {
            JsonArray slots = new JsonArray();
            for (LocalTime start : day.getValue()) {
                JsonObject slot = new JsonObject();
                slot.addProperty("startTime", start.format(Appointments.TIME));
                slot.addProperty("endTime", start.plusMinutes(15).format(Appointments.TIME));
                slots.add(slot);
            }
            JsonObject date = new JsonObject();
            date.addProperty("dateAppt", day.getKey());
            date.add("slots", slots);
            dates.add(date);
        }
        JsonObject data = new JsonObject();
        data.add("dates", dates);
        return StandInServer.Reply.ok(data);
    }

    /** The doctors with a free slot in a month ("yyyyMM"); the clinic id comes plain here. */
    private StandInServer.Reply doctorsOfMonth(StandInServer.Call call) {
        members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byId(body.get("clinicID").getAsInt());
        String month = required(body, "month");
        JsonObject data = new JsonObject();
        data.add("doctors", doctorList(appointments.doctors(clinic.id).stream()
                .filter(d -> appointments.freeSlots(clinic.id, d).keySet().stream()
                        .anyMatch(day -> (day.substring(6) + day.substring(3, 5)).equals(month))).toList()));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply disclaimer(StandInServer.Call call) {
        members.byToken(call.token());
        JsonObject data = new JsonObject();
        data.addProperty("disclaimerText", appointments.disclaimer(clinics.byEncryptedId(required(call.json(), "clinicID"))));
        return StandInServer.Reply.ok(data);
    }

    /** A patient is known at a clinic after an appointment there (not one waiting for its deposit); a new one pays the clinic's deposit. */
    private StandInServer.Reply checkPatient(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        Members.Profile profile = member.profile(required(body, "nric"));
        boolean known;
        synchronized (member.appointments) {
            // a worker's booking at a medical centre (MedCenterApi) names no clinic id
            known = member.appointments.stream().anyMatch(a -> a.has("clinicID") && a.get("clinicID").getAsInt() == clinic.id
                    && profile.nric.equalsIgnoreCase(a.get("patientNRIC").getAsString())
                    && !"Pending payment".equals(a.get("status").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("patientExist", known ? "Y" : "N");
        data.addProperty("patientUploadedNRIC", profile.nricImage != null ? "Y" : "N");
        data.addProperty("depositAmount", known ? "" : appointments.deposit(clinic));
        return StandInServer.Reply.ok(data);
    }

    /** Pictures (jpg) and PDFs sent to the clinic under one document id, for the request that names it. */
    private StandInServer.Reply documents(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        String documentId = required(body, "documentID");
        JsonArray documents = body.getAsJsonArray("documents");
        JsonArray types = body.getAsJsonArray("documentTypes");
        if (documents == null || types == null || documents.isEmpty() || documents.size() != types.size()) {
            throw new StandInServer.Refused(400, "Each document needs its type.");
        }
        for (int i = 0; i < documents.size(); i++) {
            String base64 = required(documents.get(i).getAsJsonObject(), "based64String");
            String type = required(types.get(i).getAsJsonObject(), "type");
            if (type.equals("pdf")) {
                byte[] pdf = java.util.Base64.getDecoder().decode(base64);
                if (!new String(pdf, 0, Math.min(5, pdf.length), StandardCharsets.US_ASCII).equals("%PDF-")) {
                    throw new StandInServer.Refused(400, "Document " + (i + 1) + " is not a PDF.");
                }
            } else {
                Pictures.decode(base64, "Document " + (i + 1) + " is not a picture.");
            }
            JsonObject item = new JsonObject();
            item.addProperty("memberID", member.memberId);
            item.addProperty("documentID", documentId);
            item.addProperty("nric", text(body, "nric"));
            item.addProperty("documentType", type);
            item.addProperty("based64String", base64);
            clinic.receive("appointmentDocument", item);
        }
        return StandInServer.Reply.message(documents.size() + " document(s) sent to " + clinic.name + ".");
    }

    /** The member the deposit calls name by their encrypted member id. */
    private Members.Member byMemberId(StandInServer.Call call) {
        Members.Member member = members.byId(Crypto.decrypt(required(call.json(), "memberID")));
        if (member == null) {
            throw new StandInServer.Refused(404, "No such member.");
        }
        return member;
    }

    /** A doctor's slot booked (RequestAddBookingApptJson, or RequestInsertPayTran with a deposit). */
    private StandInServer.Reply book(StandInServer.Call call, Members.Member member, String status) {
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        member.profile(required(body, "patientNRIC"));
        String start = required(body, "startDateTime");
        required(body, "endDateTime");
        appointments.take(clinic.id, appointments.doctor(clinic.id, required(body, "doctorSMC")), start);
        String apptNo = "BK" + nextBooking.getAndIncrement();
        JsonObject appointment = store(member, body, clinic, apptNo, status);
        awaitDeposit(member, clinic, appointment, "Booked");

        JsonObject data = new JsonObject();
        data.addProperty("Message", "Your appointment at " + clinic.name + " on " + start + " is "
                + (status.equals("Booked") ? "booked." : "held until the deposit is paid."));
        data.addProperty("apptNo", apptNo);
        return StandInServer.Reply.ok(data);
    }

    /** An appointment requested for a date and session (RequestBookJson / RequestInsertPayTran2); the clinic confirms it later. */
    private StandInServer.Reply request(StandInServer.Call call, Members.Member member, String status) {
        JsonObject body = call.json();
        if (!Crypto.decrypt(required(body, "memberID")).equals(member.memberId)) {
            throw new StandInServer.Refused(403, "The appointment is not for the member logged in.");
        }
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "clinicID"));
        member.profile(required(body, "patientNRIC"));
        required(body, "apptDate");
        required(body, "session");
        int number = nextBooking.getAndIncrement();
        JsonObject appointment = store(member, body, clinic, "BK" + number, status);
        appointment.addProperty("visitNo", "V" + clinic.id + "-" + number);
        awaitDeposit(member, clinic, appointment, "Requested");

        JsonObject data = new JsonObject();
        data.addProperty("bookingID", "BK" + number);
        data.addProperty("visitNo", "V" + clinic.id + "-" + number);
        data.addProperty("status", status);
        data.addProperty("statusDesc", "Your appointment request has been sent to " + clinic.name + ". "
                + (status.equals("Requested") ? "The clinic will confirm the time with you." : "It goes to the clinic once the deposit is paid."));
        data.addProperty("Message", data.get("statusDesc").getAsString());
        return StandInServer.Reply.ok(data);
    }

    /** An appointment waiting for its deposit gets the deposit's transaction; paid, it goes ahead. */
    private void awaitDeposit(Members.Member member, Clinics.Clinic clinic, JsonObject appointment, String paidStatus) {
        if (appointment.get("status").getAsString().equals("Pending payment")) {
            payments.add(member, clinic, appointment.get("bookingID").getAsString(), appointments.deposit(clinic), "deposit")
                    .whenPaid = () -> appointment.addProperty("status", paidStatus);
        }
    }

    private static JsonObject store(Members.Member member, JsonObject body, Clinics.Clinic clinic, String bookingId, String status) {
        JsonObject appointment = body.deepCopy();
        appointment.remove("memberID");
        appointment.addProperty("clinicID", clinic.id);
        appointment.addProperty("bookingID", bookingId);
        appointment.addProperty("status", status);
        synchronized (member.appointments) {
            member.appointments.add(appointment);
        }
        return appointment;
    }
}
