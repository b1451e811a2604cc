package sg.com.zalvelor.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's members: their accounts, the medical profiles they keep and the tokens they
 * logged in with.
 */
public class Members {

    /** One person's medical profile; a member's own comes first in their list. */
    public static class Profile {
        public String nric = "";
        public int nricType;
        public String name = "";
        public int gender;
        public int language = 1;
        public String nationality = "SG";
        public String dob = "";
        public String block = "";
        public String street = "";
        public String building = "";
        public String unitNo = "";
        public String postalCode = "";
        public String address1 = "";
        public String address2 = "";
        public String address3 = "";
        public String address4 = "";
        public String homePhone = "";
        public String email = "";
        public String allergy = "";
        public String relationship = "0";
        public int marital;
        /** The profile picture (PNG), if one was uploaded. */
        public byte[] picture;
        /** The pictures of the NRIC (front above back, JPEG), if they were uploaded. */
        public byte[] nricImage;
    }

    public static class Member {
        public String memberId;
        public String password;
        /** Country code and number, e.g. 6591234567. */
        public String mobile;
        public int countryCode = 65;
        public String countryISOCode = "SG";
        public boolean verified = true;
        /** The employer of a migrant worker (code as in the employer registry), if any. */
        public String company = "";
        public String medGroup = "";
        public String sector = "";
        public String pushId = "";
        public String voipPushId = "";
        /** A migrant worker's spoken language, as the app names it. */
        public String languageSpoken = "";
        public final List<Profile> profiles = new ArrayList<>();
        /** Clinic broadcasts for the member; each has a boolean "isRead". */
        public final List<com.google.gson.JsonObject> messages = new ArrayList<>();
        /** Queue registrations; each has a "status". */
        public final List<com.google.gson.JsonObject> queues = new ArrayList<>();
        /** Booked appointments; each has a "status". */
        public final List<com.google.gson.JsonObject> appointments = new ArrayList<>();
        /** Feedback given after a payment: each has "transactionID" and "answers" by question id. */
        public final List<com.google.gson.JsonObject> feedback = new ArrayList<>();
        /** Enquiries sent to clinics: "enquiryID", "clinicID", the question and text, the reply, "isRead". */
        public final List<com.google.gson.JsonObject> enquiries = new ArrayList<>();
        /** Emergency contacts: "emergencyContactID", "name", "relationship", "mobileNo". */
        public final List<com.google.gson.JsonObject> emergencyContacts = new ArrayList<>();

        public Profile self() {
            return profiles.get(0);
        }

        /** One of the member's own profiles, by its NRIC; refused when there is none. */
        public Profile profile(String nric) {
            return profiles.stream().filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst()
                    .orElseThrow(() -> new StandInServer.Refused(404, "No profile with NRIC " + nric + "."));
        }
    }

    private final Map<String, Member> byId = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private int nextId = 1001;

    /** Adds a member; an NRIC or mobile number that is already registered is refused. */
    public synchronized Member register(Member member) {
        if (byNric(member.self().nric) != null) {
            throw new StandInServer.Refused(409, "This NRIC/FIN is already registered.");
        }
        if (byMobile(member.mobile) != null) {
            throw new StandInServer.Refused(409, "This mobile number is already registered.");
        }
        if (member.memberId == null) {
            member.memberId = "M" + nextId++;
        }
        byId.put(member.memberId, member);
        return member;
    }

    public Member byNric(String nric) {
        return byId.values().stream().filter(m -> m.self().nric.equalsIgnoreCase(nric)).findFirst().orElse(null);
    }

    /** Any member's profile, family profiles included. */
    public Profile profileByNric(String nric) {
        return byId.values().stream().flatMap(m -> m.profiles.stream())
                .filter(p -> p.nric.equalsIgnoreCase(nric)).findFirst().orElse(null);
    }

    public Member byMobile(String mobile) {
        return byId.values().stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public Member byId(String memberId) {
        return byId.get(memberId);
    }

    /**
     * Checks the password the member registered and gives a new token. An account with no
     * password yet (a migrant worker's first login) is refused with its memberID.
     */
    public String login(String username, String password) {
        Member member = byNric(username);
        if (member != null && member.password == null) {
            StandInServer.Refused refused = new StandInServer.Refused(403, "Please confirm your date of birth to set your password.");
            refused.data.addProperty("memberID", member.memberId);
            throw refused;
        }
        if (member == null || member.password == null || !member.password.equals(password)) {
            throw new StandInServer.Refused(400, "The user name or password is incorrect.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.memberId);
        return token;
    }

    /** The member a token belongs to; an unknown or logged-out token is refused. */
    public Member byToken(String token) {
        String memberId = token == null ? null : tokens.get(token);
        if (memberId == null) {
            throw new StandInServer.Refused(401, "Invalid or expired token.");
        }
        return byId.get(memberId);
    }

    public void logout(String token) {
        byToken(token);
        tokens.remove(token);
    }

    /** Removes the member and every token they logged in with. */
    public void delete(Member member) {
        byId.remove(member.memberId);
        tokens.values().removeIf(member.memberId::equals);
    }

    public boolean isLoggedIn(String memberId) {
        return tokens.containsValue(memberId);
    }
}
