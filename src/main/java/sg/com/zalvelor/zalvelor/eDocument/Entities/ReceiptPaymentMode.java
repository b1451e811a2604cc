/*
 * Pairs a payment mode label with an amount string and flattens both into a Parcel, which lets
 * Receipt and InvoiceReceipt carry lists of these entries inside their own parcels.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptPaymentMode implements Parcelable {
    String mode = "";
    /**
     * The amount is text that defaults to "0.00"; no method checks or parses it.
     */
    String amount = "0.00";

    public ReceiptPaymentMode () {

    }

    /**
     * Stores both arguments as given, so a null argument replaces the default.
     */
    public ReceiptPaymentMode (String mode, String amount) {
        this.mode = mode;
        this.amount = amount;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Reads mode and then amount, matching the write order; swapping either side would exchange
     * the two values without any error.
     */
    protected ReceiptPaymentMode(Parcel in) {
        mode = in.readString();
        amount = in.readString();
    }

    /**
     * createFromParcel delegates to the parcel constructor, and newArray only allocates an array
     * with null slots.
     */
    @SuppressWarnings("unused")
    public static final Creator<ReceiptPaymentMode> CREATOR = new Creator<ReceiptPaymentMode>() {
        @Override
        public ReceiptPaymentMode createFromParcel(Parcel in) {
            return new ReceiptPaymentMode(in);
        }

        @Override
        public ReceiptPaymentMode[] newArray(int size) {
            return new ReceiptPaymentMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout the parcel constructor depends on when it reads the
        // two strings back.
        dest.writeString(mode);
        dest.writeString(amount);
    }
}
