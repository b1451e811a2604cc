package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

/**
 * Stand-in for the emergency-contact service (api.healthapp.example/ContactServices/api/emergency/…):
 * a member's emergency contacts (Members.Member.emergencyContacts), added with a name, relationship
 * and mobile number and deleted by the id the insert gave back as its Code.
 */
class EmergencyApi {
    private final Members members;
    private int nextId = 1;

    EmergencyApi(StandInServer server) {
        this.members = server.members;
        server.route("/ContactServices/api/emergency/insertEmergencyContact", this::insert);
        server.route("/ContactServices/api/emergency/deleteEmergencyContact", this::delete);
    }

    /** {"name", "relationship", "mobileNo"} */
    private StandInServer.Reply insert(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        JsonObject body = call.json();
        JsonObject contact = new JsonObject();
        contact.addProperty("name", required(body, "name"));
        contact.addProperty("relationship", required(body, "relationship"));
        String mobile = required(body, "mobileNo");
        if (!mobile.matches("\\+?\\d{8,15}")) {
            throw new StandInServer.Refused(400, "Please enter a valid mobile number.");
        }
        contact.addProperty("mobileNo", mobile);
        synchronized (this) {
            contact.addProperty("emergencyContactID", String.valueOf(nextId++));
        }
        synchronized (member.emergencyContacts) {
            member.emergencyContacts.add(contact);
        }
        return reply(contact.get("emergencyContactID").getAsString(), "Emergency contact added.");
    }

    /** {"emergencyContactID"}: one of the member's own contacts. */
    private StandInServer.Reply delete(StandInServer.Call call) {
        Members.Member member = members.byToken(call.token());
        String id = required(call.json(), "emergencyContactID");
        synchronized (member.emergencyContacts) {
            if (!member.emergencyContacts.removeIf(c -> c.get("emergencyContactID").getAsString().equals(id))) {
                throw new StandInServer.Refused(404, "No emergency contact " + id + ".");
            }
        }
        return reply(id, "Emergency contact deleted.");
    }

    private static StandInServer.Reply reply(String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("Code", code);
        data.addProperty("Message", message);
        return StandInServer.Reply.ok(data);
    }
}
