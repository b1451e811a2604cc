/*
 * Carries the eleven values of a payment request, filled once by the constructor, and renders them
 * as one flat JSON object of quoted strings. StringtoJsonObject separately parses a reply with
 * org.json. The constructor's parameter order (UEN, totalAmount, refNo, ..., fromMobile,
 * transactionID, deliveryType) is not the field order, so callers must match it by position.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestPayNow {

    /**
     * Every argument is a string and is taken by position, so swapping two of them, such as mobile
     * and fromMobile, still compiles and moves the values between JSON keys.
     */
    public RequestPayNow(String UEN, String totalAmount,String refNo, String clinicGroup, String clinicCode, String name, String nric, String mobile, String fromMobile,String transactionID,String deliveryType) {
        this.totalAmount = totalAmount;
        this.UEN = UEN;

        this.refNo = refNo;

        this.clinicGroup = clinicGroup;
        this.clinicCode = clinicCode;
        this.name = name;
        this.nric = nric;
        this.mobile = mobile;
        this.transactionID= transactionID;
        this.deliveryType = deliveryType;
        this.fromMobile = fromMobile;
    }

    String transactionID;
    String UEN;
    String totalAmount;
    String refNo;
    String clinicGroup;
    String clinicCode;
    String name;
    String nric;
    String mobile;
    String fromMobile;
    String deliveryType;



    public  String objecttoJson(){
        String req="";
        try{


            // Keys appear in this fixed order and each value is quoted as its raw text.
            // totalAmount therefore stays a string such as "12.50" rather than a JSON number, and
            // a null field becomes "null". If this throws, "" is returned.
            req="{\"UEN\":\""+this.UEN+"\"," +
                    "\"totalAmount\":\""+this.totalAmount+"\"," +
                    "\"refNo\":\""+this.refNo+"\"," +
                    "\"clinicGroup\":\""+this.clinicGroup+"\"," +
                    "\"clinicCode\":\""+this.clinicCode+"\"," +
                    "\"name\":\""+this.name+"\"," +
                    "\"nric\":\""+this.nric+"\"," +
                    "\"mobile\":\""+this.mobile+"\"," +
                    "\"fromMobile\":\""+this.fromMobile+"\"," +
                    "\"transactionID\":\""+ this.transactionID+"\","+
                    "\"deliveryType\":\""+ this.deliveryType+"\"}";
        }catch (Exception ex){

           ex.printStackTrace();
        }
        return req;
    }

    /**
     * Returns null when requeststr is null or cannot be parsed as a JSON object.
     */
    public JSONObject StringtoJsonObject(String requeststr){
        JSONObject requestjsonObj= null;
        try {
           requestjsonObj= new JSONObject(requeststr);

        }catch (Exception ex){
            ex.toString();
        }
     return requestjsonObj;
    }

}
