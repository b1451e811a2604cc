/*
 * Holds one doctor of a clinic for the booking calendar: full and display names, the doctor id as
 * text and the clinic's int id, each filled through its setter; only the display name and the
 * doctor id can be read back.
 */
package sg.com.zalvelor.zalvelor.Appointments.Entities;

/**
 * A doctor of a clinic as the booking calendar lists them.
 */
public class AppointmentSlot {
    private String fullname;
    private String displayname;
    private String casdoctorid;
    private int clinicid;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getCasdoctorid() {
        return casdoctorid;
    }

    public void setCasdoctorid(String casdoctorid) {
        this.casdoctorid = casdoctorid;
    }

    public void setClinicid(int clinicid) {
        this.clinicid = clinicid;
    }
}
