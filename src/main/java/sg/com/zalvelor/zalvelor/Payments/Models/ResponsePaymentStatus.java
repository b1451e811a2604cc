/*
 * Carries three integers for a payment status result (transaction id, visit number and payment
 * status) and moves them between Android components as a Parcelable. writeToParcel writes the
 * three ints in declaration order. readFromParcel, called by the Parcel constructor and so through
 * CREATOR, reads them back in that same order.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePaymentStatus implements Parcelable {


    /**
     * All three fields default to 0, so a default-built object cannot be told apart from one that
     * holds real zeros.
     */
    public int transactionID = 0;
    public int visitno = 0;
    public int paymentStatus = 0;

    public int getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(int transactionID) {
        this.transactionID = transactionID;
    }


    public int getVisitno() {
        return visitno;
    }

    public void setVisitno(int visitno) {
        this.visitno = visitno;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }



    public static Parcelable.Creator<ResponsePaymentStatus> CREATOR = new Parcelable.Creator<ResponsePaymentStatus>() {
        @Override
        public ResponsePaymentStatus createFromParcel(Parcel in) {
            return new ResponsePaymentStatus(in);
        }

        @Override
        public ResponsePaymentStatus[] newArray(int size) {
            return new ResponsePaymentStatus[size];
        }
    };

    public void readFromParcel(Parcel in) {
        // These three readInt calls must mirror the three writeInt calls in writeToParcel. Ints
        // cannot be null, so no null handling is needed.
        this.transactionID = in.readInt();
        this.visitno = in.readInt();
        this.paymentStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.transactionID);// transactionID
        parcel.writeInt(this.visitno);//visitno
        parcel.writeInt(this.paymentStatus);//paymentStatus
    }

    public ResponsePaymentStatus(Parcel in) {
        readFromParcel(in);
    }

    public ResponsePaymentStatus() { }
    /**
     * The parameters follow the same order as the parcel: transactionID, visitno, paymentStatus.
     */
    public ResponsePaymentStatus(int transactionID, int visitno, int paymentStatus) {
        this.transactionID = transactionID;
        this.visitno = visitno;
        this.paymentStatus = paymentStatus;
    }
}
