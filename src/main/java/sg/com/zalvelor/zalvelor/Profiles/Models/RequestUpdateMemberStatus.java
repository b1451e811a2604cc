/*
 * Builds the one-field JSON body {"mobileNo":"..."} for a member status update, and parses text
 * with StringtoJsonObject, which returns null on bad input.
 */
package sg.com.zalvelor.zalvelor.Profiles.Models;

import android.content.Context;

import org.json.JSONObject;

public class RequestUpdateMemberStatus {
    String mobileno;
    Context _mcontext;

    public RequestUpdateMemberStatus(Context mcontext,String mobileno) {
        this.mobileno = mobileno;
        this._mcontext = mcontext;
    }

    public String objecttoJson() {
        String response="";
        try
        {
            // String.valueOf turns a null mobileno into the quoted text "null" rather than a JSON
            // null.
            response = "{\"mobileNo\":" + JSONObject.quote(String.valueOf(mobileno))+"}";
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return  response;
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
