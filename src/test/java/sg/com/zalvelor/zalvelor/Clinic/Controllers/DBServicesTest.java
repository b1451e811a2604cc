package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.zalvelor.Clinic.Entities.Services;
import sg.com.zalvelor.zalvelor.Clinic.Entities.Services_Items;

@RunWith(RobolectricTestRunner.class)
public class DBServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Services specialty(int id, String type, String name) {
        Services s = new Services();
        s.setId(id);
        s.setClinic_type(type);
        s.setSpeciality(name);
        return s;
    }

    private static Services_Items service(int id, String name) {
        Services_Items s = new Services_Items();
        s.setId(id);
        s.setServices_name(name);
        return s;
    }

    private static List<String> specialties(List<Services> rows) {
        List<String> names = new ArrayList<>();
        rows.forEach(r -> names.add(r.getSpeciality()));
        return names;
    }

    @Test
    public void specialtiesAndServicesComeBackStoredOrLocalized() {
        DBServices services = new DBServices(app);
        services.addServices(specialty(1, "Dental", "General(Dental Clinic)"));
        services.addServices(specialty(2, "Specialist", "Cardiology"));
        services.addServices(specialty(3, "Dental", "Cardiology"));
        services.addServices(specialty(4, "Dental", "Sleep Medicine"));
        assertEquals(List.of("Cardiology", "General(Dental Clinic)", "Sleep Medicine"), specialties(services.getspeciltybyclinictype("", 0)));
        assertEquals(List.of("Cardiology", "General (Dental Clinic)", "Sleep Medicine"), specialties(services.getspeciltybyclinictype("Dental", 1)));
        services.deleteAllServices();
        assertEquals(0, services.getspeciltybyclinictype("", 0).size());

        DBService_items items = new DBService_items(app);
        items.addServices_item(service(7, "Aesthetic/Comestic Dentistry"));
        items.addServices_item(service(8, "Home Visit"));
        assertEquals("Aesthetic/Comestic Dentistry", items.getallservicesname(0).get(0).getServices_name());
        assertEquals("Aesthetic/Cosmetic Dentistry", items.getallservices(1, 7, "").get(0).getServices_name());
        assertEquals("Home Visit", items.getallservicesname(1, "").get(1).getServices_name());
        items.deleteAllServicesItem();
        assertEquals(0, items.getallservicesname(0).size());
    }
}
