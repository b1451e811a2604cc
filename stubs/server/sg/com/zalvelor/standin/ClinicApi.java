package sg.com.zalvelor.standin;

import com.google.gson.JsonArray;

/** Stand-in for the clinic service: the group's clinics, all or one by its id. */
class ClinicApi {
    private final Clinics clinics;

    ClinicApi(StandInServer server) {
        this.clinics = server.clinics;
        server.route("/api/Clinic/getAllClinic", this::all);
        server.route("/api/Clinic/getClinicByID", this::one);
    }

    private StandInServer.Reply all(StandInServer.Call call) {
        JsonArray data = new JsonArray();
        clinics.byId.values().forEach(c -> data.add(c.json()));
        return StandInServer.Reply.ok(data);
    }

    private StandInServer.Reply one(StandInServer.Call call) {
        JsonArray data = new JsonArray();
        data.add(clinics.byId(call.json().get("clinicID").getAsInt()).json());
        return StandInServer.Reply.ok(data);
    }
}
