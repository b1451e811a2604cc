/*
 * Checks event registration through VolleyEventRegistration. register builds a
 * RequestEventRegistration for an event id, turns it into JSON through objecttoJson and
 * StringtoJsonObject, sends it with the given token and waits for the callback. On success the
 * server's message is returned; on failure "failed: " and the message are returned.
 */
package sg.com.zalvelor.zalvelor.Events.Api;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Events.Models.RequestEventRegistration;
import sg.com.zalvelor.zalvelor.OnStandIn;

@RunWith(RobolectricTestRunner.class)
public class VolleyEventRegistrationTest extends OnStandIn {

    /** What the app is told: the message on success, "failed: " and the message otherwise. */
    private static String register(String eventId, String token) {
        RequestEventRegistration request = new RequestEventRegistration(eventId);
        AtomicReference<String> answer = new AtomicReference<>();
        // The token is passed exactly as given, so a test can send one the server rejects.
        new VolleyEventRegistration(RuntimeEnvironment.getApplication()).GetEventRegistraionRequest(
                request.StringtoJsonObject(request.objecttoJson()), token, new VolleyEventRegistration.VolleyCallback() {
                    public void onSuccess(String result) { answer.set(result); }
                    public void onFail(String code, String message) { answer.set("failed: " + message); }
                });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void memberRegistersForAnEvent() {
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        assertEquals("You are registered for Community health screening day.", register("2", token));
    }

    @Test
    public void badTokenUnknownEventAndSecondRegistrationAreRefused() {
        String token = "bearer " + server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        // The bad token is tried with event 2, the same id that succeeds with a valid token, so
        // the refusal comes from the token alone.
        assertEquals("failed: Invalid or expired token.", register("2", "bearer nope"));
        assertEquals("failed: Unknown event: 99", register("99", token));
        // The first registration for event 1 isn't checked; only the repeat is expected to be
        // refused, and its message names the event.
        register("1", token);
        assertEquals("failed: You are already registered for Health talk: living well with diabetes.", register("1", token));
    }
}
