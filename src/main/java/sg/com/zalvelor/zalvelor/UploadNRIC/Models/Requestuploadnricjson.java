package sg.com.zalvelor.zalvelor.UploadNRIC.Models;

import org.json.JSONObject;

/**
 * Body of the NRIC upload: whose NRIC, their mobile number (country code and number) and the
 * picture of both sides as Base64 JPEG.
 */
public class Requestuploadnricjson {
    String nric;
    String mobileNo;
    String nricImage;

    public Requestuploadnricjson(String nric, String mobileNo, String nricImage) {
        this.nric = nric;
        this.mobileNo = mobileNo;
        this.nricImage = nricImage;
    }

    public String objecttoJson() {
        return "{\"nric\":" + JSONObject.quote(String.valueOf(nric))
                + ",\"mobileNo\":" + JSONObject.quote(String.valueOf(mobileNo))
                + ",\"nricImage\":" + JSONObject.quote(String.valueOf(nricImage)) + "}";
    }

    /** Returns null if the text is not JSON. */
    public JSONObject StringtoJsonObject(String requeststr) {
        try {
            return new JSONObject(requeststr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
