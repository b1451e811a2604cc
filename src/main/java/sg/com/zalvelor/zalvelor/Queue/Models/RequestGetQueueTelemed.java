/*
 * Holds the clinic ID, NRIC and mobile for a queue lookup and writes them as a flat JSON object,
 * with all three values quoted as strings. StringtoJsonObject parses a reply and returns null when
 * the text is not valid JSON.
 */
package sg.com.zalvelor.zalvelor.Queue.Models;

import org.json.JSONObject;

public class RequestGetQueueTelemed {
    public String clinicID;
    public String nric;
    public String mobile;
    public RequestGetQueueTelemed(String clinicID, String nric, String mobile)
    {
        this.clinicID = clinicID;
        this.nric = nric;
        this.mobile = mobile;
    }
    public String ObjecttoJson()
    {
        return "{"+
                "\"clinicID\":\""+clinicID+"\","+
                "\"nric\":\""+nric+"\","+
                "\"mobile\":\""+mobile+"\""+
                "}";
    }
    public JSONObject StringtoJsonObject(String requeststr)
    {
        JSONObject object = null;
        try{
            object = new JSONObject(requeststr);
        }
        catch (Exception e)
        {
            e.toString();
            return object;
        }
        return object;
    }
}
