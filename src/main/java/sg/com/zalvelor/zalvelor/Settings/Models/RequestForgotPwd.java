/*
 * Builds the forgot-password JSON body from the mobile number as given plus the fixed APP value
 * MWAPP, and parses a JSON string into a JSONObject.
 */
package sg.com.zalvelor.zalvelor.Settings.Models;

import org.json.JSONObject;

public class RequestForgotPwd {
    String mobile;

    public RequestForgotPwd(String mobile){
        this.mobile = mobile;
    }

    public String objecttoJson(){
        String json = "{\"Mobile\":\""
                +mobile+ "\",\"APP\":\""
                +"MWAPP"
                +"\"}";
        return json;
    }

    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject json = null;
        // A parse error is swallowed, so callers receive null.
        try {
            json = new JSONObject(requeststr);
        } catch (Exception ex){
            ex.toString();
        }
        return json;
    }
}
