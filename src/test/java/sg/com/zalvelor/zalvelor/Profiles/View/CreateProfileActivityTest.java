/*
 * Robolectric tests for the profile creation wizard, a ViewPager whose pages 0 to 3 are reached
 * through continue buttons. The first page is filled with text fields and list pickers. The wizard
 * ends either by saving the profile to the account or by uploading it to the clinic whose QR code
 * is scanned. The helpers choose and fillFirstPage drive the pickers and the first page. The tests
 * read the pager's position through the static CreateProfileActivity.vpager_pro. Results are
 * checked in the local database, in the server's records and in shared preferences.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Profiles.Controllers.DBMedProfile;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.QRScan.QrScanActivity;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest extends OnStandIn {

    private static CreateProfileActivity start() {
        // The "from" extra is "profile", the same value the home shell's profile tab uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateProfileActivity.class).putExtra("from", "profile");
        return Robolectric.buildActivity(CreateProfileActivity.class, intent).setup().get();
    }

    private static AlertDialog latestAlert() {
        // The cast fails if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pressOk() {
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the click lets the button's handler and anything it posts
        // run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picker field and chooses the item from its list. */
    private static void choose(Activity activity, int field, String item) {
        tap(activity.findViewById(field));
        // Tapping the field opens a dialog with a list. Items are matched with equals on the
        // adapter's item, and the click passes a null view with position and id both i. An item
        // not in the list ends the test with an AssertionError that names it.
        ListView list = latestAlert().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No item " + item);
    }

    private static void fillFirstPage(Activity activity, String nric, String name) {
        choose(activity, R.id.editText_idtype, "NRIC (Singapore Citizen)");
        ((EditText) activity.findViewById(R.id.editText_nric)).setText(nric);
        ((EditText) activity.findViewById(R.id.editText_name)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_dob)).setText("02-Aug-2015");
        choose(activity, R.id.editText_profilerelationship, "Child");
        tap(activity.findViewById(R.id.btn_profilecontinue));
        // A valid first page moves the pager from page 0 to page 1.
        assertEquals(1, CreateProfileActivity.vpager_pro.getCurrentItem());
    }

    @Test
    public void profileTabCreatesAProfileThatTheAccountKeeps() {
        logInAsMember();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "profile");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        // Add profile on the profile tab starts the wizard, which is built from that intent.
        tap(home.findViewById(R.id.btn_add_profile));
        Intent create = shadowOf(home).getNextStartedActivity();
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();

        // The mobile field starts with the logged-in member's number.
        assertEquals("91234567", ((EditText) activity.findViewById(R.id.editText_mobileno)).getText().toString());
        fillFirstPage(activity, "T1534567A", "TAN WEI MING");

        ((EditText) activity.findViewById(R.id.editText_profileemail)).setText("weiming.tan@mail.example");
        ((EditText) activity.findViewById(R.id.editText_profilepostalcode)).setText("238859");
        EditText street = activity.findViewById(R.id.editText_profilestreet);
        // Entering the postal code fills the street in the background. The test waits for "ORCHARD
        // ROAD" before going on.
        waitFor(() -> street.getText().toString().equals("ORCHARD ROAD"));
        ((EditText) activity.findViewById(R.id.editText_profileunit)).setText("#02-01");
        tap(activity.findViewById(R.id.btn_profilesecondcontinue));
        assertEquals(2, CreateProfileActivity.vpager_pro.getCurrentItem());

        ((EditText) activity.findViewById(R.id.editText_allegy)).setText("PENICILLIN");
        tap(activity.findViewById(R.id.btn_profilelocalsave));
        // Saving locally shows an alert naming the profile. Pressing OK finishes the wizard and
        // starts the intent that leads back home.
        assertEquals("The profile of TAN WEI MING was added to your account.", message(waitForAlert()));
        pressOk();
        assertTrue(activity.isFinishing());
        Intent back = shadowOf(activity).getNextStartedActivity();

        logInAsMember();
        home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        ListView profiles = home.findViewById(R.id.lvprofiles);
        // The account now has three profiles, and the new one comes third, at index 2 of the
        // member's list.
        assertEquals(3, profiles.getAdapter().getCount());
        MedicalProfile added = new DBMedProfile(home).getMedProfilebyMemberid("M1001").get(2);
        assertEquals("TAN WEI MING", added.getNric_name());
        // Choosing "Child" is stored as relation "5".
        assertEquals("5", added.getRelation());
        assertEquals("ORCHARD ROAD", added.getStreet());
        assertEquals("PENICILLIN", added.getAllergy());
    }

    @Test
    public void uploadGoesToTheClinicWhoseQrCodeIsScanned() {
        logInAsMember();
        DBClinicInfo clinics = new DBClinicInfo(RuntimeEnvironment.getApplication());
        // Setting up the home screen loads the clinics. The test waits until three of them have an
        // HE code, before any QR code is checked against them.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> clinics.getClinicWithHECode().size() == 3);

        CreateProfileActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        fillFirstPage(activity, "S7654321F", "LIM SIEW HONG");
        tap(activity.findViewById(R.id.btn_profilesecondcontinue));
        // Clearing the started activities leaves only the scanner intent for
        // getNextStartedActivityForResult.
        shadow.clearNextStartedActivities();

        // a code that is none of the clinics'
        tap(activity.findViewById(R.id.btn_profileuploadserver));
        // The test presses OK on the consent dialog without choosing an option, and the scanner
        // then starts for a result.
        pressOk();
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result goes back with a SCAN_RESULT extra. "HE999" matches no loaded clinic, so
        // invalid_qr is shown and the pager stays on page 2.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HE999"));
        assertEquals(activity.getString(R.string.invalid_qr), message(latestAlert()));
        assertEquals(2, CreateProfileActivity.vpager_pro.getCurrentItem());
        pressOk();

        // consent to SMS only, then the clinic's code
        tap(activity.findViewById(R.id.btn_profileuploadserver));
        // The consent options sit inside the dialog's custom container. Clicking the first child
        // picks SMS only, which the server later receives as NotiSMS "Y" and NotiEmail "N".
        ViewGroup consent = (ViewGroup) ((ViewGroup) latestAlert().findViewById(R.id.custom)).getChildAt(0);
        consent.getChildAt(0).performClick();
        pressOk();
        scan = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HE102"));
        // "HE102" matches a loaded clinic. The pager moves to the confirm page, which shows that
        // clinic's name.
        assertEquals(3, CreateProfileActivity.vpager_pro.getCurrentItem());
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)",
                ((TextView) activity.findViewById(R.id.txtprofileclinicname)).getText().toString());

        tap(activity.findViewById(R.id.btn_puploadConfirm));
        // The success message is error_upload_success, then ":" and a blank line, then the
        // clinic's name.
        assertEquals(activity.getString(R.string.error_upload_success) + ":\n\nZALVELOR FAMILY CLINIC (ORCHARD)",
                message(waitForAlert()));
        // Clinic 102 received exactly one profile from the upload, with the NRIC, name and consent
        // flags asserted below.
        List<JsonObject> received = server.clinics.byId(102).received("profile");
        assertEquals(1, received.size());
        assertEquals("S7654321F", received.get(0).get("Nric").getAsString());
        assertEquals("LIM SIEW HONG", received.get(0).get("FullName").getAsString());
        assertEquals("Y", received.get(0).get("NotiSMS").getAsString());
        assertEquals("N", received.get(0).get("NotiEmail").getAsString());
        // The upload also adds the profile to the member's account on the server.
        assertTrue(server.members.byNric("S1234567D").profiles.stream().anyMatch(p -> p.nric.equals("S7654321F")));
    }

    @Test
    public void firstPageChecksTheRequiredFieldsTheIdAndTheMobile() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE);
        // The stored phone ISO code "SG" makes the wizard check the mobile number as a Singapore
        // number.
        preferences.edit().putString(app.getString(R.string.pref_main_user_data_hp_iso), "SG").commit();
        CreateProfileActivity activity = start();
        EditText mobile = activity.findViewById(R.id.editText_mobileno);
        EditText nric = activity.findViewById(R.id.editText_nric);
        EditText name = activity.findViewById(R.id.editText_name);
        EditText idtype = activity.findViewById(R.id.editText_idtype);
        EditText dob = activity.findViewById(R.id.editText_dob);
        String required = activity.getString(R.string.required);

        // With everything empty, each of the five fields shows its error and the pager stays on
        // page 0.
        tap(activity.findViewById(R.id.btn_profilecontinue));
        assertEquals(activity.getString(R.string.err_invalid_mobile), mobile.getError().toString());
        assertEquals(required, nric.getError().toString());
        assertEquals(required, name.getError().toString());
        assertEquals(required, idtype.getError().toString());
        assertEquals(required, dob.getError().toString());
        assertEquals(0, CreateProfileActivity.vpager_pro.getCurrentItem());

        // a wrong check letter, and a number that is no Singapore mobile
        idtype.setText("NRIC (Singapore Citizen)");
        nric.setText("S7654321A");
        name.setText("LIM SIEW HONG");
        dob.setText("02-Aug-2015");
        mobile.setText("61234567");
        // The mobile error is cleared first, so the assertion after the tap shows that the error
        // was set again.
        mobile.setError(null);
        tap(activity.findViewById(R.id.btn_profilecontinue));
        assertEquals(required, nric.getError().toString());
        assertEquals(activity.getString(R.string.err_invalid_mobile), mobile.getError().toString());
        // With the ID type filled in, its error is gone, while the bad NRIC and mobile still keep
        // the wizard on page 0.
        assertNull(idtype.getError());
        assertEquals(0, CreateProfileActivity.vpager_pro.getCurrentItem());

        // right: the defaults are stored as the entries they name
        nric.setText("S7654321F");
        mobile.setText("91234567");
        tap(activity.findViewById(R.id.btn_profilecontinue));
        // Once the NRIC and mobile are valid, the pager moves to page 1.
        assertEquals(1, CreateProfileActivity.vpager_pro.getCurrentItem());
        // No picker but the ID type was used in this test, so these values are the defaults the
        // wizard stores: indexes for ID type, gender, material and language, "SG" for nationality
        // and "UNKNOWN" for relation.
        assertEquals(0, preferences.getInt(app.getString(R.string.pref_profile_idtype), -1));
        assertEquals(1, preferences.getInt(app.getString(R.string.pref_profile_gender), -1));
        assertEquals(4, preferences.getInt(app.getString(R.string.pref_profile_material), -1));
        assertEquals(1, preferences.getInt(app.getString(R.string.pref_profile_language), -1));
        assertEquals("SG", preferences.getString(app.getString(R.string.pref_profile_nationality), ""));
        assertEquals("UNKNOWN", preferences.getString(app.getString(R.string.pref_profile_relation), ""));
    }
}
