package sg.com.zalvelor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the health-package service (api.example/PackageServices/api/package/getPackage):
 * the packages a member bought at a clinic, each with its items, what the clinics have dispensed
 * of them, and the dates it is good for. The packages are a small seed here, kept by the
 * member's NRIC; an item's balance is its total less what was dispensed.
 */
class PackageApi {
    record Item(String code, String description, int total) {
    }

    record Dispense(int id, String itemCode, int clinicId, int quantity, LocalDate date) {
    }

    static class HealthPackage {
        final int id;
        final String code, type, description;
        final int clinicId;
        final LocalDate purchased, effectiveFrom, effectiveTo;
        final List<Item> items;
        final List<Dispense> dispensed = new ArrayList<>();

        HealthPackage(int id, String code, String type, String description, int clinicId, LocalDate purchased,
                      LocalDate effectiveTo, List<Item> items) {
            this.id = id;
            this.code = code;
            this.type = type;
            this.description = description;
            this.clinicId = clinicId;
            this.purchased = purchased;
            this.effectiveFrom = purchased;
            this.effectiveTo = effectiveTo;
            this.items = items;
        }
    }

    private final Members members;
    private final Map<String, List<HealthPackage>> byNric = new ConcurrentHashMap<>();

    PackageApi(StandInServer server) {
        this.members = server.members;
        seed();
        server.route("/PackageServices/api/package/getPackage", this::packages);
    }

    private void seed() {
        LocalDate today = LocalDate.now();
        HealthPackage screening = new HealthPackage(501, "HS-BASIC", "Health screening", "Basic health screening",
                101, today.minusMonths(3), today.plusMonths(9), List.of(
                new Item("LAB-FBC", "Full blood count", 2),
                new Item("XR-CHEST", "Chest X-ray", 1)));
        screening.dispensed.add(new Dispense(9001, "LAB-FBC", 101, 1, today.minusMonths(2)));
        HealthPackage flu = new HealthPackage(502, "VAC-FLU", "Vaccination", "Influenza vaccination",
                102, today.minusYears(2), today.minusYears(1), List.of(
                new Item("VAC-FLU", "Influenza vaccine", 2)));
        flu.dispensed.add(new Dispense(9002, "VAC-FLU", 102, 1, today.minusYears(2).plusDays(7)));
        byNric.put(Seed.MEMBER_NRIC, List.of(screening, flu));
    }

    /** The logged-in member's packages, in the shape the app reads (all optional, read as text). */
    private StandInServer.Reply packages(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (HealthPackage p : byNric.getOrDefault(member.self().nric.toUpperCase(), List.of())) {
            JsonObject json = new JsonObject();
            json.addProperty("packageID", p.id);
            json.addProperty("packageCode", p.code);
            json.addProperty("packageType", p.type);
            json.addProperty("packageDescription", p.description);
            json.addProperty("spu", 1);
            json.addProperty("purchaseFrom", p.clinicId);
            json.addProperty("purchaseDate", p.purchased.toString());
            json.addProperty("effectiveFromDate", p.effectiveFrom.toString());
            json.addProperty("effectiveToDate", p.effectiveTo.toString());
            json.addProperty("isExpired", p.effectiveTo.isBefore(LocalDate.now()) ? "Y" : "N");
            JsonArray balances = new JsonArray();
            for (int i = 0; i < p.items.size(); i++) {
                Item item = p.items.get(i);
                int used = p.dispensed.stream().filter(d -> d.itemCode.equals(item.code)).mapToInt(Dispense::quantity).sum();
                JsonObject balance = new JsonObject();
                balance.addProperty("packageBalanceID", p.id * 10 + i + 1);
                balance.addProperty("packageID", p.id);
                balance.addProperty("itemCode", item.code);
                balance.addProperty("itemDescription", item.description);
                balance.addProperty("total", item.total);
                balance.addProperty("balance", item.total - used);
                balances.add(balance);
            }
            json.add("packageBalance", balances);
            JsonArray transactions = new JsonArray();
            for (Dispense d : p.dispensed) {
                JsonObject transaction = new JsonObject();
                transaction.addProperty("packageTransactionID", d.id);
                transaction.addProperty("packageID", p.id);
                transaction.addProperty("itemCode", d.itemCode);
                transaction.addProperty("clinicID", d.clinicId);
                transaction.addProperty("totalDispense", d.quantity);
                transaction.addProperty("transactionDate", d.date.toString());
                transactions.add(transaction);
            }
            json.add("packageTransaction", transactions);
            data.add(json);
        }
        return StandInServer.Reply.ok(data);
    }
}
