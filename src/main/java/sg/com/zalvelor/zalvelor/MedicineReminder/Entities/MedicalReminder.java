package sg.com.zalvelor.zalvelor.MedicineReminder.Entities;

/**
 * A medicine reminder; its uuid (a number) is the request code of its alarm.
 */
public class MedicalReminder {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
