/*
 * Describes an appointment cancellation by medical group, clinic, NRIC, date and session, and
 * renders it as a five-key JSON text body. The member ID and Context kept by the constructor are
 * not part of that body. StringtoJsonObject parses text independently and returns null on failure.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import android.content.Context;

import org.json.JSONObject;

public class RequestMWCancelApptJson {
    public String memberid;
    public String medgroup;
    public String clinic;
    public String nric;
    public String apptdate;
    public String timeslot;
    Context _mcontext;

    public RequestMWCancelApptJson(Context mcontext, String memberid, String medgroup, String clinic, String nric, String apptdate, String timeslot) {
        this.memberid = memberid;
        this.medgroup = medgroup;
        this.clinic = clinic;
        this.nric = nric;
        this.apptdate = apptdate;
        this.timeslot = timeslot;
        _mcontext = mcontext;
    }

    public String ObjecttoJson() {
        String message = "";
        try {

            // timeslot is sent under the key Session, as in the booking request body.
            message = "{" +
                    "\"MedGroup\":" + JSONObject.quote(medgroup) + "," +
                    "\"Clinic\":" + JSONObject.quote(clinic) + "," +
                    "\"NRIC\":" + JSONObject.quote(nric) + "," +
                    "\"ApptDate\":" + JSONObject.quote(apptdate) + "," +
                    "\"Session\":" + JSONObject.quote(timeslot) +
                    "}";
        } catch (Exception ex) {
            // On an exception the stack trace is printed and the empty string set above is
            // returned.
            ex.printStackTrace();
        }

        return message;
    }

    public JSONObject StringtoJsonObject(String requeststr) {
        JSONObject reqHere;

        try {
            reqHere = new JSONObject(requeststr);

        } catch (Exception ex) {
            String er = ex.toString();
            reqHere = null;
        }
        return reqHere;
    }
}
