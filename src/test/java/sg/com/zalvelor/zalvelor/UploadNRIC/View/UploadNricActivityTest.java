package sg.com.zalvelor.zalvelor.UploadNRIC.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Crypto;
import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Queue.Controllers.DBPastClinic;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class UploadNricActivityTest extends OnStandIn {

    /** The extras a booking screen hands over (as DisclaimerActivity has them). */
    private static Intent uploadFor(String nric) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), UploadNricActivity.class)
                .putExtra("status", "").putExtra("title", "").putExtra("nric", nric).putExtra("mobileno", "6591234567")
                .putExtra("memberid", "M1001").putExtra("diclaimer", "").putExtra("patientExistInClinic", "Y")
                .putExtra("patientUploadedNRIC", "N").putExtra("clinicid", Crypto.encrypt("102"))
                .putExtra("doctorid", "0").putExtra("selected_date", "2030-01-15T09:00").putExtra("nricname", "TAN AH KOW")
                .putExtra("email", "ahkow.tan@mail.example").putExtra("countrycode", "65").putExtra("mobilephno", "91234567")
                .putExtra("nric_type", "1").putExtra("session", "Morning").putExtra("patientremark", "")
                .putExtra("countryisocode", "SG").putExtra("services", "GP");
    }

    /** Taps a capture button; the camera (the device) writes a JPEG where the capture screen asked. */
    public static void capture(UploadNricActivity upload, int button, String file) throws Exception {
        tap(upload.findViewById(button));
        ShadowActivity.IntentForResult toCapture = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(file, toCapture.intent.getStringExtra("pathname"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureIDActivity capture = Robolectric.buildActivity(CaptureIDActivity.class, toCapture.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File picture = new File(capture.getFilesDir(), file);
        assertEquals(FileProvider.getUriForFile(capture, "sg.com.zalvelor.zalvelor.provider", picture),
                camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        shadowOf(upload).receiveResult(toCapture.intent, shadowOf(capture).getResultCode(), null);
    }

    private static void pressDialogButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothSidesAreUploadedForTheNricAndTheScreenEndsWith102() throws Exception {
        logInAsMember();
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class, uploadFor(Seed.MEMBER_NRIC)).setup().get();
        capture(upload, R.id.cap_front, "front_nric.jpg");
        capture(upload, R.id.cap_back, "back_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("uploaded"));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.members.byNric(Seed.MEMBER_NRIC).self().nricImage));
        assertEquals(1250, stored.getWidth());
        assertEquals(1700, stored.getHeight());
        pressDialogButton();
        assertTrue(upload.isFinishing());
        assertEquals(102, shadowOf(upload).getResultCode());
    }

    @Test
    public void bothSidesAreNeededAndTheServersRefusalIsShown() throws Exception {
        logInAsMember();
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class, uploadFor("S7654321Z")).setup().get();
        tap(upload.findViewById(R.id.uploadbtn));
        assertEquals(upload.getString(R.string.pls_cap_front_nric), alertMessage());

        capture(upload, R.id.cap_front, "front_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        assertEquals(upload.getString(R.string.pls_cap_back_nric), alertMessage());
        assertNull(server.members.byNric(Seed.MEMBER_NRIC).self().nricImage);

        // an NRIC that is none of the member's profiles
        capture(upload, R.id.cap_back, "back_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        waitFor(() -> alertMessage().equals("No profile with NRIC S7654321Z."));
        assertFalse(upload.isFinishing());
    }

    @Test
    public void afterTheUploadARequestIsSent() throws Exception {
        // a booking of a slot, from the booking screen's own start: ApptBookingTest
        logInAsMember();
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class,
                uploadFor("T1234567J").putExtra("isQuit", "Y").putExtra("appt_mode", "R")).setup().get();
        capture(upload, R.id.cap_front, "front_nric.jpg");
        capture(upload, R.id.cap_back, "back_nric.jpg");
        tap(upload.findViewById(R.id.uploadbtn));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("uploaded"));
        pressDialogButton();

        waitFor(() -> alertMessage().contains("ZALVELOR FAMILY CLINIC (ORCHARD)"));
        pressDialogButton();
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        List<JsonObject> appointments = server.members.byNric(Seed.MEMBER_NRIC).appointments;
        assertEquals("Requested", appointments.get(0).get("status").getAsString());
        assertEquals(102, appointments.get(0).get("clinicID").getAsInt());
        assertEquals("T1234567J", appointments.get(0).get("patientNRIC").getAsString());
        assertNotNull(server.members.profileByNric("T1234567J").nricImage);
        assertTrue(new DBPastClinic(RuntimeEnvironment.getApplication()).findpastclinic(102, "A"));
    }
}
