package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the clinics' dispensing records (services.example/api/Medical/getMedicalDispense):
 * the medicines the clinics dispensed to a member at their visits (a seed per member here: the
 * visit's number and clinic, and each medicine's item number, name, usage, dosage, frequency and
 * quantity). A member asks with their token for their own member id ({"ID"}); another member's
 * id is refused.
 */
class DispenseApi {
    record Medicine(String visitNo, int clinicId, String id, String itemNo, String type, String code, String name,
                    String usage, String dosage, String dosageUnit, String freq, String freqCode, String qty,
                    String qtyUnit, String caution) {
    }

    private final Members members;
    private final Map<String, List<Medicine>> byMember = new HashMap<>();

    DispenseApi(StandInServer server) {
        this.members = server.members;
        server.route("/api/Medical/getMedicalDispense", this::dispensed);
        byMember.put(members.byNric(Seed.MEMBER_NRIC).memberId, List.of(
                new Medicine("V101-0311", 101, "D101-0311-1", "1", "TAB", "PCM500", "Paracetamol 500mg",
                        "Take after meals", "1", "tablet", "3 times a day", "T", "10", "tablets", "May cause drowsiness"),
                new Medicine("V101-0311", 101, "D101-0311-2", "2", "SYR", "DEX15", "Dextromethorphan syrup",
                        "Take when coughing", "10", "ml", "Every other day", "E", "1", "bottle", ""),
                new Medicine("V102-0142", 102, "D102-0142-1", "1", "TAB", "LOR10", "Loratadine 10mg",
                        "Take at bedtime", "1", "tablet", "At bedtime", "N", "14", "tablets", "")));
    }

    /** {"ID": member id}: the medicines dispensed to that member, by visit. */
    private StandInServer.Reply dispensed(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        String id = required(call.json(), "ID");
        if (!id.equals(member.memberId)) {
            throw new StandInServer.Refused(403, "Member " + id + " is not this account.");
        }
        JsonArray data = new JsonArray();
        for (Medicine m : byMember.getOrDefault(member.memberId, List.of())) {
            JsonObject json = new JsonObject();
            json.addProperty("visitNo", m.visitNo);
            json.addProperty("clinicID", String.valueOf(m.clinicId));
            json.addProperty("id", m.id);
            json.addProperty("itemNo", m.itemNo);
            json.addProperty("medicalType", m.type);
            json.addProperty("medicalCode", m.code);
            json.addProperty("medicalName", m.name);
            json.addProperty("medicalUsage", m.usage);
            json.addProperty("medicalDosage", m.dosage);
            json.addProperty("medicalDosageUnit", m.dosageUnit);
            json.addProperty("medicalFreq", m.freq);
            json.addProperty("medicalFreqCode", m.freqCode);
            json.addProperty("medicalTotalQty", m.qty);
            json.addProperty("medicalTotalQtyUnit", m.qtyUnit);
            json.addProperty("preCaution1", m.caution);
            json.addProperty("preCaution2", "");
            json.addProperty("preCaution3", "");
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }
}
