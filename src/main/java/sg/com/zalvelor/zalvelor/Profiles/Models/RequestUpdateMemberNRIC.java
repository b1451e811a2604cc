/*
 * Builds the request body for replacing a member's NRIC from the old NRIC, the new NRIC and the
 * mobile number, each quoted by JSONObject.quote, so a null field is sent as the string "null".
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import org.json.JSONObject;

public class RequestUpdateMemberNRIC {
    public String oldNRIC;
    public String newNRIC;
    public String mobileNo;

    public RequestUpdateMemberNRIC(String oldNRIC, String newNRIC, String mobileNo) {
        this.oldNRIC  =  oldNRIC;
        this.newNRIC  =  newNRIC;
        this.mobileNo =  mobileNo;
    }

    public String ObjecttoJson()
    {
        // The spaces before the colons are allowed by JSON and do not change the parsed keys.
        return "{\"oldNRIC\" :"+JSONObject.quote(String.valueOf(oldNRIC))+",\"newNRIC\" :"+JSONObject.quote(String.valueOf(newNRIC))+",\"mobileNo\" :"+JSONObject.quote(String.valueOf(mobileNo))+"}";

    }

    public JSONObject StringtoJsonObject(String requeststr)
    {
        JSONObject obj;
        try
        {
            obj = new JSONObject(requeststr);
        }
        catch (Exception e)
        {
            e.toString();
            obj = null;
        }
        return obj;
    }
}
