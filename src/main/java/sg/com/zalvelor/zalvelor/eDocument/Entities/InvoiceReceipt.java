/*
 * Carries one invoice or receipt record as text fields and flattens it into an Android Parcel and
 * back. The fields form three groups: a shared header of date, clinic name and type; an invoice
 * group that also holds a list of Receipt objects; and a receipt group that holds a list of
 * ReceiptPaymentMode objects. The parcel constructor and writeToParcel walk every field in one
 * identical order. Nested lists go through each child type's own CREATOR and writeToParcel, so a
 * Receipt inside this object carries its payment modes along. Amounts are kept as strings, and
 * nothing here parses or totals them.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InvoiceReceipt implements Parcelable {

    //Global
    String invoiceReceiptDate = "";
    String invoiceReceiptClinicName = "";
    String invoiceReceiptType = "";

    //Invoice
    String invoiceID = "";
    String invoicePatientName = "";
    String invoiceClinicID = "";
    String invoiceClinicName = "";
    String invoiceNo = "";
    String invoiceDate = "";
    /**
     * Amounts are text that defaults to "0.00", so formatting and any arithmetic are left to
     * callers; no setter checks that a value is numeric.
     */
    String invoiceAmount = "0.00";
    String outstandingAmount = "0.00";
    /**
     * The list is created at field initialisation, so the parcel constructor has a non-null list
     * for readTypedList to fill; the full constructor or setReceipts replaces it, and passing null
     * leaves it null.
     */
    ArrayList<Receipt> receipts = new ArrayList<Receipt>();
    String invoiceModifiedDate = "";
    /**
     * This is kept as a String rather than a boolean and is passed through untouched by every
     * method here.
     */
    String isRate = "";

    //Receipt
    String receiptID = "";
    String receiptPatientName = "";
    String receiptClinicID = "";
    String receiptClinicName = "";
    String receiptInvoiceNo = "";
    String receiptNo = "";
    String receiptAmount = "0.00";
    String receiptModifiedDate = "";
    String receiptDate = "";
    /**
     * The list is created here for the same reason as receipts, because the parcel constructor
     * fills it in place and never assigns a new list.
     */
    ArrayList<ReceiptPaymentMode> paymentMode = new ArrayList<ReceiptPaymentMode>();

    /**
     * Every field keeps its declared default: empty strings, "0.00" for the three amounts, and two
     * empty lists.
     */
    public InvoiceReceipt() {

    }

    /**
     * Each argument is assigned directly, with the two lists stored by reference, so later changes
     * to the caller's lists show through this object; a null argument overrides the non-null
     * default.
     */
    public InvoiceReceipt(String invoiceReceiptDate,
                          String invoiceReceiptClinicName,
                          String invoiceReceiptType,
                          String invoiceID,
                          String invoicePatientName,
                          String invoiceClinicID,
                          String invoiceClinicName,
                          String invoiceNo,
                          String invoiceDate,
                          String invoiceAmount,
                          String outstandingAmount,
                          ArrayList<Receipt> receipts,
                          String invoiceModifiedDate,
                          String isRate,
                          String receiptID,
                          String receiptPatientName,
                          String receiptClinicID,
                          String receiptClinicName,
                          String receiptInvoiceNo,
                          String receiptNo,
                          String receiptAmount,
                          String receiptModifiedDate,
                          String receiptDate,
                          ArrayList<ReceiptPaymentMode> paymentMode) {
        this.invoiceReceiptDate = invoiceReceiptDate;
        this.invoiceReceiptClinicName = invoiceReceiptClinicName;
        this.invoiceReceiptType = invoiceReceiptType;
        this.invoiceID = invoiceID;
        this.invoicePatientName = invoicePatientName;
        this.invoiceClinicID = invoiceClinicID;
        this.invoiceClinicName = invoiceClinicName;
        this.invoiceNo = invoiceNo;
        this.invoiceDate = invoiceDate;
        this.invoiceAmount = invoiceAmount;
        this.outstandingAmount = outstandingAmount;
        this.receipts = receipts;
        this.invoiceModifiedDate = invoiceModifiedDate;
        this.isRate = isRate;
        this.receiptID = receiptID;
        this.receiptPatientName = receiptPatientName;
        this.receiptClinicID = receiptClinicID;
        this.receiptClinicName = receiptClinicName;
        this.receiptInvoiceNo = receiptInvoiceNo;
        this.receiptNo = receiptNo;
        this.receiptAmount = receiptAmount;
        this.receiptModifiedDate = receiptModifiedDate;
        this.receiptDate = receiptDate;
        this.paymentMode = paymentMode;
    }

    public String getInvoiceReceiptDate() {
        return invoiceReceiptDate;
    }

    public void setInvoiceReceiptDate(String invoiceReceiptDate) {
        this.invoiceReceiptDate = invoiceReceiptDate;
    }

    public String getInvoiceReceiptClinicName() {
        return invoiceReceiptClinicName;
    }

    public void setInvoiceReceiptClinicName(String invoiceReceiptClinicName) {
        this.invoiceReceiptClinicName = invoiceReceiptClinicName;
    }

    public String getInvoiceReceiptType() {
        return invoiceReceiptType;
    }

    public void setInvoiceReceiptType(String invoiceReceiptType) {
        this.invoiceReceiptType = invoiceReceiptType;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInvoicePatientName() {
        return invoicePatientName;
    }

    public void setInvoicePatientName(String invoicePatientName) {
        this.invoicePatientName = invoicePatientName;
    }

    public String getInvoiceClinicID() {
        return invoiceClinicID;
    }

    public void setInvoiceClinicID(String invoiceClinicID) {
        this.invoiceClinicID = invoiceClinicID;
    }

    public String getInvoiceClinicName() {
        return invoiceClinicName;
    }

    public void setInvoiceClinicName(String invoiceClinicName) {
        this.invoiceClinicName = invoiceClinicName;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getOutstandingAmount() {
        return outstandingAmount;
    }

    public void setOutstandingAmount(String outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this object and what
     * writeToParcel will later write.
     */
    public ArrayList<Receipt> getReceipts() {
        return receipts;
    }

    public void setReceipts(ArrayList<Receipt> receipts) {
        this.receipts = receipts;
    }

    public String getInvoiceModifiedDate() {
        return invoiceModifiedDate;
    }

    public void setInvoiceModifiedDate(String invoiceModifiedDate) {
        this.invoiceModifiedDate = invoiceModifiedDate;
    }

    public String getIsRate() {
        return isRate;
    }

    public void setIsRate(String isRate) {
        this.isRate = isRate;
    }

    public String getReceiptID() {
        return receiptID;
    }

    public void setReceiptID(String receiptID) {
        this.receiptID = receiptID;
    }

    public String getReceiptPatientName() {
        return receiptPatientName;
    }

    public void setReceiptPatientName(String receiptPatientName) {
        this.receiptPatientName = receiptPatientName;
    }

    public String getReceiptClinicID() {
        return receiptClinicID;
    }

    public void setReceiptClinicID(String receiptClinicID) {
        this.receiptClinicID = receiptClinicID;
    }

    public String getReceiptClinicName() {
        return receiptClinicName;
    }

    public void setReceiptClinicName(String receiptClinicName) {
        this.receiptClinicName = receiptClinicName;
    }

    public String getReceiptInvoiceNo() {
        return receiptInvoiceNo;
    }

    public void setReceiptInvoiceNo(String receiptInvoiceNo) {
        this.receiptInvoiceNo = receiptInvoiceNo;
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

    public String getReceiptModifiedDate() {
        return receiptModifiedDate;
    }

    public void setReceiptModifiedDate(String receiptModifiedDate) {
        this.receiptModifiedDate = receiptModifiedDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Returns the live list, so edits made by the caller are carried into the next writeToParcel.
     */
    public ArrayList<ReceiptPaymentMode> getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(ArrayList<ReceiptPaymentMode> paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; a Parcel carries no field
     * names, so reading one value out of place shifts every field after it. For example, if
     * receipts were read after invoiceModifiedDate, the list data would be taken as the modified
     * date and every later field would be misaligned. Field initialisers run before this body, so
     * receipts and paymentMode already exist when readTypedList fills them.
     */
    protected InvoiceReceipt(Parcel in) {
        invoiceReceiptDate = in.readString();
        invoiceReceiptClinicName = in.readString();
        invoiceReceiptType = in.readString();
        invoiceID = in.readString();
        invoicePatientName = in.readString();
        invoiceClinicID = in.readString();
        invoiceClinicName = in.readString();
        invoiceNo = in.readString();
        invoiceDate = in.readString();
        invoiceAmount = in.readString();
        outstandingAmount = in.readString();
        // Each Receipt is rebuilt through its own CREATOR, which reads that receipt's payment
        // modes in turn; a list written as null is read back as an empty list, not null.
        in.readTypedList(receipts, Receipt.CREATOR);
        invoiceModifiedDate = in.readString();
        isRate = in.readString();
        receiptID = in.readString();
        receiptPatientName = in.readString();
        receiptClinicID = in.readString();
        receiptClinicName = in.readString();
        receiptInvoiceNo = in.readString();
        receiptNo = in.readString();
        receiptAmount = in.readString();
        receiptModifiedDate = in.readString();
        receiptDate = in.readString();
        // The last value read matches the last value written, so the two methods stay in step to
        // the end of the parcel.
        in.readTypedList(paymentMode, ReceiptPaymentMode.CREATOR);
    }

    /**
     * This is the factory that the Parcelable contract requires: createFromParcel delegates to the
     * parcel constructor, and newArray only allocates an array of the requested size with null
     * slots.
     */
    @SuppressWarnings("unused")
    public static final Creator<InvoiceReceipt> CREATOR = new Creator<InvoiceReceipt>() {
        @Override
        public InvoiceReceipt createFromParcel(Parcel in) {
            return new InvoiceReceipt(in);
        }

        @Override
        public InvoiceReceipt[] newArray(int size) {
            return new InvoiceReceipt[size];
        }
    };

    /**
     * Zero means the flattened form holds no file descriptors, only strings and nested
     * parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the header, invoice and receipt groups in declaration order; a new field has to be
     * added here and in the parcel constructor at the same position, or every read after it is
     * misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoiceReceiptDate);
        dest.writeString(invoiceReceiptClinicName);
        dest.writeString(invoiceReceiptType);
        dest.writeString(invoiceID);
        dest.writeString(invoicePatientName);
        dest.writeString(invoiceClinicID);
        dest.writeString(invoiceClinicName);
        dest.writeString(invoiceNo);
        dest.writeString(invoiceDate);
        dest.writeString(invoiceAmount);
        dest.writeString(outstandingAmount);
        // writeTypedList writes the element count and then each Receipt, and each receipt writes
        // its own payment-mode list, so the receipt data nests two levels deep in the parcel.
        dest.writeTypedList(receipts);
        dest.writeString(invoiceModifiedDate);
        dest.writeString(isRate);
        dest.writeString(receiptID);
        dest.writeString(receiptPatientName);
        dest.writeString(receiptClinicID);
        dest.writeString(receiptClinicName);
        dest.writeString(receiptInvoiceNo);
        dest.writeString(receiptNo);
        dest.writeString(receiptAmount);
        dest.writeString(receiptModifiedDate);
        dest.writeString(receiptDate);
        dest.writeTypedList(paymentMode);
    }
}
