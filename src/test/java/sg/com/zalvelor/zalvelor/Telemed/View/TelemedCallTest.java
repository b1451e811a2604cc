/*
 * Robolectric tests of the tele-consult call flow. A call push raises the ringing screen, and
 * answering opens the video room. The queued-consult screen enters a room by its number.
 * Declining, an end-call push or an unknown room ends or refuses the call. The helpers ring and
 * enterRoom both empty the record of started activities before use, so each test reads only the
 * intent it caused. The tests rely on logInAsMember, push, waitFor, server and the alert helpers
 * inherited from OnStandIn.
 */
package sg.com.zalvelor.zalvelor.Telemed.View;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import sg.com.zalvelor.standin.TeleConsults;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class TelemedCallTest extends OnStandIn {

    /** The doctor calls: the push and the ringing screen it starts. */
    private static InComingCallActivity ring(TeleConsults.Room room) {
        // getNextStartedActivity reads and removes one recorded intent, so this empty loop drops
        // every screen the application started so far; without it the intent read after the push
        // could be an earlier screen instead of the ringing one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login's own screens
        }
        // The push carries the room's teleMedicineID and the two names the ringing screen shows;
        // the "call" type is the one that starts that screen, while an "endcall" push in another
        // test closes it.
        push("type", "call", "telemedID", room.teleMedicineID, "doctorName", room.doctorName, "clinicName", room.clinicName);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric's media player plays what it is told about: the ringtone, as a sound of no length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setup runs create, start and resume, so the ringing screen has read its intent and
        // filled its views before the caller asserts on them.
        return Robolectric.buildActivity(InComingCallActivity.class, call).setup().get();
    }

    private static VideoChatViewActivity2 enterRoom(String roomNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity2.class).putExtra("roomNo", roomNo);
        VideoChatViewActivity2 call = Robolectric.buildActivity(VideoChatViewActivity2.class, intent).setup().get();
        // Reads from this activity's own shadow, so only screens the room screen itself started
        // are dropped.
        while (shadowOf(call).getNextStartedActivity() != null) {
            // the login's own screens
        }
        return call;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void callPushRingsAndAnsweringEntersTheRoomAndReportsThePickUp() {
        logInAsMember();
        TeleConsults.Room room = server.teleConsults.open("Zalvelor Clinic Bedok", "Dr Tan Wei Ming");
        InComingCallActivity ringing = ring(room);
        assertEquals("Dr Tan Wei Ming", text(ringing, R.id.tv_doctor));
        assertEquals("Zalvelor Clinic Bedok", text(ringing, R.id.tv_clinic));
        SharedPreferences prefs = ringing.getSharedPreferences(ringing.getString(R.string.preference_name), 0);
        // One call push leaves a pending count of 1 in preferences; after answering, the default
        // of -1 in the check makes a removed key fail instead of reading as zero.
        assertEquals(1, prefs.getInt(ringing.getString(R.string.pref_Pushy_Count), 0));

        // Microphone and camera are granted before the answer tap, as the answer path opens the
        // video screen next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, CAMERA);
        ringing.findViewById(R.id.btn_start_call).performClick();
        assertTrue(ringing.isFinishing());
        assertEquals(0, prefs.getInt(ringing.getString(R.string.pref_Pushy_Count), -1));
        Intent answered = shadowOf(ringing).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), answered.getComponent().getClassName());
        // Robolectric only records the started intent, so the answered video screen is built from
        // it by hand.
        VideoChatViewActivity call = Robolectric.buildActivity(VideoChatViewActivity.class, answered).setup().get();
        // All three conditions come from asynchronous calls: the server's room must show the
        // pick-up (received) and the entry (entered), and the screen must have filled the doctor's
        // name from the reply.
        waitFor(() -> room.received && room.entered && "Dr Tan Wei Ming".equals(text(call, R.id.tv_call_doctor)));
        assertEquals("Zalvelor Clinic Bedok", text(call, R.id.tv_call_clinic));
    }

    @Test
    public void queuedConsultEntersTheRoomAndHangUpGoesHome() {
        logInAsMember();
        TeleConsults.Room room = server.teleConsults.open("Zalvelor Clinic Bedok", "Dr Tan Wei Ming");
        // The room's roomID travels as the "roomNo" extra, as the queued-consult path passes it.
        VideoChatViewActivity2 call = enterRoom(room.roomID);
        waitFor(() -> room.entered && "Dr Tan Wei Ming".equals(text(call, R.id.tv_call_doctor)));
        assertEquals("Zalvelor Clinic Bedok", text(call, R.id.tv_call_clinic));

        call.findViewById(R.id.btn_hang_up).performClick();
        assertTrue(call.isFinishing());
        Intent home = shadowOf(call).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Hang-up finishes the room and starts HomeActivity with "from" set to "home".
        assertEquals("home", home.getStringExtra("from"));
    }

    @Test
    public void declineOrTheCloseSignalEndTheRingingAndAnUnknownRoomIsRefused() {
        // The call pushes here run with only the app's started flag set and no login; the login
        // comes later, for the room entry alone.
        Constant.isStarted = true;
        TeleConsults.Room room = server.teleConsults.open("Zalvelor Clinic Bedok", "Dr Tan Wei Ming");
        InComingCallActivity declined = ring(room);
        declined.findViewById(R.id.btn_end_call).performClick();
        assertTrue(declined.isFinishing());

        // Ringing the same room again works because ring first drops the intents left by the
        // declined call.
        InComingCallActivity closed = ring(room);
        push("type", "endcall");
        // The "endcall" push finishes the ringing screen at once, so no waitFor is needed before
        // the check.
        assertTrue(closed.isFinishing());

        logInAsMember();
        // Clears the recorded dialogs so the wait below cannot be met by a dialog shown earlier.
        ShadowDialog.reset();
        // "ROOM-1" was never opened on the server, so entry is refused with a message naming that
        // room.
        enterRoom("ROOM-1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No tele-consult ROOM-1.", alertMessage());
    }

    @Test
    public void aRoomEntryRefusedWithAnOkReplyShowsTheServersMessage() {
        logInAsMember();
        // The room-entry route is replaced so the reply has an OK status but reports failure; the
        // screen must still show the server's message instead of entering.
        server.route("/ZalveLorServices/api/teleConsult/enterTeleMedRoom", call -> failedWithOk("The doctor has left the room."));
        enterRoom("ROOM-1");
        assertEquals("The doctor has left the room.", message(waitForAlert()));
    }
}
