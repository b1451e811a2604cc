/*
 * Builds the JSON body for inserting one vital-sign entry from fourteen values supplied together
 * to the constructor. It also parses a string into a JSONObject, returning null on failure. The
 * body is written by string concatenation, so its exact output depends on how each field turns
 * into text.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Models;

import org.json.JSONObject;

public class RequestInsertVitalSign {
    Long vid = 0l;
    String patientnric = "";
    String mobile = "";
    String entrydate ="";
    String entrytime ="";
    Double weight = 0d;
    Double BP_systolic = 0d;
    Double BP_diastolicc = 0d;
    Double pulse_rate = 0d;
    Double sugar_hypo = 0d;
    String eat = "";
    String exercise ="";
    Double temperature = 0d;
    Double spo2 = 0d;

    public RequestInsertVitalSign(Long vid, String patientnric, String mobile, String entrydate, String entrytime, Double weight, Double BP_systolic, Double BP_diastolicc, Double pulse_rate, Double sugar_hypo, String eat, String exercise, Double temperature, Double spo2) {
        this.vid = vid;
        this.patientnric = patientnric;
        this.mobile = mobile;
        this.entrydate = entrydate;
        this.entrytime = entrytime;
        this.weight = weight;
        this.BP_systolic = BP_systolic;
        this.BP_diastolicc = BP_diastolicc;
        this.pulse_rate = pulse_rate;
        this.sugar_hypo = sugar_hypo;
        this.eat = eat;
        this.exercise = exercise;
        this.temperature = temperature;
        this.spo2 = spo2;
    }

    public String objecttoJson(){
        String jsonString;

        // Doubles are written with Double.toString, so a weight of 70 appears as 70.0. temperature
        // and spo2 are wrapped in quotes and are sent as strings such as "36.5", while weight, the
        // blood-pressure values, pulse_rate and sugar_hypo are sent as JSON numbers. String values
        // are inserted as they are, with no escaping, so the output parses only if they contain no
        // double quotes or backslashes.
        jsonString = "{"+
                "\"vid\": "+ vid + ",\n"+
                "\"patientNric\": \"" + patientnric +"\",\n"+
                "\"mobile\":\"" + mobile +"\",\n"+
                "\"entrydate\": \"" + entrydate +"\",\n"+
                "\"entrytime\":\"" + entrytime +"\",\n"+
                "\"weight\":" + weight + ",\n"+
                "\"BP_systolic\":" + BP_systolic + ",\n"+
                "\"BP_diastolicc\":" + BP_diastolicc+",\n"+
                "\"pulse_rate\":" + pulse_rate+",\n"+
                "\"sugar_hypo\":" + sugar_hypo+",\n"+
                "\"eat\":\"" + eat +"\",\n"+
                "\"temperature\":\"" + temperature +"\",\n"+
                "\"spo2\":\"" + spo2 +"\",\n"+
                "\"exercise\":\""  + exercise +"\"\n}";

        return  jsonString;
    }

    /**
     * The exception is caught and dropped, so invalid input gives null rather than an error.
     */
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
