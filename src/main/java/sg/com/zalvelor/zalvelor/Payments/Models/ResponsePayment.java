/*
 * Holds one payment's details (clinic and patient data, gateway keys and two feature flags) and
 * moves them between Android components as a Parcelable. Values arrive through the setters,
 * through the no-argument or seventeen-argument constructor, or through the Parcel constructor,
 * which hands the parcel to readFromParcel. writeToParcel produces the same sequence of values
 * that readFromParcel consumes. A Parcel stores no field names, so correct restoring rests only on
 * both methods keeping the same order.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponsePayment implements Parcelable {
    /**
     * Strings start empty rather than null, so an object built with the no-argument constructor
     * returns "" from every String getter except getPaymentStatus.
     */
    public String transactionID = "";
    public String name = "";
    public String NRIC = "";
    public String clinicID = "";
    public String refNo = "";
    public String mobile = "";
    public String clinicGroup = "";
    public String clinicCode = "";
    public String omisePublicKey = "";
    public String paymentDate = "";
    public String totalamount = "";
    /**
     * paymentStatus starts as "-1", unlike the empty default of the other strings. readFromParcel
     * and the full constructor overwrite it.
     */
    public String paymentStatus = "-1";
    public String payNowUEN = "";
    public String grabPartnerID = "";
    public String grabPartnerSecret = "";
    public String grabID = "";
    public String grabTerminalID = "";
    public String isApptDeposit = "";
    /**
     * These boxed Booleans default to false but can become null through the setters or through a
     * parcel that carried null. Unboxing a null one in a condition throws NullPointerException.
     */
    public Boolean isPayNowEnabled = false;
    public Boolean isPayAnyoneEnabled = false;

    public String getPayNowUEN() {
        return payNowUEN;
    }

    public void setPayNowUEN(String payNowUEN) {
        this.payNowUEN = payNowUEN;
    }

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

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getClinicGroup() {
        return clinicGroup;
    }

    public void setClinicGroup(String clinicGroup) {
        this.clinicGroup = clinicGroup;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public void setClinicCode(String clinicCode) {
        this.clinicCode = clinicCode;
    }

    public String getOmisePublicKey() {
        return omisePublicKey;
    }

    public void setOmisePublicKey(String omisePublicKey) {
        this.omisePublicKey = omisePublicKey;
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

    public String getGrabPartnerID() {
        return grabPartnerID;
    }

    public void setGrabPartnerID(String grabPartnerID) {
        this.grabPartnerID = grabPartnerID;
    }

    public String getGrabPartnerSecret() {
        return grabPartnerSecret;
    }

    public void setGrabPartnerSecret(String grabPartnerSecret) {
        this.grabPartnerSecret = grabPartnerSecret;
    }

    public String getGrabID() {
        return grabID;
    }

    public void setGrabID(String grabID) {
        this.grabID = grabID;
    }

    public String getGrabTerminalID() {
        return grabTerminalID;
    }

    public void setGrabTerminalID(String grabTerminalID) {
        this.grabTerminalID = grabTerminalID;
    }

    public String getIsApptDeposit() {
        return isApptDeposit;
    }

    public void setIsApptDeposit(String isApptDeposit) {
        this.isApptDeposit = isApptDeposit;
    }

    /**
     * Returns the boxed value as stored, which is null if a setter or a parcel supplied null.
     */
    public Boolean getIsPayNowEnabled() {
        return this.isPayNowEnabled;
    }

    public void setIsPayNowEnabled(Boolean isPayNowEnabled) {
        this.isPayNowEnabled = isPayNowEnabled;
    }

    public Boolean getIsPayAnyoneEnabled() {
        return this.isPayAnyoneEnabled;
    }

    public void setIsPayAnyoneEnabled(Boolean isPayAnyoneEnabled) {
        this.isPayAnyoneEnabled = isPayAnyoneEnabled;
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static Parcelable.Creator<ResponsePayment> CREATOR = new Parcelable.Creator<ResponsePayment>() {
        @Override
        public ResponsePayment createFromParcel(Parcel in) {
            return new ResponsePayment(in);
        }

        @Override
        public ResponsePayment[] newArray(int size) {
            return new ResponsePayment[size];
        }
    };

    /**
     * Reads eighteen strings and then the two flags in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved on one side only, every later value lands in the wrong field.
     */
    public void readFromParcel(Parcel in) {
        // readString returns null where null was written, so a field that was null on the sending
        // side stays null here instead of reverting to its empty default.
        this.transactionID = in.readString();
        this.name = in.readString();
        this.NRIC = in.readString();
        this.clinicID = in.readString();
        // In the parcel, paymentDate follows clinicID, whereas in the field declarations refNo
        // does. The parcel order, not the declaration order, is the one to keep.
        this.paymentDate = in.readString();
        this.totalamount = in.readString();
        this.paymentStatus = in.readString();
        this.refNo = in.readString();
        this.mobile = in.readString();
        // clinicCode is read before clinicGroup, matching writeToParcel; this is the reverse of
        // how the two are declared.
        this.clinicCode = in.readString();
        this.clinicGroup = in.readString();
        this.omisePublicKey = in.readString();
        this.payNowUEN = in.readString();
        // grabID comes before grabPartnerID, and grabTerminalID before grabPartnerSecret, in both
        // reading and writing.
        this.grabID = in.readString();
        this.grabPartnerID = in.readString();
        this.grabTerminalID = in.readString();
        this.grabPartnerSecret = in.readString();
        this.isApptDeposit = in.readString();
        // readValue expects the type tag that writeValue stores before each value, so these two
        // reads must stay paired with the two writeValue calls.
        this.isPayNowEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isPayAnyoneEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; all fields are strings and Booleans.
        return 0;
    }

    /**
     * This order is the parcel format, from transactionID through isApptDeposit, eighteen strings,
     * followed by isPayNowEnabled and isPayAnyoneEnabled. Keep it in step with readFromParcel.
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
        parcel.writeString(this.refNo);//refNo
        parcel.writeString(this.mobile);//mobile
        parcel.writeString(this.clinicCode);//clinicCode
        parcel.writeString(this.clinicGroup);//clinicGroup
        parcel.writeString(this.omisePublicKey);//omisePublicKey
        parcel.writeString(this.payNowUEN);//payNowUEN
        parcel.writeString(this.grabID);//grabID
        parcel.writeString(this.grabPartnerID);//grabPartnerID
        parcel.writeString(this.grabTerminalID); //grabTerminalID
        parcel.writeString(this.grabPartnerSecret); //grabPartnerSecret
        parcel.writeString(this.isApptDeposit); //isApptDeposit
        // writeValue records a type tag with the value, which lets a null Boolean travel and come
        // back as null.
        parcel.writeValue(this.isPayNowEnabled); //isPayNowEnabled
        parcel.writeValue(this.isPayAnyoneEnabled); //isPayAnyoneEnabled
    }

    /**
     * The field initialisers run first, then readFromParcel replaces all twenty parcelled
     * fields, including isPayNowEnabled and isPayAnyoneEnabled.
     */
    public ResponsePayment(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Leaves every field at its initialiser: empty strings, paymentStatus "-1" and both flags
     * false.
     */
    public ResponsePayment() { }

    /**
     * Sets seventeen strings. isApptDeposit keeps "" and both flags keep false, so callers must
     * set those through setters. The parameter order differs from the parcel order: refNo is the
     * fifth argument but the eighth string in the parcel.
     */
    public ResponsePayment(String transactionID, String name, String NRIC, String clinicID, String refNo, String mobile,
                           String clinicGroup, String clinicCode, String omisePublicKey, String paymentDate,
                           String totalamount, String paymentStatus, String payNowUEN, String grabPartnerID,
                           String grabPartnerSecret, String grabID, String grabTerminalID) {
        this.transactionID = transactionID;
        this.name = name;
        this.NRIC = NRIC;
        this.clinicID = clinicID;
        this.refNo = refNo;
        this.mobile = mobile;
        this.clinicGroup = clinicGroup;
        this.clinicCode = clinicCode;
        this.omisePublicKey = omisePublicKey;
        this.paymentDate = paymentDate;
        this.totalamount = totalamount;
        this.paymentStatus = paymentStatus;
        this.payNowUEN = payNowUEN;
        this.grabPartnerID = grabPartnerID;
        this.grabPartnerSecret = grabPartnerSecret;
        this.grabID = grabID;
        this.grabTerminalID = grabTerminalID;
    }
}
