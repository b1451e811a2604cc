/*
 * Represents a single receipt as text fields together with a list of ReceiptPaymentMode entries,
 * and flattens itself into an Android Parcel. InvoiceReceipt nests lists of this type in its own
 * parcel, so the order used by the parcel constructor and writeToParcel here is part of that
 * larger layout. Amounts are strings that default to "0.00", and no method here parses them.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Receipt implements Parcelable {

    //Receipt
    String receiptID = "";
    String patientName = "";
    String clinicID = "";
    String clinicName = "";
    String invoiceNo = "";
    String receiptNo = "";
    String receiptAmount = "0.00";
    String modifiedDate = "";
    String receiptDate = "";
    /**
     * The list is created at field initialisation so that the parcel constructor can fill it in
     * place; setPaymentMode or the full constructor replaces it by reference, and null stays null.
     */
    ArrayList<ReceiptPaymentMode> paymentMode = new ArrayList<ReceiptPaymentMode>();

    /**
     * Every field keeps its default: empty strings, "0.00" for the amount, and an empty
     * payment-mode list.
     */
    public Receipt() {

    }

    /**
     * Assigns each argument directly, storing paymentMode by reference, so changes the caller
     * later makes to that list are visible here and in the next writeToParcel.
     */
    public Receipt(String receiptID,
                     String patientName,
                     String clinicID,
                     String clinicName,
                     String invoiceNo,
                     String receiptNo,
                     String receiptAmount,
                     String modifiedDate,
                     String receiptDate,
                   ArrayList<ReceiptPaymentMode> paymentMode) {
        this.receiptID = receiptID;
        this.patientName = patientName;
        this.clinicID = clinicID;
        this.clinicName = clinicName;
        this.invoiceNo = invoiceNo;
        this.receiptNo = receiptNo;
        this.receiptAmount = receiptAmount;
        this.modifiedDate = modifiedDate;
        this.receiptDate = receiptDate;
        this.paymentMode = paymentMode;
    }

    public String getReceiptID() {
        return receiptID;
    }

    public void setReceiptID(String receiptID) {
        this.receiptID = receiptID;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Returns the live list, not a copy, so entries added by a caller become part of this receipt.
     */
    public ArrayList<ReceiptPaymentMode> getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(ArrayList<ReceiptPaymentMode> paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, because a Parcel has no
     * field names; reading one value out of place would misalign every later field, including
     * those of the next receipt when this runs inside a list.
     */
    protected Receipt(Parcel in) {
        receiptID = in.readString();
        patientName = in.readString();
        clinicID = in.readString();
        clinicName = in.readString();
        invoiceNo = in.readString();
        receiptNo = in.readString();
        receiptAmount = in.readString();
        modifiedDate = in.readString();
        receiptDate = in.readString();
        // Each entry is rebuilt through ReceiptPaymentMode's CREATOR; a list written as null is
        // read back as an empty list rather than null.
        in.readTypedList(paymentMode, ReceiptPaymentMode.CREATOR);
    }

    /**
     * The Parcelable contract requires this factory: createFromParcel delegates to the parcel
     * constructor, and newArray returns an empty array of the requested size.
     */
    @SuppressWarnings("unused")
    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    /**
     * Zero means the flattened form contains only strings and nested parcelables, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine strings and then the payment-mode list, in the same order the parcel
     * constructor reads them; any added field must go at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiptID);
        dest.writeString(patientName);
        dest.writeString(clinicID);
        dest.writeString(clinicName);
        dest.writeString(invoiceNo);
        dest.writeString(receiptNo);
        dest.writeString(receiptAmount);
        dest.writeString(modifiedDate);
        dest.writeString(receiptDate);
        // writeTypedList writes the element count and then each entry's mode and amount.
        dest.writeTypedList(paymentMode);
    }
}
