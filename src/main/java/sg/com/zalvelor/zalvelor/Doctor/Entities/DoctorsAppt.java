package sg.com.zalvelor.zalvelor.Doctor.Entities;

/**
 * A doctor of a clinic who takes appointments, by name and SMC (registration) number.
 */
public class DoctorsAppt {
    private String doctorName;
    private String doctorSMC;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSMC() {
        return doctorSMC;
    }

    public void setDoctorSMC(String doctorSMC) {
        this.doctorSMC = doctorSMC;
    }
}
