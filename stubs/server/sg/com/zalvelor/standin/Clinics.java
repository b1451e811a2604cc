package sg.com.zalvelor.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The group's clinics, as the stand-in starts with them (reference data), and what members send
 * to each clinic: medical profiles, photos and ID images.
 */
public class Clinics {

    public static class Clinic {
        public final int id;
        public final String name;
        public final String heCode;
        public final String blockNo, unitNo, street, building, postalCode;
        public final double latitude, longitude;
        public final boolean queueEnabled;
        public final boolean telemed;
        /** What members sent this clinic, newest last; each has a "type". */
        public final List<JsonObject> received = new ArrayList<>();

        Clinic(int id, String name, String heCode, String blockNo, String unitNo, String street, String building,
               String postalCode, double latitude, double longitude, boolean queueEnabled, boolean telemed) {
            this.id = id;
            this.name = name;
            this.heCode = heCode;
            this.blockNo = blockNo;
            this.unitNo = unitNo;
            this.street = street;
            this.building = building;
            this.postalCode = postalCode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.queueEnabled = queueEnabled;
            this.telemed = telemed;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("clinicID", id);
            json.addProperty("clinicName", name);
            json.addProperty("heCode", heCode);
            json.addProperty("blockNo", blockNo);
            json.addProperty("unitNo", unitNo);
            json.addProperty("street", street);
            json.addProperty("building", building);
            json.addProperty("postalCode", postalCode);
            json.addProperty("latitude", latitude);
            json.addProperty("longitude", longitude);
            json.addProperty("isQueueEnabled", queueEnabled);
            json.addProperty("isTelemed", telemed ? "Y" : "");
            return json;
        }

        /** Keeps what a member sent, marked with its type. */
        public synchronized void receive(String type, JsonObject item) {
            item.addProperty("type", type);
            received.add(item);
        }

        public synchronized List<JsonObject> received(String type) {
            return received.stream().filter(r -> type.equals(r.get("type").getAsString())).toList();
        }
    }

    public final Map<Integer, Clinic> byId = new LinkedHashMap<>();

    Clinics() {
        add(new Clinic(101, "ZALVELOR MEDICAL CENTRE (ANG MO KIO)", "HE101", "123", "#01-10", "ANG MO KIO AVENUE 3", "",
                "560123", 1.3691, 103.8454, true, false));
        add(new Clinic(102, "ZALVELOR FAMILY CLINIC (ORCHARD)", "HE102", "391", "#09-01", "ORCHARD ROAD", "NGEE ANN CITY",
                "238859", 1.3025, 103.8340, true, true));
        add(new Clinic(103, "ZALVELOR DORMITORY CLINIC (TUAS)", "HE103", "17", "#01-02", "TUAS AVENUE 8", "TUAS VIEW DORMITORY",
                "628117", 1.3203, 103.6560, false, true));
    }

    private void add(Clinic clinic) {
        byId.put(clinic.id, clinic);
    }

    /** The clinic with this id; an unknown one is refused. */
    public Clinic byId(int id) {
        Clinic clinic = byId.get(id);
        if (clinic == null) {
            throw new StandInServer.Refused(404, "No clinic with id " + id + ".");
        }
        return clinic;
    }

    /** The clinic named by a clinic id the app encrypted. */
    public Clinic byEncryptedId(String encrypted) {
        try {
            return byId(Integer.parseInt(Crypto.decrypt(encrypted).trim()));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused(400, "The clinic id is not a number.");
        }
    }

    public Clinic byHeCode(String heCode) {
        return byId.values().stream().filter(c -> c.heCode.equalsIgnoreCase(heCode)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No clinic with HE code " + heCode + "."));
    }
}
