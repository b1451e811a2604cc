/*
 * Robolectric tests of the photo-upload tab on the home screen. A photo comes from the gallery or
 * the camera. Clinics are ticked on SelectClinicUploadActivity. ConfirmClinicUploadList lets the
 * member take clinics off and then sends the photo to those left. uploadPhotoTab waits for the
 * clinics the home screen fetches to reach the local table, then opens the tab. choosePhotoSource
 * opens the source dialog and picks item 0 (camera) or 1 (library). The first test follows a
 * library photo to the server and back to the tick list. The second checks the guards for no
 * photo, the camera permission and no clinic.
 */
package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoFragmentTest extends OnStandIn {

    /** The member's home (which fetches the clinics), then its Upload Photo tile. */
    private HomeActivity uploadPhotoTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DBClinicInfo clinics = new DBClinicInfo(home);
        // DBClinicInfo reads the local clinic table; three rows there means the home screen's
        // asynchronous fetch has stored them, which the clinic list later depends on.
        waitFor(() -> clinics.getClinicWithHECode().size() == 3);
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 9, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops screens the home screen started on its own, so later reads see only those this tab
        // starts.
        shadowOf(home).clearNextStartedActivities();
        assertEquals(home.getString(R.string.menu_uploadphoto), HomeActivity.toolbar_title.getText().toString());
        return home;
    }

    /** Opens the photo dialog and picks one of its items, a moment later as a member would. */
    private static void choosePhotoSource(HomeActivity home, int item) {
        tap(home.findViewById(R.id.RlUploadPhoto));
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // idleFor moves the looper clock on 1.1 seconds, so messages the dialog posted with a
        // delay up to that time run before the item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        items.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoFromTheLibraryIsSentToTheClinicsLeftTicked() throws Exception {
        logInAsMember();
        HomeActivity home = uploadPhotoTab();
        choosePhotoSource(home, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The library option asks for a pick from external images, not a general file chooser.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        File jpeg = new File(home.getCacheDir(), "holiday.jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The chosen photo is an 800 by 600 JPEG in the cache directory, returned as a file URI
        // the way a picker returns its data.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageupload).getVisibility());
        // Once a photo is held, the preview shows and the title switches to the change-photo text.
        assertEquals(home.getString(R.string.change_photo), ((TextView) home.findViewById(R.id.phototitle)).getText().toString());

        tap(home.findViewById(R.id.btn_uploadphoto));
        Intent toSelect = shadowOf(home).getNextStartedActivity();
        // Robolectric records the started intent but does not launch it, so the clinic list is
        // built from it here.
        SelectClinicUploadActivity select = Robolectric.buildActivity(SelectClinicUploadActivity.class, toSelect).setup().get();
        ListView clinics = select.findViewById(R.id.lv_clinic);
        assertEquals(3, clinics.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Clicking each row ticks all three clinics before continuing.
            clinics.performItemClick(null, i, i);
        }
        tap(select.findViewById(R.id.create_button));
        ShadowActivity.IntentForResult toConfirm = shadowOf(select).getNextStartedActivityForResult();

        // on the confirm screen the member takes the third clinic off the list, then sends
        ConfirmClinicUploadList confirm = Robolectric.buildActivity(ConfirmClinicUploadList.class, parceled(toConfirm.intent)).setup().get();
        ListView chosen = confirm.findViewById(R.id.lv_chosen_clinic);
        assertEquals(3, chosen.getAdapter().getCount());
        // The id is read before the click because taking the row off changes the list.
        int takenOff = confirm.ChosenClinicList.get(2).get_id();
        chosen.performItemClick(null, 2, 2);
        tap(confirm.findViewById(R.id.btn_send_photo));
        // The confirmation text counts two clinics, the three ticked minus the one taken off.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("2 clinics"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        for (int id : new int[]{101, 102, 103}) {
            List<JsonObject> received = server.clinics.byId(id).received("photo");
            // Of clinics 101, 102 and 103, the one taken off gets no photo and each of the other
            // two gets exactly one.
            assertEquals(id == takenOff ? 0 : 1, received.size());
            for (JsonObject photo : received) {
                byte[] sent = Base64.getDecoder().decode(photo.get("photo").getAsString());
                // The Base64 "photo" field decodes to an image 800 wide, the gallery photo's
                // width.
                assertEquals(800, ImageIO.read(new ByteArrayInputStream(sent)).getWidth());
            }
        }

        // back on the clinic list, the clinic taken off is no longer ticked
        shadowOf(select).receiveResult(toConfirm.intent, Activity.RESULT_OK, parceled(shadowOf(confirm).getResultIntent()));
        for (ClinicInfo clinic : select.LocalDbClinicList) {
            assertEquals(clinic.get_id() != takenOff, clinic.get_ischeck());
        }
    }

    @Test
    public void nothingGoesOnWithoutAPhotoOrAClinic() {
        logInAsMember();
        HomeActivity home = uploadPhotoTab();
        tap(home.findViewById(R.id.btn_uploadphoto));
        // Continuing with no photo shows the pick-first alert and starts no screen.
        assertEquals(home.getString(R.string.pick_img_before_proceed), alertMessage());
        assertNull(shadowOf(home).getNextStartedActivity());

        // the camera needs the permission first: the tab asks for it and opens the camera when granted
        choosePhotoSource(home, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the permission request but does not answer it, so the granted result
        // is delivered by hand; only then is the camera started.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(home).clearNextStartedActivities();

        // The clinic list is opened directly with a photo URI, so its own no-clinic check is
        // reached without a real pick.
        Intent toSelect = new Intent(home, SelectClinicUploadActivity.class).putExtra("ImgUri", "file:///photo.jpg");
        SelectClinicUploadActivity select = Robolectric.buildActivity(SelectClinicUploadActivity.class, toSelect).setup().get();
        tap(select.findViewById(R.id.create_button));
        // With no clinic ticked, the continue button only shows an alert.
        assertEquals(select.getString(R.string.select_one_clinic), alertMessage());
        assertNull(shadowOf(select).getNextStartedActivity());
    }
}
