/*
 * Collects fourteen strings for a payment request: amount, reference number, clinic group and
 * code, the payer's name, nric and mobile numbers, a transaction ID, the delivery type, and
 * partner, ID and terminal values. It serialises them to a flat JSON text whose keys match the
 * field names. StringtoJsonObject goes the other way and returns null when the text does not
 * parse.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestGrabPay {
    String totalAmount;
    String refNo;
    String clinicGroup;
    String clinicCode;
    String name;
    String nric;
    String mobile;
    String fromMobile;
    String transactionID;
    String deliveryType;
    String grabPartnerID;
    String grabPartnerSecret;
    String grabID;
    String terminalID;

    /**
     * Every parameter is a String, so swapping two arguments at a call site still compiles and
     * silently puts values under the wrong keys.
     */
    public RequestGrabPay(String totalAmount, String refNo, String clinicGroup, String clinicCode, String name,
                          String nric, String mobile, String fromMobile, String transactionID,
                          String deliveryType, String grabPartnerID, String grabPartnerSecret , String grabID, String terminalID) {
        this.totalAmount = totalAmount;
        this.refNo = refNo;
        this.clinicGroup = clinicGroup;
        this.clinicCode = clinicCode;
        this.name = name;
        this.nric = nric;
        this.mobile = mobile;
        this.fromMobile = fromMobile;
        this.transactionID = transactionID;
        this.deliveryType = deliveryType;
        this.grabPartnerID = grabPartnerID;
        this.grabPartnerSecret = grabPartnerSecret;
        this.grabID = grabID;
        this.terminalID = terminalID;

    }

    public String objecttoJson() {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // Each value passes through String.valueOf, so a null field is sent as the text "null"
            // rather than as a JSON null or a missing key.
            obj.put("totalAmount", String.valueOf(this.totalAmount));
            obj.put("refNo", String.valueOf(this.refNo));
            obj.put("clinicGroup", String.valueOf(this.clinicGroup));
            obj.put("clinicCode", String.valueOf(this.clinicCode));
            obj.put("name", String.valueOf(this.name));
            obj.put("nric", String.valueOf(this.nric));
            obj.put("mobile", String.valueOf(this.mobile));
            obj.put("fromMobile", String.valueOf(this.fromMobile));
            obj.put("transactionID", String.valueOf(this.transactionID));
            obj.put("deliveryType", String.valueOf(this.deliveryType));
            obj.put("grabPartnerID", String.valueOf(this.grabPartnerID));
            obj.put("grabPartnerSecret", String.valueOf(this.grabPartnerSecret));
            obj.put("grabID", String.valueOf(this.grabID));
            obj.put("terminalID", String.valueOf(this.terminalID));
            jsonStr = obj.toString();
        } catch (Exception e){
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Parse errors are swallowed and null is returned, so callers must check for null before
     * reading keys.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject obj = null;
        try{
            obj = new JSONObject(requeststr);
        }catch (Exception e){
        }
        return obj;
    }
}
