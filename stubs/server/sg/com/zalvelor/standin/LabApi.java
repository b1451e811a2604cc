package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.offset;
import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lab results service (services.example/api/labRad/…): the lab test catalogue,
 * the results the clinics' labs report for a patient (a seed here, kept by NRIC: a lab number, the
 * request date, the clinic's HE code and the value of each test done), a member's latest results
 * over all their profiles, paged newest first, a profile's results of one day, and one test's values
 * over a span of dates for the chart. Only a member's own profiles can be asked about.
 */
public class LabApi {
    /** A test of the catalogue. */
    public record Test(int id, String loincCode, String labCode, String name, String uom, String refRange) {
    }

    /** One lab request's results: the value of each test done, by LOINC code. */
    public record Result(String labNo, LocalDate requestDate, String clinicCode, String nric, int nricType,
                         Map<String, Double> values) {
    }

    static final List<Test> TESTS = List.of(
            new Test(1, "2345-7", "GLU", "Glucose (fasting)", "mmol/L", "3.9-6.0"),
            new Test(2, "2093-3", "CHOL", "Total cholesterol", "mmol/L", "<5.2"),
            new Test(3, "4548-4", "HBA1C", "HbA1c", "%", "4.0-6.0"),
            new Test(4, "718-7", "HB", "Haemoglobin", "g/dL", "11.5-15.5"));
    static final int PAGE = 10;
    static final Comparator<Result> NEWEST_FIRST = Comparator.comparing(Result::requestDate).reversed().thenComparing(Result::labNo);

    private final Members members;
    private final Map<String, List<Result>> byNric = new LinkedHashMap<>();

    LabApi(StandInServer server) {
        this.members = server.members;
        seed(server.clinics);
        server.route("/api/labRad/getLastLabResultList", this::latest);
        server.route("/api/labRad/getLabResultList", this::byDate);
        server.route("/api/labRad/getLabTest", this::tests);
        server.route("/api/labRad/getLabResultChart", this::chart);
    }

    private void seed(Clinics clinics) {
        LocalDate today = LocalDate.now();
        String[] he = clinics.byId.values().stream().map(c -> c.heCode).toArray(String[]::new);
        double[] glucose = {5.4, 6.1, 5.8, 7.2, 6.6, 5.9, 6.3, 5.5, 6.8, 6.0, 5.7, 6.2};
        double[] cholesterol = {4.9, 5.3, 5.1, 5.8, 5.6, 5.0, 5.2, 4.8, 5.5, 5.1, 4.9, 5.4};
        for (int i = 0; i < glucose.length; i++) {
            Map<String, Double> values = new LinkedHashMap<>();
            values.put("2345-7", glucose[i]);
            values.put("2093-3", cholesterol[i]);
            if (i % 3 == 0) {
                values.put("4548-4", (56 + i) / 10.0);
            }
            add(new Result("L" + (10001 + i), today.minusMonths(3L * i + 1), he[i % 2], Seed.MEMBER_NRIC, 0, values));
        }
        add(new Result("L20001", today.minusMonths(2), he[1], "T1234567J", 0, Map.of("718-7", 12.8, "2345-7", 4.9)));
        add(new Result("L20002", today.minusMonths(14), he[1], "T1234567J", 0, Map.of("718-7", 12.1)));
    }

    /** A result a clinic's lab reports. */
    public synchronized void add(Result result) {
        byNric.computeIfAbsent(result.nric().toUpperCase(), k -> new ArrayList<>()).add(result);
    }

    /** A patient's results, newest first. */
    public synchronized List<Result> results(String nric) {
        List<Result> list = new ArrayList<>(byNric.getOrDefault(nric.toUpperCase(), List.of()));
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** {"offset":n}: a page of the results of all the member's profiles, newest first. */
    private StandInServer.Reply latest(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        int offset = offset(body);
        List<Result> all = new ArrayList<>();
        for (Members.Profile profile : member.profiles) {
            all.addAll(results(profile.nric));
        }
        all.sort(NEWEST_FIRST);
        JsonArray data = new JsonArray();
        all.stream().skip(offset).limit(PAGE).forEach(r -> data.add(row(r)));
        return StandInServer.Reply.ok(data);
    }

    /** {"patientnric","patientnrictype","requestdate" (yyyy-MM-dd)}: a profile's results of that day. */
    private StandInServer.Reply byDate(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Members.Profile profile = ownProfile(member, required(body, "patientnric"));
        LocalDate date = date(body, "requestdate");
        JsonArray data = new JsonArray();
        results(profile.nric).stream().filter(r -> r.requestDate().equals(date)).forEach(r -> data.add(row(r)));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply tests(StandInServer.Call call) {
        members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Test test : TESTS) {
            JsonObject json = new JsonObject();
            json.addProperty("ID", test.id());
            json.addProperty("LoincCode", test.loincCode());
            json.addProperty("LabCode", test.labCode());
            json.addProperty("TestName", test.name());
            json.addProperty("UOM", test.uom());
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }

    /**
     * {"loincCode","LabCode","patientnric","patientnrictype","fromdate","Todate"}: one test's values
     * for a profile between the two dates (inclusive), oldest first.
     */
    private StandInServer.Reply chart(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String loinc = body.has("loincCode") ? body.get("loincCode").getAsString().trim() : "";
        String labCode = body.has("LabCode") ? body.get("LabCode").getAsString().trim() : "";
        Test test = TESTS.stream().filter(t -> t.loincCode().equalsIgnoreCase(loinc) || t.labCode().equalsIgnoreCase(labCode))
                .findFirst().orElseThrow(() -> new StandInServer.Refused(404, "No lab test " + loinc + " / " + labCode + "."));
        Members.Profile profile = ownProfile(member, required(body, "patientnric"));
        LocalDate from = date(body, "fromdate");
        LocalDate to = date(body, "Todate");
        List<Result> found = new ArrayList<>(results(profile.nric));
        found.removeIf(r -> !r.values().containsKey(test.loincCode()) || r.requestDate().isBefore(from) || r.requestDate().isAfter(to));
        found.sort(Comparator.comparing(Result::requestDate));
        JsonObject data = new JsonObject();
        data.addProperty("patientid", profile.nric);
        data.addProperty("NRIC_Type", profile.nricType);
        data.addProperty("PName", profile.name);
        data.addProperty("LoincCode", test.loincCode());
        data.addProperty("LabCode", test.labCode());
        data.addProperty("TestName", test.name());
        data.addProperty("UOM", test.uom());
        JsonArray list = new JsonArray();
        for (Result r : found) {
            JsonObject json = new JsonObject();
            json.addProperty("LabNo", r.labNo());
            json.addProperty("RequestDate", r.requestDate().toString());
            json.addProperty("ReportDate", r.requestDate().plusDays(1).toString());
            json.addProperty("ClinicCode", r.clinicCode());
            json.addProperty("result", String.valueOf(r.values().get(test.loincCode())));
            json.addProperty("RefRange", test.refRange());
            list.add(json);
        }
        data.add("resultlist", list);
        return StandInServer.Reply.ok(data);
    }

    private static JsonObject row(Result r) {
        JsonObject json = new JsonObject();
        json.addProperty("patientNRIC", r.nric());
        json.addProperty("requestDate", r.requestDate().toString());
        json.addProperty("clinicCode", r.clinicCode());
        json.addProperty("patinetnrictype", r.nricType());
        json.addProperty("labNo", r.labNo());
        return json;
    }

    private static Members.Profile ownProfile(Members.Member member, String nric) {
        return member.profiles.stream().filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(403, "NRIC " + nric + " is not a profile of this account."));
    }

    private static LocalDate date(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull()) {
            throw new StandInServer.Refused(400, "Missing " + key + ".");
        }
        String value = body.get(key).getAsString();
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new StandInServer.Refused(400, key + " is not a date (yyyy-MM-dd): '" + value + "'.");
        }
    }
}
