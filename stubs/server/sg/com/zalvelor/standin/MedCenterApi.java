package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the medical centres of a migrant worker's medical group
 * (api.example/QueueServices/api/queue/getMedCenter) and, in the appointment service
 * (api.example/services/api/appointment/…), a worker's appointment at one of them booked for a
 * date and session, and cancelled. The centres are a small seed here.
 */
class MedCenterApi {
    /** A medical centre: group, code, name, whether it offers transport, the sectors it serves. */
    record MedCenter(String group, String code, String name, boolean transport, Set<String> sectors) {
    }

    static final List<MedCenter> CENTERS = List.of(
            new MedCenter("ZV", "MC01", "ZV TUAS MEDICAL CENTRE", true, Set.of("CONSTRUCTION", "MARINE", "PUBLIC")),
            new MedCenter("ZV", "MC02", "ZV JURONG MEDICAL CENTRE", false, Set.of("CONSTRUCTION", "PUBLIC")));

    private final Members members;

    MedCenterApi(StandInServer server) {
        this.members = server.members;
        server.route("/QueueServices/api/queue/getMedCenter", this::centers);
        server.route("/services/api/appointment/bookMWAppointment", this::book);
        server.route("/services/api/appointment/cancelAppointment", this::cancel);
    }

    private static List<MedCenter> centersOf(Members.Member member) {
        return CENTERS.stream().filter(c -> c.group.equalsIgnoreCase(member.medGroup)
                && c.sectors.contains(member.sector.toUpperCase())).toList();
    }

    private StandInServer.Reply centers(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (MedCenter c : centersOf(member)) {
            JsonObject center = new JsonObject();
            center.addProperty("ClinicGroup", c.group);
            center.addProperty("ClinicCode", c.code);
            center.addProperty("MedCenter", c.name);
            center.addProperty("Transport", c.transport ? "Y" : "N");
            data.add(center);
        }
        return StandInServer.Reply.ok(data);
    }

    private static String field(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    private static boolean booked(JsonObject appointment, String date, String session) {
        return "Booked".equals(field(appointment, "status")) && field(appointment, "ApptDate").equals(date)
                && field(appointment, "Session").equalsIgnoreCase(session);
    }

    private StandInServer.Reply book(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String code = required(body, "Clinic");
        MedCenter center = centersOf(member).stream().filter(c -> c.code.equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "Unknown medical centre: " + code));
        String date = required(body, "ApptDate");
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new StandInServer.Refused(400, "The date must be yyyy-MM-dd: " + date);
        }
        LocalDate today = LocalDate.now();
        if (day.isBefore(today) || day.isAfter(today.plusDays(2))) {
            throw new StandInServer.Refused(400, "Appointments can be booked for today and the next two days only.");
        }
        String session = required(body, "Session");
        if (member.appointments.stream().anyMatch(a -> booked(a, date, session))) {
            throw new StandInServer.Refused(409, "This slot is taken: you already have an appointment on "
                    + date + " in the " + session + " session.");
        }
        JsonObject appointment = body.deepCopy();
        appointment.addProperty("MedGroup", member.medGroup);
        appointment.addProperty("NRIC", member.self().nric);
        appointment.addProperty("MedCenter", center.name);
        appointment.addProperty("status", "Booked");
        member.appointments.add(appointment);
        return StandInServer.Reply.message("Your appointment at " + center.name + " on " + date + " ("
                + session + ") is booked.");
    }

    private StandInServer.Reply cancel(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!required(body, "NRIC").equalsIgnoreCase(member.self().nric)) {
            throw new StandInServer.Refused(403, "The appointment is not the logged-in member's.");
        }
        String code = required(body, "Clinic");
        String date = required(body, "ApptDate");
        String session = required(body, "Session");
        JsonObject appointment = member.appointments.stream()
                .filter(a -> booked(a, date, session) && field(a, "Clinic").equalsIgnoreCase(code)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "You have no appointment to cancel on "
                        + date + " in the " + session + " session."));
        appointment.addProperty("status", "Cancelled");
        return StandInServer.Reply.message("Your appointment on " + date + " (" + session + ") is cancelled.");
    }
}
