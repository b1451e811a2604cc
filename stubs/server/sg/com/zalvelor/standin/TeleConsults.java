package sg.com.zalvelor.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tele-consult rooms: a clinic opens one when it calls a patient who queued for a
 * tele-consult; the app enters it by its room id (an answered call, by the consult's id the
 * push gave), and reports a call it picked up by the consult's id.
 */
public class TeleConsults {

    public static class Room {
        public final String teleMedicineID;
        public final String roomID;
        public final String clinicName;
        public final String doctorName;
        /** Set when the app entered the room, and when it reported the doctor's call received. */
        public volatile boolean entered, received;
        /** The length the doctor reported when hanging up; null while the call is on. */
        public volatile String callDuration;

        Room(String teleMedicineID, String roomID, String clinicName, String doctorName) {
            this.teleMedicineID = teleMedicineID;
            this.roomID = roomID;
            this.clinicName = clinicName;
            this.doctorName = doctorName;
        }
    }

    private final Map<String, Room> byRoomId = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);

    /** A new room for a consult of this clinic with this doctor. */
    public Room open(String clinicName, String doctorName) {
        return open("ROOM-" + (5000 + next.get()), clinicName, doctorName);
    }

    /** A new room under the id the doctor's side gives it. */
    public Room open(String roomID, String clinicName, String doctorName) {
        Room room = new Room("TM" + (1000 + next.getAndIncrement()), roomID, clinicName, doctorName);
        if (byRoomId.putIfAbsent(roomID, room) != null) {
            throw new StandInServer.Refused(409, "Room " + roomID + " is already in use.");
        }
        return room;
    }

    /** The room of this id; a doctor's call push names only the consult, whose id finds its room too. */
    public Room byRoomId(String roomID) {
        Room room = byRoomId.get(roomID);
        return room != null ? room : byTeleMedicineID(roomID);
    }

    public Room byTeleMedicineID(String teleMedicineID) {
        return byRoomId.values().stream().filter(r -> r.teleMedicineID.equals(teleMedicineID)).findFirst()
                .orElseThrow(() -> new StandInServer.Refused(404, "No tele-consult " + teleMedicineID + "."));
    }
}
