/*
 * Drives the emergency-contact create and delete calls against the `server` inherited from
 * OnStandIn, then checks both the text the callbacks report and the member record that `server`
 * keeps. Each helper starts one request, stores the callback's outcome in an AtomicReference and
 * blocks in waitFor until it is set, so the requests run one after another. Each test first logs
 * in to get a token and prefixes it with "bearer ".
 */
package sg.com.zalvelor.zalvelor.Emergency.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Emergency.Model.EmgInsertResponse;
import sg.com.zalvelor.zalvelor.OnStandIn;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest extends OnStandIn {

    /**
     * Blocks until a callback has stored a value; success and failure both store a non-null
     * string, so either one ends the wait.
     */
    private static String answer(AtomicReference<String> answer) {
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Code and message of the reply, or "failed: " and the message. */
    private static String add(String token, String name, String mobile) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // The body carries the name, a fixed SPOUSE relationship and the mobile number exactly as
        // given, so any check of the number is left to the server.
        new VolleyEmergencyCreate(RuntimeEnvironment.getApplication()).InsertEmergency(token,
                new JSONObject().put("name", name).put("relationship", "SPOUSE").put("mobileNo", mobile),
                new VolleyEmergencyCreate.VolleyCallback() {
                    public void onSuccess(String status, EmgInsertResponse r) { answer.set(r.getCode() + " " + r.getMessage()); }
                    public void onFail(String code, String message) { answer.set("failed: " + message); }
                });
        return answer(answer);
    }

    /**
     * Deletes by emergencyContactID and reports the outcome the same way as add.
     */
    private static String delete(String token, String id) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        new VolleyEmergencyDelete(RuntimeEnvironment.getApplication()).DeleteEmergency(token,
                new JSONObject().put("emergencyContactID", id), new VolleyEmergencyDelete.VolleyCallback() {
                    public void onSuccess(String status, EmgInsertResponse r) { answer.set(r.getCode() + " " + r.getMessage()); }
                    public void onFail(String code, String message) { answer.set("failed: " + message); }
                });
        return answer(answer);
    }

    @Test
    public void memberAddsAndDeletesAnEmergencyContact() throws Exception {
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        assertEquals("1 Emergency contact added.", add(token, "TAN MEI LI", "6598765432"));
        // The stored number keeps its leading "65"; substring(2) drops the first two characters,
        // so "6598765432" compares as "98765432".
        assertEquals("98765432", server.members.byNric(Seed.MEMBER_NRIC).emergencyContacts.get(0)
                .get("mobileNo").getAsString().substring(2));
        // The first contact added gets id "1", which this delete then uses.
        assertEquals("1 Emergency contact deleted.", delete(token, "1"));
        assertTrue(server.members.byNric(Seed.MEMBER_NRIC).emergencyContacts.isEmpty());
    }

    @Test
    public void badNumbersUnknownContactsAndOtherMembersAreRefused() throws Exception {
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        assertEquals("failed: Please enter a valid mobile number.", add(token, "TAN MEI LI", "9876"));
        // The delete fails here because no contact exists yet; the later delete with the worker's
        // token fails the same way even though id 1 now exists for the member.
        assertEquals("failed: No emergency contact 1.", delete(token, "1"));
        add(token, "TAN MEI LI", "6598765432");
        // Sets the worker's password directly on the server record so the worker can log in with
        // the known value "x".
        server.members.byNric(Seed.WORKER_FIN).password = "x";
        assertEquals("failed: No emergency contact 1.", delete("bearer " + server.members.login(Seed.WORKER_FIN, "x"), "1"));
        // The worker's refused delete left the member's one contact in place.
        assertEquals(1, server.members.byNric(Seed.MEMBER_NRIC).emergencyContacts.size());
    }
}
