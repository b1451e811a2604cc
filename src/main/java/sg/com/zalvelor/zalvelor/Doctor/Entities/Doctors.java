package sg.com.zalvelor.zalvelor.Doctor.Entities;

/**
 * A doctor as a list row shows it.
 */
public class Doctors {
    private String dr_name;

    public Doctors(String dr_name) {
        this.dr_name = dr_name;
    }

    public String getDr_name() {
        return dr_name;
    }
}
