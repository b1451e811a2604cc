/*
 * Builds the JSON body for sending a set of vital-sign entries to a set of clinics. objecttoJson
 * puts two arrays in one object: the clinic codes from getClinicList and the entry ids from
 * getVSList. Both arrays are built by joining strings by hand, and the finished body is logged
 * before it is returned.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Models;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class RequestVSignUploadtoClinic {

    ArrayList<Long> vid = new ArrayList<>();
    ArrayList<String> clinics = new ArrayList<>();


    /**
     * Stores the caller's lists themselves rather than copies, so later changes to those lists
     * show up in objecttoJson; a null list fails when size is called.
     */
    public RequestVSignUploadtoClinic(ArrayList<Long> vid, ArrayList<String> clinics) {
        this.vid = vid;
        this.clinics = clinics;
    }

    public String objecttoJson(){

        String jsonString;

        jsonString = "{\"clinics\": [ "+
                getClinicList() +" ],\n"+
                "\"listVSID\": [ " +
                getVSList() +
                " ]}";

        Log.e("obj",jsonString);

        return  jsonString;
    }

    /**
     * Puts a comma after every element except the last. For example, vid [5, 9] gives
     * {"vid":5},{"vid":9}, and an empty list gives an empty string, which makes the array in
     * objecttoJson come out as [  ].
     */
    public String getVSList(){
        String array = "";
        if(vid.size() > 0){
            for (int i=0; i< vid.size();i++){
                if(i == (vid.size()-1)){
                    array = array + "{\"vid\":" + String.valueOf(vid.get(i)) +"}";
                }else{
                    array = array + "{\"vid\":" + String.valueOf(vid.get(i)) +"},";
                }
            }
        }

        return array;
    }

    /**
     * Each clinic value is inserted without quotes, so it must already be valid JSON on its own,
     * such as a number, for the body to parse.
     */
    public String getClinicList(){
        String array = "";
        if(clinics.size() > 0){
            for (int i=0; i< clinics.size();i++){
                if(i == (clinics.size()-1)){
                    array = array + "{\"clinicHECode\":" + clinics.get(i) +"}";
                }else{
                    array = array + "{\"clinicHECode\":" + clinics.get(i) +"},";
                }
            }
        }

        return array;
    }


    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj = null;
        try {
            obj = new JSONObject(requeststr);
        }catch (Exception e){
            String error = e.toString();
        }

        return obj;
    }
}
