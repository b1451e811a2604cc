/*
 * Gathers a booking request's clinic, date, session, transport need, symptoms and PCP status into
 * a JSON text body, and logs the result. The constructor also keeps a member ID and a Context,
 * which ObjecttoJson does not write. StringtoJsonObject parses text on its own and returns null
 * when it cannot.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class RequestMWBookApptJson {
    public String memberid;
    public String clinic;
    public String apptdate;
    public String timeslot;
    public String transportneeded;
    public String symptoms;
    public String pcpstatus;
    Context _mcontext;

    public RequestMWBookApptJson(Context mcontext, String memberid, String clinic, String apptdate, String timeslot, String transportneeded, String symptoms, String pcpstatus) {
        this.memberid = memberid;
        this.clinic = clinic;
        this.apptdate = apptdate;
        this.timeslot = timeslot;
        this.transportneeded = transportneeded;
        this.symptoms = symptoms;
        this.pcpstatus = pcpstatus;
        _mcontext = mcontext;
    }

    public String ObjecttoJson() {
        String message = "";
        try {

            // The timeslot field is sent under the key Session and transportneeded under
            // TransportNeed. The keys are capitalised here, unlike the field names.
            message = "{" +
                    "\"Clinic\":" + JSONObject.quote(clinic) + "," +
                    "\"ApptDate\":" + JSONObject.quote(apptdate) + "," +
                    "\"Session\":" + JSONObject.quote(timeslot) + "," +
                    "\"TransportNeed\":" + JSONObject.quote(transportneeded) + "," +
                    "\"Symptoms\":" + JSONObject.quote(symptoms) + "," +
                    "\"PCPStatus\":" + JSONObject.quote(pcpstatus) +
                    "}";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Logs under the tag insertmwbookappt whether or not building succeeded, so an empty body
        // is logged too.
        Log.d("insertmwbookappt", "bookapptjson: " + message);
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
