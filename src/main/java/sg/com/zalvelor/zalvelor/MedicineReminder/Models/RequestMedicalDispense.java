/*
 * Small JSON helpers: one wraps an ID string in a one-key JSON text, and the other parses a string
 * into a JSONObject, returning null when parsing throws.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Models;

import org.json.JSONObject;

public class RequestMedicalDispense {
    String id="";
    public String IDObjecttoJson(String ID) {

        return "{\"ID\":\"" + ID + "\"}";
    }

    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject json_obj=null;
        try {
            JSONObject jsonObj = new JSONObject(requeststr);
            json_obj = jsonObj;


        }catch (Exception e){
            e.toString();
        }
        return json_obj;
    }
}
