package sg.com.zalvelor.zalvelor.Queue.Entities;

/**
 * A clinic the member visited lately, by the kind of visit ("Q" queue, "A" appointment).
 */
public class PastClinic {
    private int id;
    private int clinicid;
    private String type;

    public PastClinic() {
    }

    public PastClinic(int id, int clinicid, String type) {
        this.id = id;
        this.clinicid = clinicid;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClinicid() {
        return clinicid;
    }

    public void setClinicid(int clinicid) {
        this.clinicid = clinicid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
