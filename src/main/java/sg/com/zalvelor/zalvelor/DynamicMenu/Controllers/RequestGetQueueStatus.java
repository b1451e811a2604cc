/*
 * Builds the JSON request body for a queue status lookup from a reference number, and parses JSON
 * text into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.DynamicMenu.Controllers;

import org.json.JSONObject;

public class RequestGetQueueStatus {
    String RefNO;

    public RequestGetQueueStatus(String refnumber)
    {
        RefNO = refnumber;
    }

    public String objecttoJson()
    {
        String jsonresult = "";
        try
        {
            // A reference of "A12" yields {"RefNO":"A12"}.
            jsonresult = "{\"RefNO\":\"" + RefNO + "\"}";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonresult;
    }

    /**
     * Returns null when the text is not valid JSON, because the parse exception is caught.
     */
    public JSONObject StringtoJsonObject(String requeststr)
    {
        JSONObject otpobj = null;
        try
        {
            otpobj = new JSONObject(requeststr);
        }
        catch (Exception e)
        {
            e.toString();
        }

        return otpobj;
    }

}
