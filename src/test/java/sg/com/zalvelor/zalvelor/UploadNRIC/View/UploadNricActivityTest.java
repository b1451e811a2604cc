/*
 * Robolectric tests of the NRIC upload screen. Each side is captured through CaptureIDActivity,
 * which sends the camera a FileProvider URI for a file under the files directory. After both sides
 * are captured, the images are sent to the server for the NRIC passed in. capture drives one side
 * from button tap to result. uploadBothSides is public so other tests can run the whole upload
 * before their own steps. The tests check what the server stores, the screen's 102 result code,
 * and the alerts for a missing side or an NRIC with no profile.
 */
package sg.com.zalvelor.zalvelor.UploadNRIC.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class UploadNricActivityTest extends OnStandIn {

    /** The extras the booking screen hands over. */
    private static Intent uploadFor(String nric) {
        // The booking screen hands over the NRIC and a mobile number with its country code.
        return new Intent(RuntimeEnvironment.getApplication(), UploadNricActivity.class)
                .putExtra("nric", nric).putExtra("mobileno", "6591234567");
    }

    /** Taps a capture button; the camera (the device) writes a JPEG where the capture screen asked. */
    private static void capture(UploadNricActivity upload, int button, String file) throws Exception {
        tap(upload.findViewById(button));
        // The capture button starts CaptureIDActivity for a result and names the file to fill in
        // its "pathname" extra, which must match the side tapped.
        ShadowActivity.IntentForResult toCapture = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(file, toCapture.intent.getStringExtra("pathname"));

        // Camera permission is granted before the capture screen is built, so its setup fires the
        // camera intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureIDActivity capture = Robolectric.buildActivity(CaptureIDActivity.class, toCapture.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File picture = new File(capture.getFilesDir(), file);
        // The camera must be given the content URI for the same file under the files directory,
        // through the app's provider authority.
        assertEquals(FileProvider.getUriForFile(capture, "sg.com.zalvelor.zalvelor.provider", picture),
                camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test plays the camera's part: it writes a 640 by 400 JPEG to that exact file before
        // reporting RESULT_OK, so the file exists when the capture screen handles the result.
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Relays the capture screen's own result code to the upload screen, as Android would when
        // the capture screen finished.
        shadowOf(upload).receiveResult(toCapture.intent, shadowOf(capture).getResultCode(), null);
    }

    /** Captures both sides, uploads them and answers Done to the screen's "uploaded" message. */
    public static void uploadBothSides(UploadNricActivity upload) throws Exception {
        capture(upload, R.id.cap_front, "front_nric.jpg");
        capture(upload, R.id.cap_back, "back_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        // The upload is asynchronous, so this waits for the alert whose text contains "uploaded"
        // before tapping its Done button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("uploaded"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Done tap queued on the main looper, including the screen's finish with its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothSidesAreUploadedForTheNricAndTheScreenEndsWith102() throws Exception {
        logInAsMember();
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class, uploadFor(Seed.MEMBER_NRIC)).setup().get();
        uploadBothSides(upload);

        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.members.byNric(Seed.MEMBER_NRIC).self().nricImage));
        // The stored image is 1250 by 1700, while each capture was 640 by 400, so the screen sends
        // one image of its own size built from the sides rather than either capture as taken.
        assertEquals(1250, stored.getWidth());
        assertEquals(1700, stored.getHeight());
        assertTrue(upload.isFinishing());
        assertEquals(102, shadowOf(upload).getResultCode());
    }

    @Test
    public void bothSidesAreNeededAndTheServersRefusalIsShown() throws Exception {
        logInAsMember();
        // "S7654321Z" matches none of the logged-in member's profiles, which the last step relies
        // on.
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class, uploadFor("S7654321Z")).setup().get();
        tap(upload.findViewById(R.id.uploadbtn));
        // With nothing captured, the front side is asked for first, and the alert shows without
        // waiting.
        assertEquals(upload.getString(R.string.pls_cap_front_nric), alertMessage());

        capture(upload, R.id.cap_front, "front_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        assertEquals(upload.getString(R.string.pls_cap_back_nric), alertMessage());
        // Only the front side was taken, so nothing has reached the member's record.
        assertNull(server.members.byNric(Seed.MEMBER_NRIC).self().nricImage);

        // an NRIC that is none of the member's profiles
        capture(upload, R.id.cap_back, "back_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        waitFor(() -> alertMessage().equals("No profile with NRIC S7654321Z."));
        // The server's refusal leaves the screen open for another try.
        assertFalse(upload.isFinishing());
    }
}
