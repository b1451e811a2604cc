/*
 * Calls VolleyWebLabResultList directly with a token from the server object's login. Each success
 * becomes a list of "id file patient" strings and each failure becomes its message, so one list
 * comparison checks either outcome. The request body comes from RequestLabResultWebList's own
 * conversion to JSON. The test covers lab reports, radiology reports, and a number that does not
 * belong to the member.
 */
package sg.com.zalvelor.zalvelor.eDocument.Api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.com.zalvelor.standin.Seed;
import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.LabResult.Api.VolleyWebLabResultList;
import sg.com.zalvelor.zalvelor.LabResult.Models.RequestLabResultWebList;
import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseWebListResult;
import sg.com.zalvelor.zalvelor.OnStandIn;

/** The records service's list of a member's lab or radiology reports (VolleyWebLabResultList). */
@RunWith(RobolectricTestRunner.class)
public class LabRadReportListTest extends OnStandIn {

    /** "id file patient" of each report, or the failure's message. */
    private static List<String> reports(String token, String type, String mobile) {
        // The callback fills this reference, and waitFor polls until it is set, so the helper
        // returns the answer synchronously.
        AtomicReference<List<String>> answer = new AtomicReference<>();
        RequestLabResultWebList body = new RequestLabResultWebList(type, mobile);
        // The request class takes an activity, so a HomeActivity is built just for the call.
        new VolleyWebLabResultList(Robolectric.buildActivity(HomeActivity.class).setup().get()).GetLabResultListRequest(token,
                body.StringtoJsonObject(body.objecttoJson()), new VolleyWebLabResultList.VolleyCallback() {
                    public void onSuccess(String result, ArrayList<ResponseWebListResult> list) {
                        List<String> rows = new ArrayList<>();
                        // Each report is flattened to its id, display file name and patient name,
                        // separated by spaces.
                        list.forEach(r -> rows.add(r.getLabRadReportID() + " " + r.getDisplayFileName() + " " + r.getPatientName()));
                        answer.set(rows);
                    }
                    // A failure is returned as a one-item list holding the service's message.
                    public void onFail(String code, String message) { answer.set(List.of(message)); }
                });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void labAndRadiologyReportsOfTheMembersMobile() {
        String token = server.members.login(Seed.MEMBER_NRIC, Seed.MEMBER_PASSWORD);
        // The lab list for the member's mobile includes a report for a second patient.
        assertEquals(List.of("LR1001 Full blood count.pdf TAN AH KOW", "LR1002 Urine test.pdf TAN MEI LING"),
                reports(token, "LAB", "6591234567"));
        // The mobile number in eight-digit form also finds the member's reports. A number that is
        // not the member's is refused with the service's message.
        assertEquals(List.of("RD2001 Chest X-ray.pdf TAN AH KOW"), reports(token, "RAD", "91234567"));
        assertEquals(List.of("The mobile number is not the member's."), reports(token, "LAB", "8801712345678"));
    }
}
