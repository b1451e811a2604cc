/*
 * Produces the version-check request body, holding only MobileOs, and parses a JSON string into a
 * JSONObject, or null on failure.
 */
package sg.com.zalvelor.zalvelor.Settings.Models;

import org.json.JSONObject;

public class RequestVersionJson {

    int mobileOs = 1;
    public RequestVersionJson(){

    }

    public String ObjecttoJson(){
        String json = "";
        // With mobileOs at 1 the result is {"MobileOs" :1}.
        json = "{\"MobileOs\" :"
            +mobileOs
            +"}";
        return json;
    }

    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject requestobject = null;
        try {
            requestobject = new JSONObject(requeststr);
        }catch (Exception ex){
            ex.toString();
        }
        return requestobject;
    }
}
