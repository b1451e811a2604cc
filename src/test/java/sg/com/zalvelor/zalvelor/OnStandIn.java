package sg.com.zalvelor.zalvelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.standin.StandInServer;
import sg.com.zalvelor.zalvelor.API.Constant;
import sg.com.zalvelor.zalvelor.AppController.AppController;
import sg.com.zalvelor.zalvelor.Home.LoginActivity;

/** Runs a test's app against a fresh stand-in server. */
public abstract class OnStandIn {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = StandInServer.start();
        Constant.SERVER_URL = server.url();
        // FileProvider keeps the files dir of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The screens and ViewModels of the last test are still on the event bus; each test has its own.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // so are its screens' local broadcast receivers, which would take this test's pushes
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    @After
    public void stopStandIn() {
        // A request still on its way would answer into the next test's screens.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        Constant.SERVER_URL = null;
        server.stop();
    }

    /** A refusal that comes as HTTP 200: a Status other than OK, with the server's message. */
    public static StandInServer.Reply failedWithOk(String message) {
        JsonObject failed = new JsonObject();
        failed.addProperty("Status", "Failed");
        failed.addProperty("Message", message);
        return StandInServer.Reply.json(200, failed);
    }

    /** Logs the seed member in through the login screen, as the member would. */
    public static void logInAsMember() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "home");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editext_finorpassport)).setText(Seed.MEMBER_NRIC);
        ((EditText) login.findViewById(R.id.editext_pwd)).setText(Seed.MEMBER_PASSWORD);
        tap(login.findViewById(R.id.button_Login));
        waitFor(login::isFinishing);
    }

    /** A tap a moment after the last one: the screens ignore taps within a second. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
    }

    /** Waits for an alert (not the loading dialog) to show, and gives it. */
    public static AlertDialog waitForAlert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The message of the dialog shown last. */
    public static String alertMessage() {
        return message(ShadowDialog.getLatestDialog());
    }

    /** The clinic's push with these data keys and values, as Firebase hands it to the app. */
    public static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.buildService(PushReceiver.class).create().get().onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent as the other screen gets it on a device: a copy, through a parcel. */
    public static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Lets the main looper run, and the stand-in answer, until done; at most 15 seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
