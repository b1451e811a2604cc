/*
 * Holds card details for an add or update card request, but objecttoJson sends only CardID and
 * cardNumber; the other fields are stored and not serialised here. The full-details constructor
 * leaves CardID empty. The two-argument constructor sets the ID and blanks everything else.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import org.json.JSONObject;

public class RequestInsertCard {

    String cardHolderName;
    String cvv;
    String expiredMonth;
    String expiredYear;
    String paidBy;
    String cardGroup;
    String cardType;
    String bankName;
    String cardNumber;
    String CardID =""; //Empty with new card. non-emtpy - updating exisitng card

    public RequestInsertCard(String cardNumber, String cardHolderName,
                             String cvv, String expiredMonth, String expiredYear, String paidBy, String cardGroup,
                             String cardType, String bankName) {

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
     * Each detail field is set to "" so none stays null; only CardID and cardNumber carry values.
     */
    public RequestInsertCard(String CardID, String cardNumber) {
        this.cardHolderName = "";
        this.cvv = "";
        this.expiredMonth = "";
        this.expiredYear = "";
        this.paidBy = "";
        this.cardGroup = "";
        this.cardType = "";
        this.bankName = "";
        this.CardID = CardID;
        this.cardNumber = cardNumber;

    }

    public String objecttoJson() {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // The key is spelled "CardID" with a capital C, unlike "cardID" in RequestDeleteCard
            // and RequestGetPaymentCard, so the receiving side must match this exact spelling.
            obj.put("CardID", String.valueOf(CardID));
            obj.put("cardNumber", String.valueOf(cardNumber));
            jsonStr = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * Returns null when the text cannot be parsed.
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
