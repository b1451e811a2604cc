package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the records service's uploads (records.example/services/api/patientInfo/…): the
 * pictures of a profile's NRIC and a photo sent to clinics.
 */
class UploadApi {
    private final Members members;
    private final Clinics clinics;

    UploadApi(StandInServer server) {
        this.members = server.members;
        this.clinics = server.clinics;
        server.route("/services/api/patientInfo/uploadNRIC", this::nric);
        server.route("/services/api/patientInfo/uploadPhoto", this::photo);
    }

    private static byte[] picture(String base64) {
        return Pictures.decode(base64, "The upload is not a picture.");
    }

    private StandInServer.Reply nric(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        Members.Profile profile = member.profile(required(body, "nric"));
        profile.nricImage = picture(required(body, "nricImage"));
        return StandInServer.Reply.message("The NRIC of " + profile.name + " has been uploaded.");
    }

    private StandInServer.Reply photo(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        if (!body.has("clinicIDs") || !body.get("clinicIDs").isJsonArray() || body.getAsJsonArray("clinicIDs").isEmpty()) {
            throw new StandInServer.Refused(400, "Choose at least one clinic.");
        }
        String photo = required(body, "photo");
        picture(photo);
        List<Clinics.Clinic> to = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("clinicIDs")) {
            to.add(clinics.byId(id.getAsInt()));
        }
        for (Clinics.Clinic clinic : to) {
            JsonObject item = new JsonObject();
            item.addProperty("memberID", member.memberId);
            item.addProperty("nric", member.self().nric);
            item.addProperty("photo", photo);
            clinic.receive("photo", item);
        }
        return StandInServer.Reply.message("Your photo has been sent to " + to.size()
                + (to.size() == 1 ? " clinic." : " clinics."));
    }
}
