package sg.com.zalvelor.zalvelor.Appointments.Entities;

/**
 * A free time slot of a doctor on one day, "HH:mm" to "HH:mm".
 */
public class TimeSlot {
    private String startTime;
    private String endTime;

    public TimeSlot(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
