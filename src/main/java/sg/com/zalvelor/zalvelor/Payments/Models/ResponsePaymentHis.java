/*
 * Represents one entry of payment history: twelve strings covering ids, amount, currency, status,
 * dates, a failure message and a rating flag. It passes between Android components as a
 * Parcelable. The Parcel constructor, reached through CREATOR, calls readFromParcel, which reads
 * the twelve strings in the sequence writeToParcel writes them; nothing in the parcel names the
 * fields. The twelve-argument constructor takes its values in yet another order.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePaymentHis implements Parcelable {

    /**
     * Every string starts empty except paymentStatus, which starts as "-1".
     */
    public String transactionID = "";
    public String name = "";
    public String NRIC = "";
    public String clinicID = "";
    public String totalamount = "";
    public String currency = "";
    public String paymentStatus = "-1";
    public String paymentDate = "";
    public String refundDate="";
    public String paymentFailureMessage="";
    public String isRate="";
    public String refNo = "";

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNRIC() {
        return NRIC;
    }

    public void setNRIC(String NRIC) {
        this.NRIC = NRIC;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }


    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }
    
    
    
    
     /**
      * These accessor names keep the field name's lowercase first letter after get and set, so
      * callers must use getcurrency, not getCurrency.
      */
     public String getcurrency() {
        return currency;
    }

    public void setcurrency(String currency) {
        this.currency = currency;
    }
    
    
     public String getrefundDate() {
        return refundDate;
    }

    public void setrefundDate(String refundDate) {
        this.refundDate = refundDate;
    }
    
    

     public String getpaymentFailureMessage() {
        return paymentFailureMessage;
    }

    public void setpaymentFailureMessage(String paymentFailureMessage) {
        this.paymentFailureMessage = paymentFailureMessage;
    }
    
    
    
     public String getisRate() {
        return isRate;
    }

    public void setisRate(String isRate) {
        this.isRate = isRate;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

  

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }


    /**
     * createFromParcel builds through the Parcel constructor. newArray returns an array of nulls
     * of the given size.
     */
    public static Parcelable.Creator<ResponsePaymentHis> CREATOR = new Parcelable.Creator<ResponsePaymentHis>() {
        @Override
        public ResponsePaymentHis createFromParcel(Parcel in) {
            return new ResponsePaymentHis(in);
        }

        @Override
        public ResponsePaymentHis[] newArray(int size) {
            return new ResponsePaymentHis[size];
        }
    };

    /**
     * Reads twelve strings in the order writeToParcel writes them. The two methods must change
     * together, or later fields shift. refNo comes last in this sequence.
     */
    public void readFromParcel(Parcel in) {
        // Each readString returns null where null was written, so null fields survive the trip
        // instead of reverting to their empty defaults.
        this.transactionID = in.readString();
        this.name = in.readString();
        this.NRIC= in.readString();
        this.clinicID = in.readString();
        this.paymentDate = in.readString();
        this.totalamount = in.readString();
        this.paymentStatus = in.readString();
        // In the parcel, currency follows paymentStatus, while in the declarations it follows
        // totalamount. The parcel sequence is the one to preserve.
        this.currency = in.readString();
        this.refundDate= in.readString();
        this.isRate= in.readString();
        this.paymentFailureMessage = in.readString();
        this.refNo = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is returned.
        return 0;
    }

    /**
     * After paymentStatus come currency, refundDate, isRate, paymentFailureMessage and then refNo. isRate
     * comes before paymentFailureMessage here and in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.transactionID);// transactionID
        parcel.writeString(this.name);//name
        parcel.writeString(this.NRIC);//NRIC
        parcel.writeString(this.clinicID);//clinicID
        parcel.writeString(this.paymentDate);//paymentDate
        parcel.writeString(this.totalamount);//totalamount
        parcel.writeString(this.paymentStatus);//paymentStatus
        parcel.writeString(this.currency);//currency
        parcel.writeString(this.refundDate);//refundDate
        parcel.writeString(this.isRate);//isRate
        parcel.writeString(this.paymentFailureMessage);//paymentFailureMessage
        parcel.writeString(this.refNo);//refNo
        
        
    }

    /**
     * Field initialisers run first, then readFromParcel overwrites all twelve fields, so no
     * initial value survives a parcel read.
     */
    public ResponsePaymentHis(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves every field at its initialiser: empty strings and paymentStatus "-1".
     */
    public ResponsePaymentHis() { }

    /**
     * The argument order follows neither the fields nor the parcel. currency and refundDate come
     * second and third, and paymentFailureMessage and isRate sit between clinicID and paymentDate.
     * All arguments are strings, so a misordered call still compiles and stores values in the
     * wrong fields; for example, passing name second puts it into currency.
     */
    public ResponsePaymentHis(String transactionID,String currency , String refundDate,String name, String NRIC, String clinicID,String paymentFailureMessage, String isRate,
                              String paymentDate, String totalamount, String paymentStatus,String refNo) {
        this.transactionID = transactionID;
        this.currency = currency;
        this.refundDate = refundDate;
        this.name = name;
        this.NRIC = NRIC;
        this.clinicID = clinicID;
        this.paymentFailureMessage = paymentFailureMessage;
        this.isRate = isRate;
        this.paymentDate = paymentDate;
        this.totalamount = totalamount;
        this.paymentStatus= paymentStatus;
        this.refNo= refNo;
    }
}
