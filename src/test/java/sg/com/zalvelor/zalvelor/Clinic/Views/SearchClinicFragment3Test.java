package sg.com.zalvelor.zalvelor.Clinic.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sg.com.zalvelor.zalvelor.Clinic.Api.VolleyClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.OnStandIn;
import sg.com.zalvelor.zalvelor.R;

@RunWith(RobolectricTestRunner.class)
public class SearchClinicFragment3Test extends OnStandIn {

    /** The search as reached from the home shell, with the group's clinics on the device. */
    private SearchClinicFragment3 search() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean[] done = {false};
        new VolleyClinicInfo(home).GetClinicJson(new VolleyClinicInfo.VolleyCallback() {
            public void onSuccess(boolean result) {
                done[0] = true;
            }

            public void onFail(String errorCode, String errorMessage) {
            }
        });
        waitFor(() -> done[0]);
        return Robolectric.buildActivity(SearchClinicFragment3.class).setup().get();
    }

    private static String firstResult(SearchClinicFragment3 search, String text) {
        ((EditText) search.findViewById(R.id.edtpatientSearch)).setText(text);
        ListView results = search.findViewById(R.id.lv_patient2);
        return results.getCount() == 1 ? ((ClinicInfo) results.getItemAtPosition(0)).get_name() : results.getCount() + " results";
    }

    @Test
    public void findsClinicsByNameAndPostalCodeAndOpensTheTappedOne() {
        ClinicInfo cityClinic = new ClinicInfo();
        cityClinic.set_id(104);
        cityClinic.set_name("CITY CLINIC");
        cityClinic.setClinic_address(new ClinicInfo.Address("1", "", "RAFFLES PLACE", "", "018956"));
        cityClinic.set_isQueueEnabled(true);
        SearchClinicFragment3 search = search();
        new DBClinicInfo(search).addClinicInfo(cityClinic);

        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", firstResult(search, "orchard"));
        assertEquals("ZALVELOR FAMILY CLINIC (ORCHARD)", firstResult(search, "238859"));
        assertEquals("CITY CLINIC", firstResult(search, "018956"));
        assertEquals("0 results", firstResult(search, "nowhere"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_patient_not_found).getVisibility());

        assertEquals("ZALVELOR MEDICAL CENTRE (ANG MO KIO)", firstResult(search, "ang mo kio"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ListView results = search.findViewById(R.id.lv_patient2);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ClinicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra("CID", 0));
        assertEquals(search.getString(R.string.Activityclinicdetailed), details.getStringExtra("Caller"));
        ClinicDetailsActivity screen = Robolectric.buildActivity(ClinicDetailsActivity.class, details).setup().get();
        assertEquals("ZALVELOR MEDICAL CENTRE (ANG MO KIO)", ((TextView) screen.findViewById(R.id.txt_clinic_name)).getText().toString());
    }

    @Test
    public void searchKeyNeedsAtLeastThreeCharacters() {
        SearchClinicFragment3 search = search();
        EditText text = search.findViewById(R.id.edtpatientSearch);
        String[][] cases = {{"", "Search text cannot be empty"}, {"   ", "Search text cannot be empty"},
                {" ab ", "Search text must be at least 3 characters"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
