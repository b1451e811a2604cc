/*
 * Covers medicine reminders end to end: reminders the member creates, the clinic-dispensed list
 * behind home tile 6, alarms in AlarmManager, the dialog a fired alarm opens, and cancellation on
 * logout. Alarms are inspected and fired through Robolectric's ShadowAlarmManager. The local
 * stores DBOwnMedReminder and DBMedicalItem are read and written directly to set up cases such as
 * a reminder time already past. fillIn builds CreateReminderActivity, fills the fields, picks a
 * frequency and saves. ok presses a dialog's positive button and idles the main looper, so posted
 * work runs before the next assertion.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBOwnMedReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Services.ReminderDialog;
import sg.com.zalvelor.zalvelor.UserLogin.View.LogoutDialog;
import sg.com.zalvelor.zalvelor.Utils.Util;

@RunWith(RobolectricTestRunner.class)
public class MedicineReminderTest extends OnStandIn {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        // Shadow over the application's AlarmManager, through which scheduled alarms are listed,
        // peeked at and fired.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A fresh row view from the adapter at that position, readable whether or not the list has
        // been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The member logged in and the home page's Medicine Reminder tile tapped, the clinics' medicines listed. */
    private static HomeActivity reminderTabs() {
        logInAsMember();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.home_menu_tiles)).performItemClick(null, 6, 0);
        waitFor(() -> home.findViewById(R.id.lvMedicine) != null
                && ((ListView) home.findViewById(R.id.lvMedicine)).getAdapter() != null);
        return home;
    }

    /** Sets the row's reminder time in the time picker. */
    private static void setTime(ListView list, int position, int hour, int minute) {
        // The row is clicked with its own view; the picker is taken as the latest dialog shown,
        // then set to hour:minute and confirmed with its positive button.
        list.performItemClick(row(list, position), position, position);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Epoch ms of the next hour:minute from now. */
    private static long next(int hour, int minute) {
        // Today at that time if it is still ahead, otherwise the same time tomorrow; a time equal
        // to now also rolls over because isAfter is strict. For example, at 10:00, next(8, 30) is
        // tomorrow 08:30 and next(11, 0) is today 11:00.
        LocalDateTime at = LocalDate.now().atTime(hour, minute);
        if (!at.isAfter(LocalDateTime.now())) {
            at = at.plusDays(1);
        }
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Presses the dialog's positive button and lets it act. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main thread, such as saving or starting the
        // next activity, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the reminder and picks the frequency at that position, then taps Save. */
    private static CreateReminderActivity fillIn(String medicine, String instruction, int frequency) {
        CreateReminderActivity create = Robolectric.buildActivity(CreateReminderActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edtMedicine)).setText(medicine);
        ((EditText) create.findViewById(R.id.edtInstruction)).setText(instruction);
        // spnClinic opens the frequency choices as an alert list; the position picked indexes the
        // same eight frequencies whose codes the last test checks.
        tap(create.findViewById(R.id.spnClinic));
        waitForAlert().getListView().performItemClick(null, frequency, frequency);
        tap(create.findViewById(R.id.button_saveVS));
        return create;
    }

    @Test
    public void aSelfReminderShowsOnTheSelfCreatedTab() {
        logInAsMember();
        // Position 5 is frequency code M, which the saved row must show as every_morning.
        CreateReminderActivity create = fillIn("Vitamin C", "After breakfast", 5);
        AlertDialog done = waitForAlert();
        assertEquals(create.getString(R.string.create_med_reminder_success), message(done));
        // saved on OK only: back can't drop it
        assertFalse(shadowOf(done).isCancelable());
        ok(done);
        // OK must start HomeActivity with "from" set to CreateSelfReminder and finish the creator;
        // that Intent must open Medicine Reminder on page 1 of the pager, the self-created tab.
        Intent home = shadowOf(create).getNextStartedActivity();
        assertEquals("CreateSelfReminder", home.getStringExtra("from"));
        assertTrue(create.isFinishing());

        HomeActivity shell = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitFor(() -> shell.findViewById(R.id.lvSelfReminder) != null);
        assertEquals(shell.getString(R.string.menu_medreminder), HomeActivity.toolbar_title.getText().toString());
        assertEquals(1, ((ViewPager) shell.findViewById(R.id.medview_pager)).getCurrentItem());
        ListView list = shell.findViewById(R.id.lvSelfReminder);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Vitamin C", text(row(list, 0), R.id.txtMedicine));
        assertEquals("After breakfast", text(row(list, 0), R.id.txtInstruction));
        assertEquals(shell.getString(R.string.every_morning), text(row(list, 0), R.id.txtFrequency));

        // a long press deletes it, once confirmed, and its alarm goes
        setTime(list, 0, 9, 0);
        // Setting a time is what schedules the alarm; once the long-press prompt is confirmed, the
        // row and its single alarm must both be gone.
        assertEquals(1, alarms().getScheduledAlarms().size());
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ok(waitForAlert());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void fromClinicListsWhatTheClinicsDispensedAndPlusAddsAReminder() {
        HomeActivity home = reminderTabs();
        assertEquals(home.getString(R.string.menu_medreminder), HomeActivity.toolbar_title.getText().toString());
        ListView list = home.findViewById(R.id.lvMedicine);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.txtMedicine));
        }
        // Sorted before comparing, so only which medicines are listed is checked, not their order.
        names.sort(null);
        assertEquals(List.of("Dextromethorphan syrup", "Loratadine 10mg", "Paracetamol 500mg"), names);
        // A row with no time set shows the set_reminder_time prompt.
        assertEquals(home.getString(R.string.set_reminder_time), text(row(list, 0), R.id.txtReminderTime));

        // On this tab the toolbar's select button is visible and opens CreateReminderActivity.
        assertEquals(View.VISIBLE, HomeActivity.img_toolbar_btn_select.getVisibility());
        HomeActivity.img_toolbar_btn_select.performClick();
        assertEquals(CreateReminderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTimeSetComesDueAsTheReminderDialogAndLogoutCancelsIt() {
        HomeActivity home = reminderTabs();
        ListView list = home.findViewById(R.id.lvMedicine);
        setTime(list, 0, 8, 30);
        // The row must then read reminder_at with the zero-padded time; rows 0 and 2 both get
        // 08:30.
        assertEquals(home.getString(R.string.reminder_at, "08:30"), text(row(list, 0), R.id.txtReminderTime));
        setTime(list, 2, 8, 30);
        // Expected dialog text: one line per due medicine, name and instruction joined by " - ",
        // lines joined by a newline, in row order.
        String both = text(row(list, 0), R.id.txtMedicine) + " - " + text(row(list, 0), R.id.txtInstruction) + "\n"
                + text(row(list, 2), R.id.txtMedicine) + " - " + text(row(list, 2), R.id.txtInstruction);

        // the two due at that moment: one alarm
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The single alarm must trigger at the next 08:30 by the device clock; firing it and
        // idling must start ReminderDialog from the application.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(next(8, 30), alarm.getTriggerAtMs());
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals(ReminderDialog.class.getName(), shown.getComponent().getClassName());
        ReminderDialog dialog = Robolectric.buildActivity(ReminderDialog.class, shown).setup().get();
        assertEquals(both, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));

        // The callback passed is a no-op; confirming through the dialog's OK button must cancel
        // every scheduled alarm.
        LogoutDialog.Logout(home, ret -> { });
        ShadowDialog.getLatestDialog().findViewById(R.id.button_LogOutOK).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void requiredFieldsTheEightFrequenciesAndPastTimesMovingOn() {
        // Built without logging in. Each save raises an alert for the first missing field, checked
        // in order: medicine, instruction, frequency.
        CreateReminderActivity create = Robolectric.buildActivity(CreateReminderActivity.class).setup().get();
        EditText medicine = create.findViewById(R.id.edtMedicine), instruction = create.findViewById(R.id.edtInstruction);
        View save = create.findViewById(R.id.button_saveVS);
        tap(save);
        assertEquals(create.getString(R.string.enter_medicine), message(waitForAlert()));
        medicine.setText("Iron");
        tap(save);
        assertEquals(create.getString(R.string.enter_instruction), message(waitForAlert()));
        instruction.setText("With water");
        tap(save);
        assertEquals(create.getString(R.string.enter_frequency), message(waitForAlert()));

        tap(create.findViewById(R.id.spnClinic));
        ListView offered = waitForAlert().getListView();
        List<String> codes = new ArrayList<>(), labels = new ArrayList<>();
        // frequencyList is read off the activity and the offered labels off the dialog, so they
        // pair by position: index 7 is code E, shown as every_other_day, and all eight labels
        // differ.
        create.frequencyList.forEach(f -> codes.add(f.getF_key()));
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            labels.add(text(offered.getAdapter().getView(i, null, offered), R.id.frequencyName));
        }
        assertEquals(List.of("D", "B", "T", "Q", "F", "M", "N", "E"), codes);
        assertEquals(create.getString(R.string.every_other_day), labels.get(7));
        assertEquals(8, labels.stream().distinct().count());
        offered.performItemClick(null, 7, 7);
        tap(save);
        ok(waitForAlert());
        // This is the only own reminder in the test, so the first row of selectALL is the one just
        // saved; its id keys its items in DBMedicalItem.
        String id = new DBOwnMedReminder(app()).selectALL().get(0).getId();
        assertEquals("E", new DBOwnMedReminder(app()).selectALL().get(0).getFrequency());

        // a reminder time already past moves on: 2 days for every other day, 1 for the others
        DBMedicalItem db = new DBMedicalItem(app());
        // An hour in the past in the system zone; ZonedDateTime.plusDays keeps the local clock
        // time, matching the expected trigger times below.
        ZonedDateTime hourAgo = ZonedDateTime.now().minusHours(1);
        MedicalItem item = db.getmedicalItems(id).get(0);
        assertEquals("E", item.getMedicalFreqCode());
        item.setIs_reminder(1);
        item.setNextdate(hourAgo.toInstant().toEpochMilli());
        db.updateMedicalItemReminder(item);
        // SetMedicineReminder must move a past next date forward by the frequency's step and
        // schedule the alarm there: E steps 2 days, so an hour ago becomes two days minus an hour
        // from now.
        Util.SetMedicineReminder(app());
        assertEquals(hourAgo.plusDays(2).toInstant().toEpochMilli(), db.getmedicalItems(id).get(0).getNextdate());
        assertEquals(hourAgo.plusDays(2).toInstant().toEpochMilli(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

        // With code D the step is one day, and the alarm count stays at 1, so rescheduling leaves
        // no earlier alarm beside the new one.
        item.setMedicalFreqCode("D");
        db.updateMedicalItemReminder(item);
        Util.SetMedicineReminder(app());
        assertEquals(hourAgo.plusDays(1).toInstant().toEpochMilli(), db.getmedicalItems(id).get(0).getNextdate());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }
}
