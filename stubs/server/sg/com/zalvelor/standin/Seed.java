package sg.com.zalvelor.standin;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in holds before the app sends anything: reference data (countries, postal
 * codes, the employer registry) and two members. Member S1234567D logs in with the password
 * Passw0rd!; migrant worker G1234567X (member M1002, born 15-Jan-1990) has no password yet.
 */
public class Seed {
    public static final String MEMBER_NRIC = "S1234567D";
    public static final String MEMBER_PASSWORD = "Passw0rd!";
    public static final String WORKER_FIN = "G1234567X";

    /** ISO code, dialling code, name. */
    static final List<String[]> COUNTRIES = List.of(
            new String[]{"SG", "65", "Singapore"},
            new String[]{"MY", "60", "Malaysia"},
            new String[]{"BD", "880", "Bangladesh"},
            new String[]{"CN", "86", "China"},
            new String[]{"IN", "91", "India"},
            new String[]{"ID", "62", "Indonesia"},
            new String[]{"MM", "95", "Myanmar"},
            new String[]{"PH", "63", "Philippines"},
            new String[]{"TH", "66", "Thailand"});

    /** Postal code: block, street, building. */
    static final Map<String, String[]> POSTAL_CODES = new LinkedHashMap<>();
    /** NRIC/FIN of a worker: employer code, employer name, sector. */
    static final Map<String, String[]> EMPLOYERS = new LinkedHashMap<>();
    /** The clinics' doctors by login ID: password, clinic group, clinic HE code, admin Y/N, name, SMC number. */
    static final Map<String, String[]> DOCTORS = new LinkedHashMap<>();

    static {
        POSTAL_CODES.put("560123", new String[]{"123", "ANG MO KIO AVENUE 3", ""});
        POSTAL_CODES.put("238859", new String[]{"391", "ORCHARD ROAD", "NGEE ANN CITY"});
        POSTAL_CODES.put("628117", new String[]{"17", "TUAS AVENUE 8", "TUAS VIEW DORMITORY"});
        EMPLOYERS.put(WORKER_FIN, new String[]{"C0001", "ZV BUILDERS PTE LTD", "CONSTRUCTION"});
        EMPLOYERS.put("F1234567N", new String[]{"C0002", "ZV MARINE PTE LTD", "MARINE"});
        DOCTORS.put("DRLIM", new String[]{"Lim-2024", "ZALVELOR", "HE101", "Y", "DR LIM", "M10101A"});
        DOCTORS.put("DRTAN", new String[]{"Tan-2024", "ZALVELOR", "HE102", "N", "DR TAN", "M10202B"});
    }

    static void load(StandInServer server) {
        Members.Member member = new Members.Member();
        member.password = MEMBER_PASSWORD;
        member.mobile = "6591234567";
        member.medGroup = "ZV";
        member.sector = "PUBLIC";

        Members.Profile self = new Members.Profile();
        self.nric = MEMBER_NRIC;
        self.name = "TAN AH KOW";
        self.gender = 1;
        self.dob = "12-Mar-1980";
        self.block = "123";
        self.street = "ANG MO KIO AVENUE 3";
        self.unitNo = "#05-67";
        self.postalCode = "560123";
        self.email = "ahkow.tan@mail.example";
        self.picture = Pictures.portrait(new Color(0x1E88E5));
        member.profiles.add(self);

        Members.Profile daughter = new Members.Profile();
        daughter.nric = "T1234567J";
        daughter.name = "TAN MEI LING";
        daughter.gender = 0;
        daughter.dob = "02-Aug-2012";
        daughter.relationship = "5";
        daughter.picture = Pictures.portrait(new Color(0xD81B60));
        member.profiles.add(daughter);
        com.google.gson.JsonObject broadcast = new com.google.gson.JsonObject();
        broadcast.addProperty("broadcastID", "B1");
        broadcast.addProperty("title", "Flu vaccination");
        broadcast.addProperty("msg", "Flu jabs are now available at all our clinics. Book an appointment in the app.");
        broadcast.addProperty("createdDateTime", "01 Dec 2026 09:00 AM");
        broadcast.addProperty("isRead", false);
        member.messages.add(broadcast);
        server.members.register(member);

        Members.Member worker = new Members.Member();
        worker.mobile = "8801712345678";
        worker.countryCode = 880;
        worker.countryISOCode = "BD";
        worker.company = EMPLOYERS.get(WORKER_FIN)[0];
        worker.sector = EMPLOYERS.get(WORKER_FIN)[2];
        worker.medGroup = "ZV";
        Members.Profile workerSelf = new Members.Profile();
        workerSelf.nric = WORKER_FIN;
        workerSelf.nricType = 2;
        workerSelf.name = "RAHMAN MD ABDUL";
        workerSelf.gender = 1;
        workerSelf.nationality = "BD";
        workerSelf.dob = "15-Jan-1990";
        workerSelf.block = "17";
        workerSelf.street = "TUAS AVENUE 8";
        workerSelf.building = "TUAS VIEW DORMITORY";
        workerSelf.postalCode = "628117";
        worker.profiles.add(workerSelf);
        server.members.register(worker);
    }

    /** The dialling code of a country, by ISO code. */
    static int countryCode(String iso) {
        return COUNTRIES.stream().filter(c -> c[0].equalsIgnoreCase(iso)).findFirst()
                .map(c -> Integer.parseInt(c[1]))
                .orElseThrow(() -> new StandInServer.Refused(400, "Unknown country: " + iso));
    }
}
