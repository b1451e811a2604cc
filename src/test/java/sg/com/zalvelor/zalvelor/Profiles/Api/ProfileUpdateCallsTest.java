/*
 * Robolectric tests for the profile Volley request classes calling the local server. They cover a
 * picture upload that is then read back through the profile-picture list, an upload reply with no
 * message, and the member-status and spoken-language updates. Each request is asynchronous: its
 * callback stores the outcome in an AtomicReference, and waitFor checks until that reference is
 * set. Calls that need an access token come after logInAsMember, because token reads what the
 * login stored.
 */
package sg.com.zalvelor.zalvelor.Profiles.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.Members;
import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Profiles.Entities.ProfilePic;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestUpdateMWLanguageSpoken;
import sg.com.zalvelor.zalvelor.Profiles.Models.RequestUpdateMemberStatus;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateCallsTest extends OnStandIn {

    /**
     * Reads the access token from the app's shared preferences. It returns "" when nothing is
     * stored, as in the test that does not log in.
     */
    private static String token() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.pref_login_Access_token), "");
    }

    /** Uploads through VolleyUpdateProfilePic: the success's result, or "failed: " and the failure's message. */
    private static String upload(Activity screen, JSONObject body) {
        // Both callbacks set the reference, so the wait ends on success or failure. Failures carry
        // a "failed: " prefix, so a failing upload shows its message in the assertion.
        AtomicReference<String> uploaded = new AtomicReference<>();
        new VolleyUpdateProfilePic(screen).GetUpdateProfilePicRequest(body, token(), new VolleyUpdateProfilePic.VolleyCallback() {
            public void onSuccess(String result) { uploaded.set(result); }
            public void onFail(String code, String message) { uploaded.set("failed: " + message); }
        });
        waitFor(() -> uploaded.get() != null);
        return uploaded.get();
    }

    @Test
    public void uploadedPictureComesBackThroughTheProfilePictures() throws JSONException, IOException {
        logInAsMember();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The picture is a 16×16 solid green image saved as JPEG. JPEG is lossy, so the check
        // further down uses colour ranges at the centre pixel (8, 8) rather than exact values.
        BufferedImage photo = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.GREEN);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        // The body pairs the profile's NRIC with the Base64 text of the JPEG bytes.
        JSONObject body = new JSONObject().put("nric", "T1234567J")
                .put("profilePicture", Base64.getEncoder().encodeToString(jpeg.toByteArray()));

        assertEquals("The profile picture has been updated.", upload(screen, body));

        AtomicReference<ArrayList<ProfilePic>> pictures = new AtomicReference<>();
        // onFail sets nothing, so after a failure the reference stays null and the waitFor below
        // never sees a list.
        new VolleyGetProfilePicture(screen).GetProfilePicRequest(token(), new VolleyGetProfilePicture.VolleyCallback() {
            public void onSuccess(String status, ArrayList<ProfilePic> list) { pictures.set(list); }
            public void onFail(String code, String message) { }
        });
        waitFor(() -> pictures.get() != null);
        // The final get throws if the list has no picture for that NRIC.
        ProfilePic daughter = pictures.get().stream().filter(p -> p.getNric().equals("T1234567J")).findFirst().get();
        try (InputStream in = new URL(daughter.getProfilePictureURL()).openStream()) {
            Color served = new Color(ImageIO.read(in).getRGB(8, 8));
            assertTrue(served.getGreen() > 200 && served.getRed() < 60 && served.getBlue() < 60);
        }
    }

    @Test
    public void anOkUploadReplyWithoutAMessageSucceedsWithAnEmptyResult() throws JSONException {
        // The upload route is replaced with an OK reply carrying an empty JSON object. The success
        // callback is then expected to get "", and the body's empty picture does not matter.
        server.route("/services/api/ProfilePicture/uploadProfilePicture", call -> StandInServer.Reply.ok(new JsonObject()));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("", upload(screen, new JSONObject().put("nric", "T1234567J").put("profilePicture", "")));
    }

    @Test
    public void memberStatusAndSpokenLanguageAreStored() {
        Members.Member worker = server.members.byNric(Seed.WORKER_FIN);
        // The worker is first set to unverified, so the assertion afterwards shows that the status
        // call set the flag.
        worker.verified = false;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RequestUpdateMemberStatus request = new RequestUpdateMemberStatus(screen, worker.mobile);
        AtomicReference<String> verified = new AtomicReference<>();
        // The request's JSON comes from objecttoJson, which StringtoJsonObject then turns into the
        // object the call sends. No token is used here, and the member is not logged in yet.
        new VolleyUpdateMemberStatus(screen).UpdateMemberStatusRequest(request.StringtoJsonObject(request.objecttoJson()),
                new VolleyUpdateMemberStatus.VolleyCallback() {
                    public void onSuccess(String result) { verified.set("ok"); }
                    public void onFail(String code, String message) { verified.set(message); }
                });
        waitFor(() -> verified.get() != null);
        assertEquals("ok", verified.get());
        assertTrue(worker.verified);

        // The language update needs the access token, so the test logs in only at this point.
        logInAsMember();
        AtomicReference<Boolean> stored = new AtomicReference<>();
        new VolleyUpdateMWLanguageSpoken(screen).UpdateMWLanguageSpoken(token(), new RequestUpdateMWLanguageSpoken("M1001", "Tamil"),
                (ok, error) -> { stored.set(ok); return Unit.INSTANCE; });
        waitFor(() -> stored.get() != null);
        assertTrue(stored.get());
        assertEquals("Tamil", server.members.byId("M1001").languageSpoken);
    }
}
