/*
 * Drives MainModel, the doctor-side client, against the server set up by OnStandIn, and reads its
 * results from EventBus. Each call posts a loaded event or an error event. Heard records every
 * event, and next waits for the oldest event of a given class and then removes it, so consecutive
 * calls are matched to their replies in order. The first test follows a QR-code login through the
 * queue, the call notification, acceptance and hang-up. The second checks that each refusal
 * arrives as the matching error event carrying the server's message.
 */
package sg.com.zalvelor.zalvelor.API.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.com.zalvelor.standin.TeleConsults;
import sg.com.zalvelor.zalvelor.API.Events.RestApiEvents;
import sg.com.zalvelor.zalvelor.API.Request.AcceptCallRequest;
import sg.com.zalvelor.zalvelor.API.Request.HangUpRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginDetailRequest;
import sg.com.zalvelor.zalvelor.API.Request.LoginRequest;
import sg.com.zalvelor.zalvelor.API.Request.PushNotificationRequest;
import sg.com.zalvelor.zalvelor.API.Request.QueueRequest;
import sg.com.zalvelor.zalvelor.API.Response.data.LoginDataVO;
import sg.com.zalvelor.zalvelor.API.Response.data.QueueVO;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.Queue.Views.RegisterQueueActivity;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class MainModelTest extends OnStandIn {
    private final MainModel doctor = MainModel.getInstance();
    private final Heard heard = new Heard();

    /** What the doctor-side calls post. */
    public static class Heard {
        /**
         * CopyOnWriteArrayList lets next stream over the list while events are being added,
         * without a ConcurrentModificationException.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * Subscribing to Object means Heard receives every event posted on the default bus, error
         * events included.
         */
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    @Before
    public void listen() {
        // Registered before each test, so replies to a test's very first call are already
        // recorded.
        EventBus.getDefault().register(heard);
    }

    private <T> T next(Class<T> type) {
        // Waits until an event of the type exists; findFirst then takes the oldest one, because
        // the list keeps arrival order.
        waitFor(() -> heard.events.stream().anyMatch(type::isInstance));
        Object event = heard.events.stream().filter(type::isInstance).findFirst().get();
        // Removing the event means a second next of the same class waits for a new event, as with
        // the two QueueLoadedEvents of the first test.
        heard.events.remove(event);
        return type.cast(event);
    }

    /** The member queues their own profile for a tele-consult at clinic 102, and gives their token. */
    private static String queueForTeleConsult() {
        // Logs in first, so the access token read at the end belongs to the member who queued, and
        // acceptCall later sends that token.
        logInAsMember();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterQueueActivity.class).putExtra("patientnric", "S1234567D")
                .putExtra("clinicid", 102).putExtra("hecode", "HE102").putExtra("isTelemed", "Y");
        tap(Robolectric.buildActivity(RegisterQueueActivity.class, intent).setup().get().findViewById(R.id.btn_register));
        // Waiting for the registration's alert ensures the server has answered before the doctor
        // asks for the queue.
        waitForAlert();
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_name), 0).getString(app.getString(R.string.pref_login_Access_token), "");
    }

    private LoginDataVO logInByQrCode(String loginID) {
        // The login order matters: the doctor fetches a code, the server records it as scanned
        // under loginID, and only then does getLogin succeed. The refusal test shows the case
        // where the code is not yet scanned.
        doctor.getQRCode();
        String code = next(RestApiEvents.QRCodeLoadedEvent.class).getdata().getQrCode();
        server.edoc.scan(code, loginID);
        doctor.getLogin(new LoginRequest(code));
        return next(RestApiEvents.LoginLoadedEvent.class).getdata();
    }

    @Test
    public void doctorLogsInByQrCodeAndCallsTheWaitingPatient() {
        String token = queueForTeleConsult();
        LoginDataVO login = logInByQrCode("DRTAN");
        // The clinic comes back from the login, and it is the clinic the member queued at.
        assertEquals("HE102", login.getClinic());
        doctor.getLoginDetail(new LoginDetailRequest(login.getLoginID(), login.getClinic(), login.getClinicGroup()));
        assertEquals("DR TAN", next(RestApiEvents.LoginDetailLoadedEvent.class).getdata().getDoctorName());

        doctor.getQueue(new QueueRequest(login.getLoginID(), login.getClinic(), login.getClinicGroup()));
        List<QueueVO> queue = next(RestApiEvents.QueueLoadedEvent.class).getdata();
        assertEquals(1, queue.size());
        assertEquals("TAN AH KOW", queue.get(0).getName());
        assertEquals("1", queue.get(0).getQueueNo());

        // The room ID is chosen by the caller; the server keys its tele-consult room by it, as
        // byRoomId shows below.
        doctor.sendPushNotification(new PushNotificationRequest("ROOM-DRTAN-1", queue.get(0).getNric(), queue.get(0).getMobileNo(),
                login.getLoginID(), "DR TAN", login.getClinic(), "ZALVELOR", "call"));
        String call = next(RestApiEvents.PushNotificationLoadedEvent.class).getdata().getteleMedicineID();
        TeleConsults.Room room = server.teleConsults.byRoomId("ROOM-DRTAN-1");
        assertEquals(room.teleMedicineID, call);
        // Sending the call notification moves the member's queue entry to Called.
        assertEquals("Called", server.members.byNric("S1234567D").queues.get(0).get("status").getAsString());

        // The call is accepted with the member's token from queueForTeleConsult, not with anything
        // from the doctor's login.
        doctor.acceptCall(token, new AcceptCallRequest(call));
        next(RestApiEvents.AcceptCallLoadedEvent.class);
        assertTrue(room.received);
        // The duration is passed as the string "125" and stored as given, as the room check below
        // confirms.
        doctor.hangUpCall(new HangUpRequest(call, "125"));
        assertEquals("The call has ended.", next(RestApiEvents.HangUpCallLoadedEvent.class).getdata());
        assertEquals("125", room.callDuration);
        // the patient no longer waits
        doctor.getQueue(new QueueRequest(login.getLoginID(), login.getClinic(), login.getClinicGroup()));
        // After hang-up the same queue query returns no one.
        assertEquals(0, next(RestApiEvents.QueueLoadedEvent.class).getdata().size());
    }

    @Test
    public void refusalsReachTheDoctorAsErrorEvents() {
        doctor.getQRCode();
        String code = next(RestApiEvents.QRCodeLoadedEvent.class).getdata().getQrCode();
        doctor.getLogin(new LoginRequest(code));
        // The same code is tried three times: before the scan it is refused, after the scan it
        // logs in once, and a third try is refused as not valid, so a code serves a single login.
        assertEquals("The QR code has not been scanned yet.", next(RestApiEvents.LoginLoadedErrorEvent.class).getMessage());
        server.edoc.scan(code, "DRLIM");
        doctor.getLogin(new LoginRequest(code));
        next(RestApiEvents.LoginLoadedEvent.class);
        doctor.getLogin(new LoginRequest(code));
        assertEquals("This QR code is not valid.", next(RestApiEvents.LoginLoadedErrorEvent.class).getMessage());

        doctor.getQueue(new QueueRequest("DRLIM", "HE102", "ZALVELOR"));
        // This doctor logged in successfully but is refused at HE102, so a login alone does not
        // give access to another clinic's queue.
        assertEquals("DRLIM is not a doctor of HE102.", next(RestApiEvents.QueueLoadedErrorEvent.class).getMessage());
        doctor.sendPushNotification(new PushNotificationRequest("ROOM-DRLIM-1", "S1234567D", "", "DRLIM", "DR LIM", "HE101", "", "call"));
        assertEquals("S1234567D is not waiting for a tele-consult here.", next(RestApiEvents.PushNotificationLoadedErrorEvent.class).getMessage());
        // A bearer value that no member holds is refused; only the class of the error event is
        // checked.
        doctor.acceptCall("Bearer nobody", new AcceptCallRequest("TM1001"));
        next(RestApiEvents.AcceptCallLoadedErrorEvent.class);
    }
}
