package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the member updates of the records service: a profile's NRIC, a member's verified
 * status after the SMS code, a profile picture, and a migrant worker's spoken language.
 */
class MemberUpdateApi {
    private final Members members;

    MemberUpdateApi(StandInServer server) {
        this.members = server.members;
        server.route("/services/api/patientInfo/updateMemberNRIC", this::updateNric);
        server.route("/services/api/verifyOTP/updateMemberStatus", this::verify);
        server.route("/services/api/ProfilePicture/uploadProfilePicture", this::uploadPicture);
        server.route("/services/api/profile/updateMWLanguageSpoken", this::language);
    }

    /** An NRIC or FIN with its check letter. */
    static boolean validNric(String id) {
        if (!id.matches("[STFGM]\\d{7}[A-Z]")) {
            return false;
        }
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += (id.charAt(i + 1) - '0') * weights[i];
        }
        char prefix = id.charAt(0);
        sum += prefix == 'T' || prefix == 'G' ? 4 : prefix == 'M' ? 3 : 0;
        String letters = prefix == 'S' || prefix == 'T' ? "JZIHGFEDCBA" : prefix == 'M' ? "XWUTRQPNJLK" : "XWUTRQPNMLK";
        return id.charAt(8) == letters.charAt(sum % 11);
    }

    private StandInServer.Reply updateNric(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Members.Profile profile = member.profile(required(body, "oldNRIC"));
        String nric = required(body, "newNRIC").toUpperCase();
        if (!validNric(nric)) {
            throw new StandInServer.Refused(400, nric + " is not a valid NRIC/FIN.");
        }
        if (members.profileByNric(nric) != null) {
            throw new StandInServer.Refused(409, "The NRIC " + nric + " is already registered.");
        }
        profile.nric = nric;
        return StandInServer.Reply.message("The NRIC has been updated to " + nric + ".");
    }

    /** Marks the account of a mobile number (country code and number) verified. */
    private StandInServer.Reply verify(StandInServer.Call call) {
        Members.Member member = members.byMobile(required(call.json(), "mobileNo"));
        if (member == null) {
            throw new StandInServer.Refused(404, "No account has this mobile number.");
        }
        member.verified = true;
        return StandInServer.Reply.message("Your account is verified.");
    }

    /** {"nric", "profilePicture": Base64 PNG or JPEG}; kept as the profile's picture (PNG). */
    private StandInServer.Reply uploadPicture(StandInServer.Call call) throws IOException {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Members.Profile profile = member.profile(required(body, "nric"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Pictures.decode(required(body, "profilePicture"),
                "The profile picture is not a PNG or JPEG image.")));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        profile.picture = png.toByteArray();
        return StandInServer.Reply.message("The profile picture has been updated.");
    }

    private StandInServer.Reply language(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!member.memberId.equals(required(body, "memberID"))) {
            throw new StandInServer.Refused(403, "This is not your account.");
        }
        member.languageSpoken = required(body, "languageSpoken");
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        reply.addProperty("Data", true);
        return StandInServer.Reply.json(200, reply);
    }
}
