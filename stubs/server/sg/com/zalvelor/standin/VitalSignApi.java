package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.offset;
import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the vital-signs service (services.example/api/vitalSign/…): the readings (weight,
 * blood pressure, pulse, blood sugar, temperature, SpO2, what was eaten and exercise) a member
 * records for their own profiles, kept per member and NRIC with a vid the service gives; a
 * profile's readings a page at a time, newest first; a member deleting one of their readings; and
 * readings sent to clinics of the group, each clinic keeping a copy of every reading it got
 * ("vitalSign"). A seed of readings of the past days for the seed member's own profile.
 */
public class VitalSignApi {
    static final int PAGE = 10;
    static final Comparator<Record> NEWEST_FIRST = Comparator.comparing((Record r) -> r.entrydate + " " + r.entrytime)
            .thenComparingLong(r -> r.vid).reversed();
    static final String[] READINGS = {"weight", "BP_systolic", "BP_diastolicc", "pulse_rate", "sugar_hypo", "temperature", "spo2"};

    /** One reading, of the profile with that NRIC, recorded by that member. */
    static class Record {
        long vid;
        String memberId, nric, mobile, entrydate, entrytime, eat = "", exercise = "";
        final double[] values = new double[READINGS.length];

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("vid", vid);
            json.addProperty("patientNric", nric);
            json.addProperty("mobile", mobile);
            json.addProperty("entrydate", entrydate);
            json.addProperty("entrytime", entrytime);
            for (int i = 0; i < READINGS.length; i++) {
                json.addProperty(READINGS[i], values[i]);
            }
            json.addProperty("eat", eat);
            json.addProperty("exercise", exercise);
            return json;
        }
    }

    private final StandInServer server;
    private final List<Record> records = new ArrayList<>();
    private long nextVid = 1;

    VitalSignApi(StandInServer server) {
        this.server = server;
        server.route("/api/vitalSign/getVitalSign", this::list);
        server.route("/api/vitalSign/insertVitalSign", this::insert);
        server.route("/api/vitalSign/deleteVitalSign", this::delete);
        server.route("/api/vitalSign/uploadVitalSignToClinic", this::upload);
        // the seed member's morning readings of the past 12 days
        Members.Member member = server.members.byNric(Seed.MEMBER_NRIC);
        for (int day = 12; day >= 1; day--) {
            Record r = new Record();
            r.memberId = member.memberId;
            r.nric = Seed.MEMBER_NRIC;
            r.mobile = member.mobile;
            r.entrydate = LocalDate.now().minusDays(day).toString();
            r.entrytime = "07:" + (10 + day);
            double[] v = {(724 + day) / 10.0, 120 + day, 78 + day % 5, 66 + day, (52 + day % 3) / 10.0, 36.6, 98};
            System.arraycopy(v, 0, r.values, 0, v.length);
            r.eat = "before";
            add(r);
        }
    }

    private synchronized Record add(Record r) {
        r.vid = nextVid++;
        records.add(r);
        return r;
    }

    /** A profile's readings as the service lists them, newest first. */
    public synchronized List<JsonObject> list(String nric) {
        return records.stream().filter(r -> r.nric.equalsIgnoreCase(nric)).sorted(NEWEST_FIRST).map(Record::json).toList();
    }

    /** {"patientNric","mobile","offset"}: a page of that profile's readings, newest first. */
    private StandInServer.Reply list(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        String nric = ownProfile(member, required(body, "patientNric")).nric;
        int offset = offset(body);
        JsonArray page = new JsonArray();
        synchronized (this) {
            records.stream().filter(r -> r.memberId.equals(member.memberId) && r.nric.equalsIgnoreCase(nric))
                    .sorted(NEWEST_FIRST).skip(offset).limit(PAGE).forEach(r -> page.add(r.json()));
        }
        JsonObject data = new JsonObject();
        data.add("vitalSigns", page);
        return StandInServer.Reply.ok(data);
    }

    /** RequestInsertVitalSign's fields: a new reading of one of the member's profiles. */
    private StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        Record r = new Record();
        r.memberId = member.memberId;
        r.nric = ownProfile(member, required(body, "patientNric")).nric;
        r.mobile = body.has("mobile") ? body.get("mobile").getAsString().trim() : "";
        r.entrydate = required(body, "entrydate");
        r.entrytime = required(body, "entrytime");
        try {
            LocalDate.parse(r.entrydate);
            LocalTime.parse(r.entrytime);
        } catch (DateTimeParseException e) {
            throw new StandInServer.Refused(400, "The date (yyyy-MM-dd) or time (HH:mm) is wrong: " + r.entrydate + " " + r.entrytime);
        }
        double sum = 0;
        for (int i = 0; i < READINGS.length; i++) {
            r.values[i] = reading(body, READINGS[i]);
            sum += r.values[i];
        }
        if (sum == 0) {
            throw new StandInServer.Refused(400, "No reading to record.");
        }
        r.eat = body.has("eat") ? body.get("eat").getAsString().trim() : "";
        r.exercise = body.has("exercise") ? body.get("exercise").getAsString().trim() : "";
        add(r);
        JsonObject data = new JsonObject();
        data.addProperty("vid", r.vid);
        data.addProperty("Message", "Your reading is recorded.");
        return StandInServer.Reply.ok(data);
    }

    /** {"vid"}: deletes one of the member's readings. */
    private StandInServer.Reply delete(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        Record r = own(member, vid(call.json()));
        synchronized (this) {
            records.remove(r);
        }
        return StandInServer.Reply.message("The reading is deleted.");
    }

    /** {"clinics":[{"clinicHECode"}],"listVSID":[{"vid"}]}: the member's readings to the clinics. */
    private StandInServer.Reply upload(StandInServer.Call call) {
        Members.Member member = server.members.byToken(call.token());
        JsonObject body = call.json();
        List<Clinics.Clinic> clinics = new ArrayList<>();
        for (JsonElement e : list(body, "clinics")) {
            clinics.add(server.clinics.byHeCode(required(e.getAsJsonObject(), "clinicHECode")));
        }
        List<Record> sent = new ArrayList<>();
        for (JsonElement e : list(body, "listVSID")) {
            sent.add(own(member, vid(e.getAsJsonObject())));
        }
        for (Clinics.Clinic clinic : clinics) {
            for (Record r : sent) {
                clinic.receive("vitalSign", r.json());
            }
        }
        return StandInServer.Reply.message(count(sent.size(), "reading") + " sent to " + count(clinics.size(), "clinic") + ".");
    }

    /** "1 reading", "2 readings". */
    private static String count(int n, String thing) {
        return n + " " + thing + (n == 1 ? "" : "s");
    }

    private static JsonArray list(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonArray() || body.getAsJsonArray(key).isEmpty()) {
            throw new StandInServer.Refused(400, "Missing " + key + ".");
        }
        return body.getAsJsonArray(key);
    }

    private static double reading(JsonObject body, String key) {
        try {
            double value = body.has(key) ? body.get(key).getAsDouble() : 0;
            if (value < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            throw new StandInServer.Refused(400, key + " is not a reading: " + body.get(key));
        }
    }

    private static long vid(JsonObject json) {
        try {
            return Long.parseLong(required(json, "vid"));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "The vid is not a number.");
        }
    }

    /** One of the member's own readings; another member's is as unknown as a missing one. */
    private synchronized Record own(Members.Member member, long vid) {
        return records.stream().filter(r -> r.vid == vid && r.memberId.equals(member.memberId)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No vital-sign record " + vid + "."));
    }

    private static Members.Profile ownProfile(Members.Member member, String nric) {
        return member.profiles.stream().filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(403, "NRIC " + nric + " is not a profile of this account."));
    }
}
