package sg.com.zalvelor.zalvelor.Appointments.Entities;

/**
 * A booked appointment kept on the device; its id is also the id of its reminder alarm.
 */
public class BookInfo {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
