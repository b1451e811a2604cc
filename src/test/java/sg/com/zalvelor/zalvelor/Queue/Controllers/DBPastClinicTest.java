/*
 * Checks the past-clinic store against the test application's context. Rows added with
 * addPastClinic come back from getpastclinicbytype filtered by type and in the order they were
 * added. findpastclinic matches on both clinic id and type. The second test replays deleting the
 * oldest row before adding, which keeps three rows of a type.
 */
package sg.com.zalvelor.zalvelor.Queue.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;

@RunWith(RobolectricTestRunner.class)
public class DBPastClinicTest {
    /**
     * JUnit makes one test-class instance per test method, so each test builds its own store
     * object.
     */
    private final DBPastClinic store = new DBPastClinic(RuntimeEnvironment.getApplication());

    @Test
    public void clinicsComeBackOldestFirstByType() {
        // The assertions show that the second constructor argument comes back from getClinicid and
        // the third from getType; the first is 0 in every row here.
        store.addPastClinic(new PastClinic(0, 11, "A"));
        store.addPastClinic(new PastClinic(0, 22, "Q"));
        store.addPastClinic(new PastClinic(0, 33, "A"));

        // Row 22 of type "Q" was added between the two "A" rows, so the expected result 11 then 33
        // shows the filter keeps insertion order.
        List<PastClinic> appointments = store.getpastclinicbytype("A");
        assertEquals(2, appointments.size());
        assertEquals(11, appointments.get(0).getClinicid());
        assertEquals(33, appointments.get(1).getClinicid());
        assertEquals("A", appointments.get(1).getType());
        // findpastclinic needs both id and type to match: 22 exists only as "Q", so looking it up
        // as "A" is false.
        assertTrue(store.findpastclinic(22, "Q"));
        assertFalse(store.findpastclinic(22, "A"));
    }

    @Test
    public void deletingTheOldestKeepsAtMostThreeOfAType() {
        for (int clinic = 1; clinic <= 3; clinic++) {
            store.addPastClinic(new PastClinic(0, clinic, "A"));
        }
        // what a new booking does once three clinics are kept
        List<PastClinic> kept = store.getpastclinicbytype("A");
        // Clinic 1 is at index 0, so it is removed. After clinic 4 is added the list reads 2, 3,
        // 4: size 3, first 2, last 4.
        store.deletepastclinicbyid(kept.get(0).getClinicid(), "A");
        store.addPastClinic(new PastClinic(0, 4, "A"));

        kept = store.getpastclinicbytype("A");
        assertEquals(3, kept.size());
        assertEquals(2, kept.get(0).getClinicid());
        assertEquals(4, kept.get(2).getClinicid());
        assertFalse(store.findpastclinic(1, "A"));
    }
}
