package sg.com.zalvelor.standin;

import static sg.com.zalvelor.standin.StandInServer.required;

import com.google.gson.JsonObject;

/**
 * Stand-in for the tele-consult services: the consult service (services.example
 * /ZalveLorServices) where a member enters a consult's room, and the clinic system's call service
 * (/telecasgp, called without a token) that hears a call was picked up.
 */
class TelemedApi {
    private final StandInServer server;

    TelemedApi(StandInServer server) {
        this.server = server;
        server.route("/ZalveLorServices/api/teleConsult/enterTeleMedRoom", this::enterRoom);
        server.route("/telecasgp/api/teleCAS/receiveCall", this::receiveCall);
    }

    /** {"roomID"} from a logged-in member: the room's consult, doctor and clinic. */
    private StandInServer.Reply enterRoom(StandInServer.Call call) {
        server.members.byToken(call.token());
        TeleConsults.Room room = server.teleConsults.byRoomId(required(call.json(), "roomID"));
        room.entered = true;
        JsonObject data = new JsonObject();
        data.addProperty("teleMedicineID", room.teleMedicineID);
        data.addProperty("doctorName", room.doctorName);
        data.addProperty("clinicName", room.clinicName);
        return StandInServer.Reply.ok(data);
    }

    /** {"teleMedicineID"}: the patient picked up the doctor's call. */
    private StandInServer.Reply receiveCall(StandInServer.Call call) {
        TeleConsults.Room room = server.teleConsults.byTeleMedicineID(required(call.json(), "teleMedicineID"));
        room.received = true;
        JsonObject data = new JsonObject();
        data.addProperty("teleMedicineID", room.teleMedicineID);
        return StandInServer.Reply.ok(data);
    }
}
