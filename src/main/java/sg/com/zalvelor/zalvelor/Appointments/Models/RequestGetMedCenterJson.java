/*
 * Builds the medical-centre lookup body from the logged-in user's medical group and sector, which
 * the constructor loads from the app's private SharedPreferences. ObjecttoJson then writes those
 * two values under the keys MedGroup and Sector. The setters can replace either value after
 * loading. StringtoJsonObject parses text separately and returns null on failure.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import sg.com.zalvelor.zalvelor.R;

public class RequestGetMedCenterJson {

    String medgroup = "";
    String sector = "";
    Context mcontext;
    SharedPreferences preferences;

    /**
     * The preference file name and key names come from string resources, and a missing key leaves
     * the value as "". The Context must be usable when this runs, since both lookups go through
     * it.
     */
    public RequestGetMedCenterJson(Context mcontext) {
        this.mcontext = mcontext;
        preferences = mcontext.getSharedPreferences(mcontext.getString(R.string.preference_name), Context.MODE_PRIVATE);
        this.medgroup = preferences.getString(mcontext.getString(R.string.pref_login_medgroup), "");
        this.sector = preferences.getString(mcontext.getString(R.string.pref_login_sector), "");
    }

    public String getMedgroup() {
        return medgroup;
    }

    public void setMedgroup(String medgroup) {
        this.medgroup = medgroup;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Reads the values from the instance passed in through its getters, not from this one. If that
     * argument is null, the getter call throws; the exception is caught and printed, and the
     * method returns an empty string.
     */
    public String ObjecttoJson(RequestGetMedCenterJson dataobject) {
        String message = "";
        try {

            message = "{" +
                    "\"MedGroup\":" + JSONObject.quote(dataobject.getMedgroup()) + "," +
                    "\"Sector\":" + JSONObject.quote(dataobject.getSector()) +
                    "}";
        } catch (Exception ex) {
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
