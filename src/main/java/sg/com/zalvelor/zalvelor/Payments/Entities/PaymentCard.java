/*
 * A plain data holder for one saved payment card, with string fields, getters and setters, that
 * can be passed between Android components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and readFromParcel must handle the twelve fields in the same order. CREATOR
 * rebuilds an object through the Parcel constructor. DBPayments fills a card from a database row
 * and reads it back to build column values.
 */
package sg.com.zalvelor.zalvelor.Payments.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentCard  implements Parcelable {

    /**
     * Every field starts as "", so a card made with the no-argument constructor returns empty
     * strings rather than null until its fields are set.
     */
    public String cardID = "";
    public String cardHolderName = "";
    public String cardNumber = "";
    public String expiredMonth = "";
    public String expiredYear = "";
    /**
     * Holds the combined "month/year" text. It is set separately from expiredMonth and
     * expiredYear, and nothing in this class keeps the three in step.
     */
    public String expiredDate = "";
    public String cvv = "";
    public String paidby = "";
    public String cardGroup = "";
    public String bankName = "";
    public String cardType = "";
    /**
     * A string, not a boolean; its values are chosen by callers.
     */
    public String isSelected = "";

    public PaymentCard(Parcel in) {
        this.readFromParcel(in);
    }

    public PaymentCard() {

    }

    /**
     * The Parcelable framework finds this field by the name CREATOR and uses it to rebuild single
     * cards and arrays of cards.
     */
    public static Creator<PaymentCard> CREATOR = new Creator<PaymentCard>() {
        public PaymentCard createFromParcel(Parcel source) {
            return new PaymentCard(source);
        }

        public PaymentCard[] newArray(int size) {
            return new PaymentCard[size];
        }
    };

    /**
     * The argument order differs from the field declarations: expiredMonth comes before cvv and
     * expiredYear comes near the end. This constructor leaves expiredDate at "".
     */
    public PaymentCard(String card_ID, String name, String card_Number, String expiredMonth, String cvv, String cardGroup, String cardType, String bankName, String expiredYear, String paidby, String isSelected) {
        this.cardID = card_ID;
        this.cardHolderName = name;
        this.cardNumber = card_Number;
        this.expiredMonth = expiredMonth;
        this.cvv = cvv;
        this.cardGroup = cardGroup;
        this.cardType = cardType;
        this.bankName = bankName;
        this.expiredYear = expiredYear;
        this.paidby = paidby;
        this.isSelected = isSelected;

    }

    public String getID() {
        return cardID;
    }

    public void setID(String cardID) {
        this.cardID = cardID;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiredMonth() {
        return expiredMonth;
    }

    public void setExpiredMonth(String expiredMonth) {
        this.expiredMonth = expiredMonth;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCardGroup() {
        return cardGroup;
    }

    public void setCardGroup(String cardGroup) {
        this.cardGroup = cardGroup;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getExpiredYear() {
        return expiredYear;
    }

    public void setExpiredYear(String expiredYear) {
        this.expiredYear = expiredYear;
    }

    public String getPaidby() {
        return paidby;
    }

    public void setPaidby(String paidby) {
        this.paidby = paidby;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }



    /**
     * Reads in exactly the order writeToParcel writes. Changing one order without the other shifts
     * every later value into the wrong field.
     */
    public void readFromParcel(Parcel in) {
        this.cardID = in.readString();
        this.cardHolderName = in.readString();
        this.cardNumber = in.readString();
        this.expiredMonth = in.readString();
        this.cvv = in.readString();
        this.cardGroup = in.readString();
        this.cardType = in.readString();
        this.bankName = in.readString();
        this.expiredYear = in.readString();
        this.paidby = in.readString();
        this.expiredDate =in.readString();
        this.isSelected=in.readString();

    }

    /**
     * Writes the twelve fields in a fixed order that readFromParcel mirrors; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardID);
        dest.writeString(this.cardHolderName);
        dest.writeString(this.cardNumber);
        dest.writeString(this.expiredMonth);
        dest.writeString(this.cvv);
        dest.writeString(this.cardGroup);
        dest.writeString(this.cardType);
        dest.writeString(this.bankName);
        dest.writeString(this.expiredYear);
        dest.writeString(this.paidby);
        dest.writeString(this.expiredDate);
        dest.writeString(this.isSelected);

    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
