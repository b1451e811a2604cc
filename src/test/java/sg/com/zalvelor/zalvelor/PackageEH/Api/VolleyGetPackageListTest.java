package sg.com.zalvelor.zalvelor.PackageEH.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.PackageEH.Entities.PackageEntity;

@RunWith(RobolectricTestRunner.class)
public class VolleyGetPackageListTest extends OnStandIn {

    /**
     * Runs the main looper until either callback fires; the AtomicReference carries the answer out
     * of the callback. A failure yields a one-element list holding only the message, so callers
     * read get(0) as a String.
     */
    private static ArrayList<Object> fetch(Context screen, String token) {
        AtomicReference<ArrayList<Object>> answer = new AtomicReference<>();
        new VolleyGetPackageList(screen).GetPackageList(token, new VolleyGetPackageList.VolleyCallback() {
            public void onSuccess(String result, ArrayList<PackageEntity> packages) { answer.set(new ArrayList<>(packages)); }
            public void onFail(String code, String message) { ArrayList<Object> fail = new ArrayList<>(); fail.add(message); answer.set(fail); }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void membersPackagesComeWithBalancesAndTransactions() {
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Object> packages = fetch(screen, "bearer " + token);

        // The seed member has two packages: the first is active, expires nine months from today
        // and has balances; the second is expired.
        assertEquals(2, packages.size());
        PackageEntity screening = (PackageEntity) packages.get(0);
        assertEquals("HS-BASIC", screening.getPackageCode());
        assertEquals("N", screening.getIsExpired());
        assertEquals(LocalDate.now().plusMonths(9).toString(), screening.getEffectiveToDate());
        assertEquals("LAB-FBC", screening.getPackageBalanceArrayList().get(0).getItemCode());
        // Item LAB-FBC has 2 in total and 1 left, which matches the single transaction below of 1
        // dispensed at clinic 101.
        assertEquals("2", screening.getPackageBalanceArrayList().get(0).getTotal());
        assertEquals("1", screening.getPackageBalanceArrayList().get(0).getBalance());
        assertEquals("1", screening.getPackageBalanceArrayList().get(1).getBalance());
        assertEquals("LAB-FBC", screening.getPackageTransactions().get(0).getItemCode());
        assertEquals("1", screening.getPackageTransactions().get(0).getTotalDipense());
        assertEquals("101", screening.getPackageTransactions().get(0).getClinicID());
        assertEquals("Y", ((PackageEntity) packages.get(1)).getIsExpired());
        // The latest dialog is the request's loading dialog; it must be dismissed once the answer
        // is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badTokenAndNoAnswerCloseTheLoadingDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The unknown token is refused, and the failure callback's message comes back as the only
        // element.
        assertEquals("Invalid or expired token.", fetch(screen, "bearer nope").get(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // no server answers: before the mend the Loading dialog stayed up for good
        server.stop();
        // With the server stopped the request gets no answer. A null callback is passed because
        // only the dialog closing is awaited here.
        new VolleyGetPackageList(screen).GetPackageList("bearer nope", null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
