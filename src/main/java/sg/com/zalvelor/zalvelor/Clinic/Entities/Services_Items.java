/*
 * Plain holder for one clinic service, an id and a name, each set through its setter after the
 * empty constructor.
 */
package sg.com.zalvelor.zalvelor.Clinic.Entities;

/**
 * A service that the clinics offer (table Service_Items).
 */
public class Services_Items {
    private int id;
    private String services_name;

    public Services_Items() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServices_name() {
        return services_name;
    }

    public void setServices_name(String services_name) {
        this.services_name = services_name;
    }
}
