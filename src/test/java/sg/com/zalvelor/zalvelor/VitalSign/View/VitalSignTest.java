/*
 * Exercises the vital-signs feature from the home grid onward: recording a reading, paging the
 * list, deleting, sending chosen readings to clinics, entry-screen checks, upload warnings, and
 * the P parcel pair. Each screen is built with Robolectric from the intent the previous screen
 * started, copied through parceled(), so extras must survive a Parcel round trip. Assertions
 * compare what the screens show with what the server object holds for the seed member. That member
 * starts with twelve readings: a failed save leaves twelve, a delete leaves eleven, and a new
 * reading takes id 13.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Reroute.RerouteActivity;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.NoScanResultException;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.ScanResultReceiver;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;

@RunWith(RobolectricTestRunner.class)
public class VitalSignTest extends OnStandIn {

    /** The member logged in, the home page's vital-signs tile tapped, the list's first page in. */
    private static RerouteActivity vitalSigns() {
        // The home screen must finish loading three clinics with HE codes into the local database
        // before its tiles are used. Grid position 5 is the tile that opens the vital-signs list.
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> new DBClinicInfo(home).getClinicWithHECode().size() == 3);
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 5, 0);
        // The tile starts RerouteActivity. open() checks that its "from" extra is "vitalsign"
        // before building it.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static RerouteActivity open(Intent intent) {
        assertEquals("vitalsign", intent.getStringExtra("from"));
        RerouteActivity screen = Robolectric.buildActivity(RerouteActivity.class, intent).setup().get();
        // Waits for loading dialogs to close, so the first page of the list is in before any
        // assertion.
        settled();
        return screen;
    }

    /** Waits until no loading dialog is up. */
    private static void settled() {
        // Alert dialogs are left out because one can stay open after loading ends. Any other
        // showing dialog counts as loading.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof AlertDialog)));
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target activity reads its extras from a parceled copy of the intent, as it would
        // after a real process boundary.
        return Robolectric.buildActivity(screen, parceled(intent)).setup().get();
    }

    private static ListView rows(Activity screen) {
        return screen.findViewById(R.id.lvVSignlist);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String row(ListView rows, int position, int id) {
        // Builds the row view straight from the adapter, so rows that are not laid out on screen
        // can still be read.
        return text(rows.getAdapter().getView(position, null, rows), id);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The extras the entry screen is opened with in the tests that build it directly: name, NRIC
     * and the mobile number in international form.
     */
    private static Intent insertScreen(Context context) {
        return new Intent(context, InsertVitalSignActivity.class).putExtra("name", "TAN AH KOW")
                .putExtra("nric", Seed.MEMBER_NRIC).putExtra("mobile", "6591234567");
    }

    @Test
    public void aReadingIsRecordedWithTheMetersValueThenListedFirstAndShownInDetail() {
        RerouteActivity list = vitalSigns();
        assertEquals(list.getString(R.string.menu_vitalsign), text(list.getWindow().getDecorView(), R.id.main_toolbar_title));
        assertEquals("TAN AH KOW", text(list.getWindow().getDecorView(), R.id.txtprofilevalue));
        tap(list.findViewById(R.id.button_createVS));
        InsertVitalSignActivity insert = next(list, InsertVitalSignActivity.class);
        type(insert, R.id.edt_vs_systolic, "128");
        type(insert, R.id.edt_vs_diastolic, "84");
        type(insert, R.id.edt_vs_pulse, "71");
        type(insert, R.id.edt_vs_sugar, "6.4");
        ((RadioButton) insert.findViewById(R.id.rb_vs_after_meal)).setChecked(true);
        type(insert, R.id.edt_vs_exercise, "30 min walk");
        ((ScanResultReceiver) insert).scanResultData("36.9", "temperature");
        tap(insert.findViewById(R.id.button_saveVS));
        waitFor(insert::isFinishing);

        JsonObject saved = server.vitals.list(Seed.MEMBER_NRIC).get(0);
        // The seed holds readings 1 to 12, so the new reading is stored as 13 and is first in the
        // server's list.
        assertEquals(13, saved.get("vid").getAsLong());
        assertEquals(36.9, saved.get("temperature").getAsDouble(), 0);
        // The after-meal radio button is stored as "after". The mobile number is taken from the
        // extras, and the entry date is today.
        assertEquals("after", saved.get("eat").getAsString());
        assertEquals("6591234567", saved.get("mobile").getAsString());
        assertEquals(LocalDate.now().toString(), saved.get("entrydate").getAsString());

        // back on the list, opened afresh: the new reading first
        Intent back = shadowOf(insert).getNextStartedActivity();
        // The entry screen returns to the list with CLEAR_TOP, and the list is built again from
        // that intent, which reloads it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        RerouteActivity again = open(back);
        // A row lists only the readings that were entered, each with its unit. Weight and SpO2
        // were left blank, so they are absent here, and the detail screen shows "-" for weight.
        assertEquals("128/84 mmHg, 71 /min, 6.4 mmol/L, 36.9 °C", row(rows(again), 0, R.id.txt_vsrow_readings));
        rows(again).performItemClick(null, 0, 0);
        VitalSignDetailActivity detail = next(again, VitalSignDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        assertEquals("TAN AH KOW", text(shown, R.id.txt_vsd_name));
        assertEquals("128/84 mmHg", text(shown, R.id.txt_vsd_bp));
        assertEquals("6.4 mmol/L (After a meal)", text(shown, R.id.txt_vsd_sugar));
        assertEquals("36.9 °C", text(shown, R.id.txt_vsd_temperature));
        assertEquals("-", text(shown, R.id.txt_vsd_weight));
        assertEquals("30 min walk", text(shown, R.id.txt_vsd_exercise));
    }

    @Test
    public void theListPagesToItsEndAndKeepsItsReadings() {
        RerouteActivity list = vitalSigns();
        ListView rows = rows(list);
        // The first page holds ten readings plus a footer row at position 10, whose view type is
        // 1.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals(1, rows.getAdapter().getItemViewType(10));
        assertTrue(row(rows, 0, R.id.txt_vsrow_datetime).startsWith(LocalDate.now().minusDays(1).toString()));
        assertEquals("122/80 mmHg, 68 /min, 72.6 kg, 5.4 mmol/L, 36.6 °C, 98%", row(rows, 1, R.id.txt_vsrow_readings));
        // Tapping the footer loads the next page. Two more readings arrive and the footer stays,
        // so the count becomes 13.
        rows.performItemClick(null, 10, 10);
        waitFor(() -> rows.getAdapter().getCount() == 13);
        settled();
        // Rows run newest first: row 0 is dated yesterday and row 11 twelve days ago.
        assertTrue(row(rows, 11, R.id.txt_vsrow_datetime).startsWith(LocalDate.now().minusDays(12).toString()));
        // the next page is empty: the end of the list, the readings stay shown
        rows.performItemClick(null, 12, 12);
        waitFor(() -> rows.getAdapter().getCount() == 12);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.txt_errorlabel).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_vslabel).getVisibility());
    }

    @Test
    public void aReadingIsDeletedFromItsDetail() {
        RerouteActivity list = vitalSigns();
        rows(list).performItemClick(null, 0, 0);
        VitalSignDetailActivity detail = next(list, VitalSignDetailActivity.class);
        tap(detail.findViewById(R.id.button_deleteVS));
        // The first alert is the delete confirmation. Its positive button is then pressed on the
        // same alert.
        assertEquals(detail.getString(R.string.vs_delete_confirm), message(waitForAlert()));
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        List<JsonObject> left = server.vitals.list(Seed.MEMBER_NRIC);
        // The newest reading, id 12, is gone. Eleven remain, and id 11 is now first.
        assertEquals(11, left.size());
        assertEquals(11, left.get(0).get("vid").getAsLong());

        RerouteActivity again = open(shadowOf(detail).getNextStartedActivity());
        // The reopened list starts with the reading dated two days ago, which was second before
        // the delete.
        assertTrue(row(rows(again), 0, R.id.txt_vsrow_datetime).startsWith(LocalDate.now().minusDays(2).toString()));
    }

    @Test
    public void selectedReadingsAreSentToTheClinicsLeftOnTheConfirmScreen() {
        RerouteActivity list = vitalSigns();
        // iv_text is a static view on RerouteActivity. Tapping it turns on selection, and its
        // label changes to Cancel.
        tap(RerouteActivity.iv_text);
        assertEquals(list.getString(R.string.cancel), RerouteActivity.iv_text.getText().toString());
        // Rows 0 and 2 are ticked, which are readings 12 and 10. The clinic must receive them in
        // that order.
        rows(list).performItemClick(null, 0, 0);
        rows(list).performItemClick(null, 2, 2);
        tap(list.findViewById(R.id.button_uploadVS));
        VitalSignSelectClinicActivity select = next(list, VitalSignSelectClinicActivity.class);
        ListView clinics = select.findViewById(R.id.listClinic);
        clinics.performItemClick(null, 0, 0);
        clinics.performItemClick(null, 1, 1);
        tap(select.findViewById(R.id.button_confirm));

        // The clinic screen starts the confirm screen for a result. The test builds the confirm
        // screen from that intent, and further down it delivers the result back by hand with
        // receiveResult.
        ShadowActivity.IntentForResult toConfirm = shadowOf(select).getNextStartedActivityForResult();
        VitalSignConfirmClinicActivity confirm = Robolectric.buildActivity(VitalSignConfirmClinicActivity.class,
                parceled(toConfirm.intent)).setup().get();
        assertEquals("2 readings to send", text(confirm.getWindow().getDecorView(), R.id.txt_vs_records_count));
        // The HE codes are read from ChosenClinicList before the second clinic is taken off by
        // tapping its row. Only the first clinic receives the readings.
        String sentTo = confirm.ChosenClinicList.get(0).getHecode(), takenOff = confirm.ChosenClinicList.get(1).getHecode();
        ((ListView) confirm.findViewById(R.id.lv_vs_chosen_clinic)).performItemClick(null, 1, 1);
        tap(confirm.findViewById(R.id.button_sendVS));
        assertEquals("2 readings sent to 1 clinic.", message(waitForAlert()));
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the OK button before the result code is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        List<Long> got = new ArrayList<>();
        server.clinics.byHeCode(sentTo).received("vitalSign").forEach(r -> got.add(r.get("vid").getAsLong()));
        assertEquals(List.of(12L, 10L), got);
        assertTrue(server.clinics.byHeCode(takenOff).received("vitalSign").isEmpty());

        // back on the clinic list: the clinic taken off is unticked, the one sent to still ticked
        shadowOf(select).receiveResult(toConfirm.intent, Activity.RESULT_OK, parceled(shadowOf(confirm).getResultIntent()));
        for (ClinicInfo clinic : select.LocalDbClinicList) {
            assertEquals(clinic.getHecode().equals(sentTo), clinic.get_ischeck());
        }
    }

    @Test
    public void theEntryScreenKeepsReadingsInRangeAndAsksForWhatIsMissing() {
        // The entry screen is built on its own, with no list screen behind it.
        InsertVitalSignActivity insert = Robolectric.buildActivity(InsertVitalSignActivity.class,
                insertScreen(RuntimeEnvironment.getApplication())).setup().get();
        EditText weight = insert.findViewById(R.id.edt_vs_weight);
        // "301" is refused outright and the field stays empty. Inserting "9" before "25" would
        // make 925, so that edit is undone and "25" stays. Appending ".5" gives 25.5, which is
        // kept. A scanned SpO2 of 101 never reaches its field.
        weight.setText("301");
        assertEquals("", weight.getText().toString());
        weight.setText("25");
        weight.getText().insert(0, "9");
        assertEquals("25", weight.getText().toString());
        weight.getText().append(".5");
        assertEquals("25.5", weight.getText().toString());
        insert.scanResultData("101", "spo2");
        assertEquals("", ((EditText) insert.findViewById(R.id.edt_vs_spo2)).getText().toString());
        // Weight is cleared so the save checks start with no reading at all.
        weight.setText("");

        // The save messages come in order: no reading at all, then one blood-pressure value
        // without the other, then sugar without a meal choice.
        tap(insert.findViewById(R.id.button_saveVS));
        assertEquals(insert.getString(R.string.vs_enter_one_reading), alertMessage());
        type(insert, R.id.edt_vs_systolic, "120");
        tap(insert.findViewById(R.id.button_saveVS));
        assertEquals(insert.getString(R.string.vs_enter_both_bp), alertMessage());
        type(insert, R.id.edt_vs_diastolic, "80");
        type(insert, R.id.edt_vs_sugar, "5.5");
        tap(insert.findViewById(R.id.button_saveVS));
        assertEquals(insert.getString(R.string.vs_choose_meal), alertMessage());
        // A NoScanResultException passed to the scan callback shows the no-reading message.
        insert.scanResultData(new NoScanResultException());
        assertEquals(insert.getString(R.string.vs_no_reading), alertMessage());
        // None of these attempts reached the server, which still holds twelve readings.
        assertEquals(12, server.vitals.list(Seed.MEMBER_NRIC).size());
    }

    @Test
    public void uploadWarningsAndARefusedCallReachTheMember() {
        RerouteActivity list = vitalSigns();
        // Upload before selection asks for the select button. With selection on but nothing
        // ticked, it reports there is nothing to upload. With a row ticked, it opens the clinic
        // list, where confirming with no clinic asks for one.
        tap(list.findViewById(R.id.button_uploadVS));
        assertEquals(list.getString(R.string.tap_select_btn_at_top_right), alertMessage());
        tap(RerouteActivity.iv_text);
        tap(list.findViewById(R.id.button_uploadVS));
        assertEquals(list.getString(R.string.no_vital_sign_upload), alertMessage());
        rows(list).performItemClick(null, 0, 0);
        tap(list.findViewById(R.id.button_uploadVS));
        VitalSignSelectClinicActivity select = next(list, VitalSignSelectClinicActivity.class);
        tap(select.findViewById(R.id.button_confirm));
        assertEquals(select.getString(R.string.select_one_clinic), alertMessage());

        // a login that has expired: the service's refusal is told
        list.getSharedPreferences(list.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(list.getString(R.string.pref_login_Access_token), "expired").commit();
        InsertVitalSignActivity insert = Robolectric.buildActivity(InsertVitalSignActivity.class, insertScreen(list)).setup().get();
        type(insert, R.id.edt_vs_weight, "70");
        tap(insert.findViewById(R.id.button_saveVS));
        // The server's refusal text is shown as it came, and the reading count stays at twelve.
        assertEquals("Invalid or expired token.", message(waitForAlert()));
        assertEquals(12, server.vitals.list(Seed.MEMBER_NRIC).size());
    }

    @Test
    public void aReadingWrittenAndReadBackWithThePPairKeepsItsTemperatureOxygenMealAndExercise() {
        // A reading with every field set, including temperature and SpO2 through their setters, to
        // check that writeToParcelP and readFromParcelP carry each of them.
        VitalSign reading = new VitalSign(12L, "TAN AH KOW", Seed.MEMBER_NRIC, "6591234567", "2026-01-05", "08:30",
                72.6, 122d, 80d, 68d, 5.4, "after", "30 min walk");
        reading.setBodytemp(36.6);
        reading.setSpo2(98d);
        Parcel parcel = Parcel.obtain();
        reading.writeToParcelP(parcel, 0);
        // Rewinding to position 0 makes the read start where the write began. Without it, the read
        // would start past the written data.
        parcel.setDataPosition(0);
        VitalSign back = new VitalSign();
        back.readFromParcelP(parcel);
        parcel.recycle();
        assertEquals(36.6, back.getBodytemp(), 0);
        assertEquals(98, back.getSpo2(), 0);
        assertEquals("after", back.getEat());
        assertEquals("30 min walk", back.getExercise());
    }
}
