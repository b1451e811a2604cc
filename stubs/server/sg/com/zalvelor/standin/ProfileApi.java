package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the profile services: adding a medical profile to the member's account (listed
 * back by /api/Profile/getAllMemberListingProfile) and uploading a medical profile to a clinic.
 */
class ProfileApi {
    private final Members members;
    private final Clinics clinics;

    ProfileApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        server.route("/api/Profile/insertMemberListingProfile", this::insert);
        server.route("/services/api/patientInfo/uploadMedicalProfile", this::upload);
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** An index the app sends as a string ("1") or a number; unset (-1 or empty) gives fallback. */
    private static int number(JsonObject json, String key, int fallback) {
        try {
            int value = Integer.parseInt(text(json, key));
            return value < 0 ? fallback : value;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A new profile for the token's member; one NRIC is kept once per member. */
    private StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        String nric = required(body, "Nric").toUpperCase();
        String name = required(body, "FullName");
        Members.Profile profile = new Members.Profile();
        profile.nric = nric;
        profile.name = name;
        profile.nricType = number(body, "NricType", 0);
        profile.gender = number(body, "Sex", 1);
        profile.language = number(body, "Language", 1);
        profile.marital = number(body, "Marital", 0);
        profile.nationality = text(body, "Nationality").isEmpty() ? "SG" : text(body, "Nationality");
        profile.dob = text(body, "DateOfBirth");
        profile.relationship = String.valueOf(number(body, "Relationship", 1));
        profile.email = text(body, "Email");
        profile.homePhone = text(body, "Tel1");
        profile.postalCode = text(body, "PostalCode");
        profile.block = text(body, "Block");
        profile.street = text(body, "Street");
        profile.building = text(body, "Building");
        profile.unitNo = text(body, "UnitNo");
        profile.address1 = text(body, "Address1");
        profile.address2 = text(body, "Address2");
        profile.address3 = text(body, "Address3");
        profile.address4 = text(body, "Address4");
        profile.allergy = text(body, "Allergy");
        synchronized (member) {
            if (member.profiles.stream().anyMatch(p -> p.nric.equalsIgnoreCase(nric))) {
                throw new StandInServer.Refused(409, "A profile with this NRIC/FIN already exists.");
            }
            member.profiles.add(profile);
        }
        return StandInServer.Reply.message("The profile of " + name + " was added to your account.");
    }

    /** A medical profile for a clinic: the clinic by its encrypted id, checked against its HE code. */
    private StandInServer.Reply upload(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Clinics.Clinic clinic = clinics.byEncryptedId(required(body, "ClinicId"));
        if (!clinic.heCode.equalsIgnoreCase(text(body, "HECode"))) {
            throw new StandInServer.Refused(400, "The HE code does not belong to the clinic.");
        }
        required(body, "Nric");
        required(body, "FullName");
        JsonObject received = body.deepCopy();
        received.addProperty("ClinicId", clinic.id);
        received.addProperty("MemberID", member.memberId);
        clinic.receive("profile", received);
        return StandInServer.Reply.message("Your profile was sent to " + clinic.name + ".");
    }
}
