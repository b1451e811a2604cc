package sg.com.zalvelor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the member services: the login token, the member's profiles and their pictures,
 * the badge counts, the push id and logout.
 */
class MemberApi {
    private final StandInServer server;
    private final Members members;

    MemberApi(StandInServer server) {
        this.server = server;
        this.members = server.members;
        server.route("/EHA_V4/token", this::token);
        server.route("/api/Profile/getAllMemberListingProfile", this::profiles);
        server.route("/api/ProfilePicture/getProfilePicture", this::pictures);
        server.routePrefix("/api/ProfilePicture/image/", this::picture);
        server.route("/BroadCastServices/api/broadcast/getMessageCount", this::counts);
        server.route("/EHA_V4/v1/member/updatePushID", this::pushId);
        server.route("/EHA_V4/v1/member/logout", this::logout);
        server.route("/zalveLorServices/api/patientInfo/deleteUser", this::deleteAccount);
    }

    /** OAuth password grant: the answer is the token itself, not the envelope. */
    private StandInServer.Reply token(StandInServer.Call call) {
        Map<String, String> form = call.form();
        if (!"password".equals(form.get("grant_type"))) {
            throw new StandInServer.Refused(400, "Only the password grant is supported.");
        }
        String token = members.login(form.getOrDefault("username", ""), form.getOrDefault("password", ""));
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", 86400);
        return StandInServer.Reply.json(200, body);
    }

    private StandInServer.Reply profiles(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject data = new JsonObject();
        data.addProperty("memberID", member.memberId);
        data.addProperty("mobile", member.mobile);
        data.addProperty("countryCode", member.countryCode);
        data.addProperty("countryISOCode", member.countryISOCode);
        data.addProperty("email", member.self().email);
        data.addProperty("isVerified", member.verified);
        data.addProperty("medGroup", member.medGroup);
        data.addProperty("sector", member.sector);
        JsonArray profiles = new JsonArray();
        for (Members.Profile p : member.profiles) {
            profiles.add(profileJson(member, p));
        }
        data.add("profiles", profiles);
        return StandInServer.Reply.ok(data);
    }

    static JsonObject profileJson(Members.Member member, Members.Profile p) {
        JsonObject json = new JsonObject();
        json.addProperty("Nric", p.nric);
        json.addProperty("NricType", p.nricType);
        json.addProperty("FullName", p.name);
        json.addProperty("Sex", p.gender);
        json.addProperty("Language", p.language);
        json.addProperty("Nationality", p.nationality);
        json.addProperty("DateOfBirth", p.dob);
        json.addProperty("Allergy", p.allergy);
        json.addProperty("Relationship", p.relationship);
        json.addProperty("Marital", p.marital);
        JsonObject address = new JsonObject();
        address.addProperty("Block", p.block);
        address.addProperty("Street", p.street);
        address.addProperty("Building", p.building);
        address.addProperty("UnitNo", p.unitNo);
        address.addProperty("PostalCode", p.postalCode);
        address.addProperty("Address1", p.address1);
        address.addProperty("Address2", p.address2);
        address.addProperty("Address3", p.address3);
        address.addProperty("Address4", p.address4);
        json.add("Address", address);
        JsonObject contact = new JsonObject();
        contact.addProperty("Mobile", member.mobile.substring(String.valueOf(member.countryCode).length()));
        contact.addProperty("CountryCode", member.countryCode);
        contact.addProperty("countryisocode", member.countryISOCode);
        contact.addProperty("Tel1", p.homePhone);
        contact.addProperty("Email", p.email);
        json.add("Contact", contact);
        return json;
    }

    private StandInServer.Reply pictures(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonArray data = new JsonArray();
        for (Members.Profile p : member.profiles) {
            if (p.picture != null) {
                JsonObject picture = new JsonObject();
                picture.addProperty("nric", p.nric);
                picture.addProperty("profilePictureURL", server.url() + "/api/ProfilePicture/image/" + p.nric + ".png");
                data.add(picture);
            }
        }
        return StandInServer.Reply.ok(data);
    }

    /** The picture itself; fetched by the image loader, with no token. */
    private StandInServer.Reply picture(StandInServer.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replaceAll("(?i)\\.png$", "");
        Members.Profile profile = members.profileByNric(name);
        if (profile == null || profile.picture == null) {
            throw new StandInServer.Refused(404, "No picture for " + name);
        }
        return StandInServer.Reply.png(profile.picture);
    }

    /** Badge counts: unread broadcasts, queues still waiting, appointments still to come. */
    private StandInServer.Reply counts(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject data = new JsonObject();
        data.addProperty("messageCount", member.messages.stream().filter(m -> !m.get("isRead").getAsBoolean()).count());
        data.addProperty("queueCount", member.queues.stream().filter(QueueApi::waiting).count());
        data.addProperty("appointmentCount", member.appointments.stream().filter(a -> "Booked".equals(a.get("status").getAsString())).count());
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply pushId(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        member.pushId = body.has("PushId") ? body.get("PushId").getAsString() : "";
        member.voipPushId = body.has("voipPushID") ? body.get("voipPushID").getAsString() : "";
        return success();
    }

    private StandInServer.Reply logout(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        members.logout(call.token());
        member.pushId = "";
        return success();
    }

    private StandInServer.Reply deleteAccount(StandInServer.Call call) {
        members.delete(members.byToken(call.token()));
        return StandInServer.Reply.message("Your account has been deleted.");
    }

    private static StandInServer.Reply success() {
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        return StandInServer.Reply.ok(data);
    }
}
