/*
 * Builds the JSON body for checking whether a patient exists at a clinic, keyed by clinic, NRIC
 * and mobile number, with each value escaped as a JSON string. StringtoJsonObject parses text
 * independently of these fields and yields null on bad input.
 */
package sg.com.zalvelor.zalvelor.Appointments.Models;

import org.json.JSONObject;

public class RequestChkPatientExist {

    String clinicID="";
    String nric="";
    String mobileNo="";

    public RequestChkPatientExist(String clinicID, String nric, String mobileNo) {
        this.clinicID = clinicID;
        this.nric = nric;
        this.mobileNo = mobileNo;
    }

    public String objecttoJson() {

        // Key order is fixed as clinicID, nric, mobileNo. For example, an nric of S1 gives the
        // middle member "nric":"S1".
        String message = "{" +
                "\"clinicID\":" + JSONObject.quote(clinicID) + ",\n" +
                "\"nric\":" + JSONObject.quote(nric) + ",\n" +
                "\"mobileNo\":" + JSONObject.quote(mobileNo) + "}";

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
