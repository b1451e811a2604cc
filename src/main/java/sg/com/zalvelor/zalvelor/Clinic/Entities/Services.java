/*
 * Plain holder for one row of clinic specialties, built with the empty constructor and filled
 * field by field through its setters.
 */
package sg.com.zalvelor.zalvelor.Clinic.Entities;

/**
 * A specialty that clinics of one type offer (table Services).
 */
public class Services {
    private int id;
    private String clinic_type;
    /**
     * Spelled speciality here, while the matching column of the Services table is Specialty_name.
     */
    private String speciality;

    public Services() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClinic_type() {
        return clinic_type;
    }

    public void setClinic_type(String clinic_type) {
        this.clinic_type = clinic_type;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}
