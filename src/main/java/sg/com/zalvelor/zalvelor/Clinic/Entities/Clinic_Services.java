package sg.com.zalvelor.zalvelor.Clinic.Entities;

/**
 * A service of a clinic, as the appointment booking lists them.
 */
public class Clinic_Services {
    private String serviceName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
