package sg.com.zalvelor.zalvelor.Appointments.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class MWBookApptTest extends OnStandIn {

    /** The booking screen once the member's medical centres are on its first page. */
    private static MWBookAppt start() {
        // The member has to be logged in before the activity is built, because setup() runs the
        // whole create-to-resume lifecycle straight away.
        logInAsMember();
        MWBookAppt activity = Robolectric.buildActivity(MWBookAppt.class).setup().get();
        // The centre radio buttons only exist once the centre list has come back, so the first one
        // appearing shows that page 0 is ready.
        waitFor(() -> activity.findViewById(R.id.radioButton_mc1) != null);
        return activity;
    }

    private static String text(MWBookAppt activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<JsonObject> appointments() {
        // This is the server's live list for the seed member, not a copy. Tests can add to it
        // before the screen starts, and the objects in it change when the screen later cancels a
        // booking.
        return server.members.byNric(Seed.MEMBER_NRIC).appointments;
    }

    @Test
    public void bookedAppointmentIsShownKeptAndCancelled() {
        MWBookAppt activity = start();
        assertEquals("ZV TUAS MEDICAL CENTRE", text(activity, R.id.radioButton_mc1));
        assertEquals("ZV JURONG MEDICAL CENTRE", text(activity, R.id.radioButton_mc2));
        tap(activity.findViewById(R.id.radioButton_mc1));
        tap(activity.findViewById(R.id.radiobutton_availabletmr));
        tap(activity.findViewById(R.id.radiobutton_sessionafternoon));
        tap(activity.findViewById(R.id.checkBox_transportationneeded));
        tap(activity.findViewById(R.id.btn_mw_apptBook));
        // Book moves the pager to page 1 without waiting, so choosing the slot is handled locally;
        // the server is only contacted at confirm.
        assertEquals(1, MWBookAppt.vpager_mw_book_appt.getCurrentItem());

        tap(activity.findViewById(R.id.btn_symptoms_yes));
        tap(activity.findViewById(R.id.btn_mw_apptBook_confirm));
        // Confirming goes to the server, so the test polls until the pager reaches the summary
        // page.
        waitFor(() -> MWBookAppt.vpager_mw_book_appt.getCurrentItem() == 2);
        // The date comes from the device clock, so "available tomorrow" resolves to today plus one
        // day in ISO form.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals("ZV TUAS MEDICAL CENTRE", text(activity, R.id.tv_mw_appt_clinic));
        assertEquals(tomorrow, text(activity, R.id.tv_mw_appt_date));
        assertEquals("Afternoon", text(activity, R.id.tv_mw_appt_session));
        assertEquals("Yes", text(activity, R.id.tv_mw_appt_transport));
        JsonObject booked = appointments().get(0);
        // The screen shows the centre name, but the record stores the first centre's code.
        // Transport and symptoms are stored as "Y", while the screen shows "Yes".
        assertEquals("MC01", booked.get("Clinic").getAsString());
        assertEquals(tomorrow, booked.get("ApptDate").getAsString());
        assertEquals("Afternoon", booked.get("Session").getAsString());
        assertEquals("Y", booked.get("TransportNeed").getAsString());
        assertEquals("Y", booked.get("Symptoms").getAsString());
        assertEquals("Booked", booked.get("status").getAsString());

        tap(activity.findViewById(R.id.btn_mw_appt_cancel));
        assertEquals("Your appointment on " + tomorrow + " (Afternoon) is cancelled.", message(waitForAlert()));
        // The cancel alert only appears after the same record object has been set to "Cancelled",
        // so the server call has finished by then.
        assertEquals("Cancelled", booked.get("status").getAsString());
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the OK click's handling, and that is what finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookingNeedsCentreDateAndSessionAndAFreeSlot() {
        // Seeds a booked appointment for today's morning session before the screen starts; the
        // booking below asks for the same date and session.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("Clinic", "MC02");
        earlier.addProperty("ApptDate", LocalDate.now().toString());
        earlier.addProperty("Session", "Morning");
        earlier.addProperty("status", "Booked");
        appointments().add(earlier);
        MWBookAppt activity = start();

        // With nothing chosen, validation checks the centre first, then the date, then the
        // session. It stops at the first missing choice and shows only that alert.
        tap(activity.findViewById(R.id.btn_mw_apptBook));
        assertEquals("Please select Medical Center.", message(waitForAlert()));
        tap(activity.findViewById(R.id.radioButton_mc1));
        tap(activity.findViewById(R.id.btn_mw_apptBook));
        assertEquals("Please select booking date.", message(waitForAlert()));
        tap(activity.findViewById(R.id.radiobutton_availabletoday));
        tap(activity.findViewById(R.id.btn_mw_apptBook));
        assertEquals("Please select time slot.", message(waitForAlert()));
        assertEquals(0, MWBookAppt.vpager_mw_book_appt.getCurrentItem());

        tap(activity.findViewById(R.id.radiobutton_sessionmorning));
        tap(activity.findViewById(R.id.btn_mw_apptBook));
        tap(activity.findViewById(R.id.btn_mw_apptBook_confirm));
        // Only the confirm on page 1 reaches the server. When the slot is refused, the alert
        // shows, the pager stays on page 1, and the list keeps only the seeded entry.
        waitFor(() -> alertMessage().startsWith("This slot is taken"));
        assertEquals(1, MWBookAppt.vpager_mw_book_appt.getCurrentItem());
        assertEquals(1, appointments().size());
    }

    @Test
    public void aScreenTurnedWhileTheCentresLoadTakesNoPagesFromTheScreenGone() {
        logInAsMember();
        JsonObject tuas = new JsonObject();
        tuas.addProperty("ClinicCode", "MC01");
        tuas.addProperty("MedCenter", "ZV TUAS MEDICAL CENTRE");
        JsonArray centres = new JsonArray();
        centres.add(tuas);
        // the first screen's centres come once it is turned; the turned screen's own, when let go
        CountDownLatch turned = new CountDownLatch(1), own = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        // The handler blocks the first request on `turned` and every later one on `own`, each for
        // up to 15 seconds, then replies with the single Tuas centre.
        server.route("/QueueServices/api/queue/getMedCenter", call -> {
            (asked.incrementAndGet() == 1 ? turned : own).await(15, TimeUnit.SECONDS);
            return StandInServer.Reply.ok(centres);
        });
        // recreate() destroys the first instance and builds a new one while the first instance's
        // centre request is still held by the handler.
        MWBookAppt activity = Robolectric.buildActivity(MWBookAppt.class).setup().recreate().get();
        turned.countDown();
        // Volley sends the turned screen's ask only once the first screen's centres have come
        waitFor(() -> asked.get() == 2);
        // Idling delivers the first screen's reply on the main thread before the pager is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // they set no pages, built on the gone screen's fragments, on the turned screen's pager
        assertNull(MWBookAppt.vpager_mw_book_appt.getAdapter());
        own.countDown();
        waitFor(() -> activity.findViewById(R.id.radioButton_mc1) != null);
        // Once its own reply is released, the recreated screen builds its centre page from that
        // reply.
        assertEquals("ZV TUAS MEDICAL CENTRE", text(activity, R.id.radioButton_mc1));
    }
}
