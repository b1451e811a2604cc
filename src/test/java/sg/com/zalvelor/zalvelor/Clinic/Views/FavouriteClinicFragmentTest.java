package sg.com.zalvelor.zalvelor.Clinic.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.com.zalvelor.zalvelor.Clinic.Api.VolleyClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class FavouriteClinicFragmentTest extends OnStandIn {

    private static ActivityController<HomeActivity> myClinicTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("from", "myClinic");
        ActivityController<HomeActivity> tab = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        assertEquals(tab.get().getString(R.string.menu_myclinic), HomeActivity.toolbar_title.getText().toString());
        return tab;
    }

    @Test
    public void aClinicMadeFavouriteShowsInMyClinicsUntilUnmarked() {
        logInAsMember();
        ActivityController<HomeActivity> tab = myClinicTab();
        HomeActivity home = tab.get();
        DBClinicInfo clinics = new DBClinicInfo(home);
        waitFor(() -> clinics.getClinicWithHECode().size() == 3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_favorite_not_found).getVisibility());

        Intent fromSearch = new Intent(home, ClinicDetailsActivity.class).putExtra("CID", 102)
                .putExtra("Caller", home.getString(R.string.Activityclinicdetailed));
        ClinicDetailsActivity details = Robolectric.buildActivity(ClinicDetailsActivity.class, fromSearch).setup().get();
        details.findViewById(R.id.chk_favourite).performClick();
        // the clinics fetched again keep the member's favourite
        boolean[] refetched = {false};
        new VolleyClinicInfo(home).GetClinicbyidJson("102", new VolleyClinicInfo.VolleyCallback() {
            public void onSuccess(boolean result) {
                refetched[0] = true;
            }

            public void onFail(String errorCode, String errorMessage) {
            }
        });
        waitFor(() -> refetched[0]);

        // back on the tab, which lists it
        tab.pause().stop().restart().start().resume();
        ListView list = home.findViewById(R.id.listViewPreferredClinic);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", ((TextView) row.findViewById(R.id.textViewClinicName)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.performItemClick(row, 0, 0);
        Intent fromFavourites = shadowOf(home).getNextStartedActivity();
        assertEquals(102, fromFavourites.getIntExtra("CID", 0));
        assertEquals("favourite", fromFavourites.getStringExtra("Caller"));

        details = Robolectric.buildActivity(ClinicDetailsActivity.class, fromFavourites).setup().get();
        details.findViewById(R.id.chk_favourite).performClick();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_favorite_not_found).getVisibility());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(home.findViewById(R.id.button_findClinic));
        assertEquals(SearchClinicFragment3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
