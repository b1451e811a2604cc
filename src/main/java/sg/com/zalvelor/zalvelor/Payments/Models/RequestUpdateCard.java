/*
 * Holds card details for an update request and turns them into one JSON object whose ten values
 * are all quoted strings. One constructor fills just the id and number, the other fills all ten
 * fields. StringtoJsonObject parses reply text separately and yields null when org.json throws.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestUpdateCard {
    /**
     * Only CardID and cardNumber are set here. The other eight keep their empty-string
     * initialisers, so they appear as "" in the JSON.
     */
    public RequestUpdateCard(String cardID,String cardNumber) {
        this.CardID = cardID;
        this.cardNumber = cardNumber;

    }

    public RequestUpdateCard(String cardID, String cardNumber, String cardHolderName, String cvv, String expiredMonth, String expiredYear, String paidBy, String cardGroup, String cardType, String bankName) {
        CardID = cardID;
        this.cardNumber = cardNumber;
        this.cardHolderName = cardHolderName;
        this.cvv = cvv;
        this.expiredMonth = expiredMonth;
        this.expiredYear = expiredYear;
        this.paidBy = paidBy;
        this.cardGroup = cardGroup;
        this.cardType = cardType;
        this.bankName = bankName;
    }

    /**
     * CardID and cardNumber have no initialiser and start as null; the remaining eight start as
     * empty strings.
     */
    String
            CardID,
            cardNumber,
            cardHolderName="",
            cvv="",
            expiredMonth="",
            expiredYear="",
            paidBy="",
            cardGroup="",
            cardType="",
            bankName="";

    public  String objecttoJson(){
        // A null CardID or cardNumber is written as "null" inside quotes. The key CardID keeps its
        // capital C in the output.
        return "{\"CardID\":\""+this.CardID+"\"," +
                "\"cardNumber\":\""+this.cardNumber+"\"," +
                "\"cardHolderName\":\""+this.cardHolderName+"\"," +
                "\"cvv\":\""+this.cvv+"\"," +
                "\"expiredMonth\":\""+this.expiredMonth+"\"," +
                "\"expiredYear\":\""+this.expiredYear+"\"," +
                "\"paidBy\":\""+this.paidBy+"\"," +
                "\"cardGroup\":\""+this.cardGroup+"\"," +
                "\"cardType\":\""+this.cardType+"\"," +
                "\"bankName\":\""+this.bankName+"\" }";
    }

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
