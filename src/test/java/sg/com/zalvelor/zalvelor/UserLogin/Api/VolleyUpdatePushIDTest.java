/*
 * One test logs a seeded member in on the server and posts a push-ID update through
 * VolleyUpdatePushID using the returned token. It waits for onSuccess, then checks that the server
 * stored both IDs on that member.
 */
package sg.com.zalvelor.zalvelor.UserLogin.Api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.UserLogin.Models.RequestUpdatePushID;

@RunWith(RobolectricTestRunner.class)
public class VolleyUpdatePushIDTest extends OnStandIn {

    @Test
    public void serverKeepsTheDevicesPushIds() {
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        RequestUpdatePushID request = new RequestUpdatePushID("fcm-token-1", "voip-7");
        AtomicBoolean done = new AtomicBoolean();

        // The token goes in as "bearer " plus the login token, and the request model is turned
        // into a JSON string and then into the JSON object the post takes.
        new VolleyUpdatePushID(RuntimeEnvironment.getApplication()).PostUpdatePushIDJsonData("bearer " + token,
                request.StringtoJsonObject(request.ObjecttoJson()), new VolleyUpdatePushID.VolleyCallback() {
                    @Override
                    public void onSuccess() {
                        done.set(true);
                    }

                    @Override
                    public void onFail(String errorcode, String errormessage) {
                    }
                });

        waitFor(done::get);
        // Both values sent must land on the member: the first as pushId, the second as voipPushId.
        assertEquals("fcm-token-1", server.members.byNric(Seed.MEMBER_NRIC).pushId);
        assertEquals("voip-7", server.members.byNric(Seed.MEMBER_NRIC).voipPushId);
    }
}
