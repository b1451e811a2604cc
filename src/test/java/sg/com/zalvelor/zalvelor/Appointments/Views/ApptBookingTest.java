/*
 * End-to-end Robolectric tests of appointment booking against the server set up by OnStandIn,
 * starting from the home shell's appointment tab. The helpers chain screens the way the app starts
 * them: each builds the next activity from the intent the previous one started, so calendarOf,
 * bookFirstDay and agree must be called in that order. The tests cover booking a slot, uploading a
 * missing NRIC first, requesting a session, attaching documents, retrying a refused request,
 * deposits leading to payment, a clinic without doctors, and the limits of the calendar and of
 * slots. Results are checked on the server and on the device.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Appointments.Controllers.DBBookInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Views.ClinicDetailsActivity;
import sg.com.zalvelor.zalvelor.Clinic.Views.SearchClinicFragment3;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Payments.View.PaymentInvoiceActivity;
import sg.com.zalvelor.zalvelor.Payments.View.PendingPaymentActivity;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Services.AlarmService;
import sg.com.zalvelor.zalvelor.UploadNRIC.View.UploadNricActivity;
import sg.com.zalvelor.zalvelor.UploadNRIC.View.UploadNricActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ApptBookingTest extends OnStandIn {

    /** The member logged in, the home shell's appointment tab open and the clinics on the device. */
    private HomeActivity appointmentTab() {
        // Logs the member in first. The next step gives the member's own profile a one-byte NRIC
        // image, which is enough for the server to count it as held. The profile picked at spinner
        // index 1 in the NRIC-upload test keeps none.
        logInAsMember();
        // the clinics hold the member's own NRIC (his daughter's they don't)
        server.members.byNric(Seed.MEMBER_NRIC).self().nricImage = new byte[1];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "appointment");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Polls until the local clinic table holds all three clinics with an HE code, so screens
        // opened later by clinic ID find them. The empty loop that follows drains the
        // started-activity intents, one per getNextStartedActivity call, so later checks see only
        // intents the test itself causes.
        waitFor(() -> new DBClinicInfo(home).getClinicWithHECode().size() == 3);
        // the screens started so far (the login's home) are not this test's to look at
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** The clinic's details → Book an appointment → the calendar, loaded with the first doctor's days. */
    private static ApptBookingCalendarActivity calendarOf(int clinicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicDetailsActivity.class).putExtra("CID", clinicId);
        ClinicDetailsActivity details = Robolectric.buildActivity(ClinicDetailsActivity.class, intent).setup().get();
        tap(details.findViewById(R.id.btn_book_appt));
        // The calendar is built from the very intent that ClinicDetailsActivity started, so the
        // clinic ID reaches it the way the app passes it.
        ApptBookingCalendarActivity calendar = Robolectric.buildActivity(ApptBookingCalendarActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // dates_doctorlist stays empty until the doctors' days have loaded, so a non-empty list
        // means the calendar is ready to tap.
        waitFor(() -> !calendar.dates_doctorlist.isEmpty());
        return calendar;
    }

    /** Taps the first shaded day and gives the details screen it opens, in book or request mode. */
    private static BookApptActivity bookFirstDay(ApptBookingCalendarActivity calendar, boolean book) {
        // Calls the calendar's date listener directly with its first shaded day, as a tap on that
        // day would.
        calendar.onDateSelected(calendar.mvcalendar, calendar.dates_doctorlist.get(0), true);
        BookApptActivity details = Robolectric.buildActivity(BookApptActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        // book picks rb_book_slot; otherwise rb_book_request is chosen, and that mode is what the
        // server later records as a session request.
        details.findViewById(book ? R.id.rb_book_slot : R.id.rb_book_request).performClick();
        return details;
    }

    /** Next → the clinic's check and disclaimer → the disclaimer screen; Agree. */
    private static DisclaimerActivity agree(BookApptActivity details) {
        tap(details.findViewById(R.id.btn_book_next));
        return agreeToDisclaimer(details);
    }

    /**
     * The wait uses peekNextStartedActivity, which leaves the intent queued. The condition holds
     * only once the next started screen is DisclaimerActivity, which is why the NRIC-upload test
     * drains its earlier intents before calling this.
     */
    private static DisclaimerActivity agreeToDisclaimer(BookApptActivity details) {
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null
                && shadowOf(details).peekNextStartedActivity().getComponent().getClassName().equals(DisclaimerActivity.class.getName()));
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        tap(disclaimer.findViewById(R.id.button_agree));
        return disclaimer;
    }

    private List<JsonObject> appointments() {
        // Returns the server's own list of the member's appointments. Tests both read it and add
        // to it, as the known-patient test does.
        return server.members.byNric(Seed.MEMBER_NRIC).appointments;
    }

    /** A new patient's request at clinic 101 agreed to: the screen that attaches its documents. */
    private static UploadDocActivity newPatientsDocuments() {
        // A request (false) at clinic 101; once Agree is tapped, the disclaimer starts
        // UploadDocActivity, which is built here from that intent.
        DisclaimerActivity disclaimer = agree(bookFirstDay(calendarOf(101), false));
        return Robolectric.buildActivity(UploadDocActivity.class, shadowOf(disclaimer).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aSlotBookedFromAClinicIsTakenKeptAndListed() {
        HomeActivity home = appointmentTab();
        tap(home.findViewById(R.id.btn_appt_book));
        // Each assert takes one intent off the queue: btn_appt_book starts SearchClinicFragment3
        // and btn_appt_medcenter starts MWBookAppt.
        assertEquals(SearchClinicFragment3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.findViewById(R.id.btn_appt_medcenter));
        assertEquals(MWBookAppt.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ApptBookingCalendarActivity calendar = calendarOf(101);
        // Clinic 101 lists two doctors.
        assertEquals(2, ((ListView) calendar.findViewById(R.id.lv_doctorlist)).getCount());
        CalendarDay day = calendar.dates_doctorlist.get(0);
        BookApptActivity details = bookFirstDay(calendar, true);
        // timeslot holds the calendar's free slots for the chosen day, and the first one is 09:00
        // - 09:15.
        String slot = calendar.timeslot.get(0);
        assertEquals("09:00 - 09:15", slot);
        DisclaimerActivity disclaimer = agree(details);
        // Waits for the confirmation alert whose message contains "is booked", which appears only
        // after the server has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("is booked"));

        JsonObject booked = appointments().get(0);
        // CalendarDay months count from zero here, hence the +1. Day 5 with month index 2 formats
        // as 05-03 followed by the year.
        String date = String.format("%02d-%02d-%d", day.getDay(), day.getMonth() + 1, day.getYear());
        assertEquals("Booked", booked.get("status").getAsString());
        assertEquals(date + " 09:00", booked.get("startDateTime").getAsString());
        assertEquals("M10001A", booked.get("doctorSMC").getAsString());
        assertEquals(Seed.MEMBER_NRIC, booked.get("patientNRIC").getAsString());
        // the slot is no one's to book any more
        calendar = calendarOf(101);
        calendar.onDateSelected(calendar.mvcalendar, day, true);
        assertEquals("09:30 - 09:45", shadowOf(calendar).getNextStartedActivity().getStringArrayListExtra("timeslot").get(0));
        // kept on the device, with its reminder an hour before
        assertEquals(1, new DBBookInfo(disclaimer).getRequestLog().size());
        AlarmManager alarms = disclaimer.getSystemService(AlarmManager.class);
        Calendar start = day.getCalendar();
        // The expected trigger is 08:00 on the booked day, one hour before the 09:00 start;
        // seconds and milliseconds are zeroed so the times compare exactly.
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        // when it fires, the member is reminded with its message, and the device may sleep again
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // Idling the main looper runs what the fired alarm triggers, which starts AlarmService.
        // The service is then built from that started intent and run by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(AlarmService.class, shadowOf(disclaimer.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Notification reminder = shadowOf(disclaimer.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification puts the year first (year-03-05 09:00), unlike the day-first
        // startDateTime stored on the server.
        String when = day.getYear() + "-" + String.format("%02d-%02d", day.getMonth() + 1, day.getDay()) + " 09:00";
        assertEquals("ZALVELOR MEDICAL CENTRE (ANG MO KIO) " + when, shadowOf(reminder).getContentText());
        assertEquals("appointment", shadowOf(reminder.contentIntent).getSavedIntent().getStringExtra("from"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        home = appointmentTab();
        ListView list = home.findViewById(R.id.lv_appt_list);
        assertEquals(1, list.getCount());
        // Each row is the clinic name, a newline, the date and time, two spaces and the doctor's
        // name.
        assertEquals("ZALVELOR MEDICAL CENTRE (ANG MO KIO)\n" + when + "  DR TAN WEI MING", list.getItemAtPosition(0));
    }

    @Test
    public void aPatientWhoseNricTheClinicLacksUploadsItThenAgreesAndIsBookedKeptAndListed() throws Exception {
        appointmentTab();
        // The spinner is then set to index 1, a patient whose NRIC the clinic lacks, so Next leads
        // to the upload instead of the disclaimer.
        BookApptActivity details = bookFirstDay(calendarOf(101), true);
        ((Spinner) details.findViewById(R.id.sp_book_patient)).setSelection(1);
        // the screens started for a result so far are not this test's to look at
        while (shadowOf(details).getNextStartedActivityForResult() != null) {
        }
        tap(details.findViewById(R.id.btn_book_next));
        // Next now starts UploadNricActivity for a result, and it does so only after the server's
        // check has answered.
        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toUpload = shadowOf(details).getNextStartedActivityForResult();
        UploadNricActivity upload = Robolectric.buildActivity(UploadNricActivity.class, toUpload.intent).setup().get();
        // The shared helper uploads both sides, after which the server holds an image for that
        // patient.
        UploadNricActivityTest.uploadBothSides(upload);
        assertNotNull(server.members.profileByNric("T1234567J").nricImage);
        // nor the ones started since (the upload, the capture, the camera)
        while (shadowOf(details).getNextStartedActivity() != null) {
        }
        // Hands the upload's result code back to the details screen as the framework would; that
        // resumes the flow toward the disclaimer.
        shadowOf(details).receiveResult(toUpload.intent, shadowOf(upload).getResultCode(), null);

        DisclaimerActivity disclaimer = agreeToDisclaimer(details);
        waitFor(() -> alertMessage().contains("is booked"));
        JsonObject booked = appointments().get(0);
        assertEquals("T1234567J", booked.get("patientNRIC").getAsString());
        // The expected date comes from the bookDate extra that started the details screen, so the
        // test need not format it.
        assertEquals(details.getIntent().getStringExtra("bookDate") + " 09:00", booked.get("startDateTime").getAsString());
        assertNotNull(shadowOf(disclaimer.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertEquals(1, ((ListView) appointmentTab().findViewById(R.id.lv_appt_list)).getCount());
    }

    @Test
    public void aKnownPatientRequestsASessionStraightAway() {
        appointmentTab();
        // A Booked appointment at clinic 101, added straight to the server's list, makes the
        // member a known patient there, so the request goes out without the documents screen.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("clinicID", 101);
        earlier.addProperty("patientNRIC", Seed.MEMBER_NRIC);
        earlier.addProperty("status", "Booked");
        appointments().add(earlier);

        BookApptActivity details = bookFirstDay(calendarOf(101), false);
        agree(details);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("request has been sent"));
        // Index 1, because the appointment added above sits at index 0.
        JsonObject requested = appointments().get(1);
        assertEquals("Requested", requested.get("status").getAsString());
        assertEquals("Morning", requested.get("session").getAsString());
        // A request names a session (Morning) and carries doctorID "0" rather than a chosen
        // doctor.
        assertEquals("0", requested.get("doctorID").getAsString());
    }

    @Test
    public void aNewPatientsRequestGoesWithTheDocumentsAttached() throws Exception {
        appointmentTab();
        UploadDocActivity upload = newPatientsDocuments();
        tap(upload.findViewById(R.id.imgbtn_add));
        ListView chooser = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // Item 2 of the chooser is the option that starts a document pick for a result, which is
        // read on the next line.
        chooser.performItemClick(chooser.getChildAt(2), 2, 2);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        File pdf = new File(upload.getFilesDir(), "referral.pdf");
        // A minimal file with a PDF header and end marker is written to app storage and returned
        // as a file URI, the way a picker would return it.
        Files.writeString(pdf.toPath(), "%PDF-1.4\n%%EOF\n");
        shadowOf(upload).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // One row for each attached document.
        assertEquals(1, ((ListView) upload.findViewById(R.id.lv_doc)).getCount());

        tap(upload.findViewById(R.id.button_confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("request has been sent"));
        JsonObject requested = appointments().get(0);
        List<JsonObject> documents = server.clinics.byId(101).received("appointmentDocument");
        assertEquals(1, documents.size());
        assertEquals("pdf", documents.get(0).get("documentType").getAsString());
        // The request's appointmentDocumentID equals the ID the clinic gave the uploaded document,
        // which links the two.
        assertEquals(documents.get(0).get("documentID").getAsString(), requested.get("appointmentDocumentID").getAsString());
    }

    @Test
    public void aNewPatientsRequestRefusedOnceGoesAgainAsANewPatients() {
        appointmentTab();
        UploadDocActivity upload = newPatientsDocuments();
        // the first request reaches a service that refuses it
        List<String> refused = new CopyOnWriteArrayList<>();
        // Calls under /refusing/ are answered by failedWithOk with the clinic's message, and each
        // call's newPatient value is recorded.
        server.routePrefix("/refusing/", call -> {
            refused.add(call.json().get("newPatient").getAsString());
            return failedWithOk("The clinic is busy.");
        });
        // Constant.SERVER_URL is static, so pointing it at the prefix sends the next confirm
        // there; restoring it sends the retry to the normal routes.
        Constant.SERVER_URL = server.url() + "/refusing";
        tap(upload.findViewById(R.id.button_confirm));
        assertEquals("The clinic is busy.", message(waitForAlert()));
        Constant.SERVER_URL = server.url();
        tap(upload.findViewById(R.id.button_confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("request has been sent"));
        // There was exactly one refused call, marked Y, and the stored retry is also Y, so a
        // refusal does not change the new-patient flag on the next attempt.
        assertEquals(List.of("Y"), refused);
        assertEquals("Y", appointments().get(0).get("newPatient").getAsString());
    }

    @Test
    public void aNewPatientsDepositHoldsTheAppointmentAndGoesToPayment() {
        appointmentTab();
        Intent toPayment = null;
        // Clinic 102 in both modes, first a slot and then a request. Each ends in a deposit alert
        // whose positive button starts HomeActivity with from=gotopayment.
        for (boolean book : new boolean[]{true, false}) {
            ApptBookingCalendarActivity calendar = calendarOf(102);
            agree(bookFirstDay(calendar, book));
            AlertDialog done = waitForAlert();
            assertTrue(alertMessage().contains("deposit"));
            done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The application's queue records the start made from the alert's button.
            toPayment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), toPayment.getComponent().getClassName());
            assertEquals("gotopayment", toPayment.getStringExtra("from"));
        }
        assertEquals("Pending payment", appointments().get(0).get("status").getAsString());
        // The slot booking holds a deposit of 20.00, and the request's doctorID is stored as
        // 99999.
        assertEquals("20.00", appointments().get(0).get("depositAmount").getAsString());
        assertEquals("Pending payment", appointments().get(1).get("status").getAsString());
        assertEquals("99999", appointments().get(1).get("doctorID").getAsString());

        // the shell opens the payment screen on the newest deposit; PayNow gives its QR code
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toPayment).setup().get();
        // The shell, started with from=gotopayment, starts the payment screen, which is built here
        // from that intent.
        PaymentInvoiceActivity payment = Robolectric.buildActivity(PaymentInvoiceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView invoices = payment.findViewById(R.id.lv_invoices);
        // Three invoices are listed; position 2 is checked on arrival, and its row ends in SGD
        // 20.00.
        waitFor(() -> invoices.getCount() == 3);
        assertEquals(2, invoices.getCheckedItemPosition());
        assertTrue(invoices.getItemAtPosition(2).toString().endsWith("SGD 20.00"));
        ((Spinner) payment.findViewById(R.id.sp_pay_method)).setSelection(2);
        // With the payment method at spinner index 2 chosen, Pay starts PendingPaymentActivity,
        // which shows the total and a QR code bitmap.
        tap(payment.findViewById(R.id.btn_pay));
        waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        PendingPaymentActivity payNow = Robolectric.buildActivity(PendingPaymentActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        assertEquals("$ 20.00", ((TextView) payNow.findViewById(R.id.lblTotalAmount)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) payNow.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap());
        // btnButton saves the QR code, and the alert's message must equal the qr_save_success
        // string.
        tap(payNow.findViewById(R.id.btnButton));
        assertEquals(payNow.getString(R.string.qr_save_success), message(waitForAlert()));
        // paid, the appointment goes ahead
        server.payments.markPaid(server.payments.transactionOf("BK5002").id);
        assertEquals("Requested", appointments().get(1).get("status").getAsString());
    }

    @Test
    public void aClinicWithoutDoctorsSaysSo() {
        appointmentTab();
        // The calendar is built by hand rather than through calendarOf, because calendarOf waits
        // for doctors' days that never arrive for clinic 103.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicDetailsActivity.class).putExtra("CID", 103);
        ClinicDetailsActivity details = Robolectric.buildActivity(ClinicDetailsActivity.class, intent).setup().get();
        tap(details.findViewById(R.id.btn_book_appt));
        ApptBookingCalendarActivity calendar = Robolectric.buildActivity(ApptBookingCalendarActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The not-found text shows and the doctor list hides.
        waitFor(() -> calendar.findViewById(R.id.txtapptnotfound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, calendar.findViewById(R.id.lv_doctorlist).getVisibility());
    }

    @Test
    public void theCalendarsDaysTheDetailsAndATakenSlotHaveTheirLimits() {
        appointmentTab();
        ApptBookingCalendarActivity calendar = calendarOf(101);
        // The maximum date is the last day of the month three months ahead: from any day in month
        // M, it is the last day of month M+3.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, 3);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(CalendarDay.today(), calendar.mvcalendar.getMinimumDate());
        assertEquals(CalendarDay.from(last), calendar.mvcalendar.getMaximumDate());
        // a day that isn't shaded opens nothing
        calendar.onDateSelected(calendar.mvcalendar, CalendarDay.today(), true);
        // Today is not among the shaded days, so no screen is started.
        assertEquals(null, shadowOf(calendar).getNextStartedActivity());

        // a slot taken meanwhile is refused with the clinic's message
        BookApptActivity details = bookFirstDay(calendar, true);
        // The first Agree books the first slot.
        agree(details);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && alertMessage().contains("is booked"));
        // Agreeing again on the same details screen sends the same slot a second time. The server
        // refuses it with a message containing "is not free" and stores no second appointment.
        agree(details);
        waitFor(() -> alertMessage().contains("is not free"));
        assertEquals(1, appointments().size());

        // a day without slots left for the patient's choice
        Intent noSlots = new Intent(details.getIntent()).putExtra("timeslot", new java.util.ArrayList<String>());
        // A copy of the details intent with an empty timeslot list opens the screen with no slot
        // to choose, so Next only alerts appt_choose_slot.
        BookApptActivity empty = Robolectric.buildActivity(BookApptActivity.class, noSlots).setup().get();
        tap(empty.findViewById(R.id.btn_book_next));
        assertEquals(empty.getString(R.string.appt_choose_slot), alertMessage());
    }
}
