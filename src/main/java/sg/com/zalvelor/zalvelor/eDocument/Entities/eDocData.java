/*
 * Holds one row of electronic-document data as a flat record: three shared fields for kind, date
 * and clinic name, then separate groups of fields for lab/rad/consent/other reports, mc entries,
 * invoices and receipts. Every value is kept as a String. Defaults are empty strings, or "0.00"
 * for the three amount fields, and two nested lists carry Receipt and ReceiptPaymentMode items.
 * The class only stores and returns values: nothing here parses dates or amounts, checks that the
 * filled group matches eDocDataType, or links the invoice group to the receipt group. Callers
 * either use the no-argument constructor plus setters, or pass every value at once to the
 * positional constructor.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

import java.util.ArrayList;

/**
 * Fields are public and also have getters and setters, so code may read or write them either way
 * with the same effect; the two list fields have no modifier and are reachable directly only from
 * classes in this package.
 */
public class eDocData {
    /**
     * Shared fields describe the entry as a whole; they default to empty strings rather than null,
     * so a fresh object can be read without null checks until a setter or the full constructor
     * stores null.
     */
    public String eDocDataType = "";
    public String eDocDataDate = "";
    public String eDocDataClinicName = "";

    // daughter entity lab/rad/other/consent
    public String labRadConsentOtherReportID = "";
    public String labRadConsentOtherNric = "";
    public String labRadConsentOtherPatientName = "";
    public String labRadConsentOtherClinicName = "";
    public String labRadConsentOtherDisplayFileName = "";
    public String labRadConsentOtherCreatedDateTime = "";

    // daughter entity mc
    public String mcID = "";
    public String mcClinicID = "";
    public String mcClinicName = "";
    public String mcPatientName = "";
    public String mcVisitDate = "";
    public String mcVisitNo = "";
    public String mcDate = "";

    // daughter entity invoice
    public String invoiceID = "";
    public String invoicePatientName = "";
    public String invoiceClinicID = "";
    public String invoiceClinicName = "";
    public String invoiceNo = "";
    /**
     * Amounts are decimal text defaulting to "0.00" instead of an empty string; no arithmetic or
     * formatting happens here, so the text comes back exactly as set, e.g. "12.5" stays "12.5".
     */
    public String invoiceOutstandingAmount = "0.00";
    public String invoiceAmount = "0.00";
    public String invoiceModifiedDate = "";
    public String invoiceDate = "";
    public String invoiceIsRate = "";
    /**
     * Receipts attached to the invoice; the list starts empty and has no access modifier, so
     * outside this package it is reached only through getInvoiceReceipt and setInvoiceReceipt.
     */
    ArrayList<Receipt> invoiceReceipt = new ArrayList<Receipt>();

    // daughter entity receipt
    public String receiptID = "";
    public String receiptPatientName = "";
    public String receiptClinicID = "";
    public String receiptClinicName = "";
    public String receiptInvoiceNo = "";
    public String receiptNo = "";
    /**
     * Like the invoice amounts, this is text with a "0.00" default and is never converted to a
     * number here.
     */
    public String receiptAmount = "0.00";
    public String receiptModifiedDate = "";
    public String receiptDate = "";

    /**
     * Payment modes of the receipt; it is initialised empty like invoiceReceipt, so
     * getReceiptPaymentMode returns an empty list, not null, on an object built with the
     * no-argument constructor.
     */
    ArrayList<ReceiptPaymentMode> receiptPaymentMode = new ArrayList<ReceiptPaymentMode>();

    /**
     * Leaves every field at its declared default: empty strings, "0.00" for the three amount
     * fields, and empty lists.
     */
    public eDocData(){ }

    /**
     * Takes all 37 values positionally in the order the fields are declared: 35 Strings, plus the
     * two lists at positions 27 and 37. Because most parameters are String, swapping two
     * neighbours such as invoiceOutstandingAmount and invoiceAmount still compiles and silently
     * stores each value in the other's field. Every argument replaces the declared default, so
     * passing null leaves that field null. The lists are kept by reference, so later changes to
     * the caller's list show up here.
     */
    public eDocData(String eDocDataType, String eDocDataDate, String eDocDataClinicName, String labRadConsentOtherReportID, String labRadConsentOtherNric, String labRadConsentOtherPatientName, String labRadConsentOtherClinicName, String labRadConsentOtherDisplayFileName, String labRadConsentOtherCreatedDateTime, String mcID, String mcClinicID, String mcClinicName, String mcPatientName, String mcVisitDate, String mcVisitNo, String mcDate, String invoiceID, String invoicePatientName, String invoiceClinicID, String invoiceClinicName, String invoiceNo, String invoiceOutstandingAmount, String invoiceAmount, String invoiceModifiedDate, String invoiceDate, String invoiceIsRate, ArrayList<Receipt> invoiceReceipt, String receiptID, String receiptPatientName, String receiptClinicID, String receiptClinicName, String receiptInvoiceNo, String receiptNo, String receiptAmount, String receiptModifiedDate, String receiptDate, ArrayList<ReceiptPaymentMode> receiptPaymentMode) {
        this.eDocDataType = eDocDataType;
        this.eDocDataDate = eDocDataDate;
        this.eDocDataClinicName = eDocDataClinicName;
        this.labRadConsentOtherReportID = labRadConsentOtherReportID;
        this.labRadConsentOtherNric = labRadConsentOtherNric;
        this.labRadConsentOtherPatientName = labRadConsentOtherPatientName;
        this.labRadConsentOtherClinicName = labRadConsentOtherClinicName;
        this.labRadConsentOtherDisplayFileName = labRadConsentOtherDisplayFileName;
        this.labRadConsentOtherCreatedDateTime = labRadConsentOtherCreatedDateTime;
        this.mcID = mcID;
        this.mcClinicID = mcClinicID;
        this.mcClinicName = mcClinicName;
        this.mcPatientName = mcPatientName;
        this.mcVisitDate = mcVisitDate;
        this.mcVisitNo = mcVisitNo;
        this.mcDate = mcDate;
        this.invoiceID = invoiceID;
        this.invoicePatientName = invoicePatientName;
        this.invoiceClinicID = invoiceClinicID;
        this.invoiceClinicName = invoiceClinicName;
        this.invoiceNo = invoiceNo;
        this.invoiceOutstandingAmount = invoiceOutstandingAmount;
        this.invoiceAmount = invoiceAmount;
        this.invoiceModifiedDate = invoiceModifiedDate;
        this.invoiceDate = invoiceDate;
        this.invoiceIsRate = invoiceIsRate;
        this.invoiceReceipt = invoiceReceipt;
        this.receiptID = receiptID;
        this.receiptPatientName = receiptPatientName;
        this.receiptClinicID = receiptClinicID;
        this.receiptClinicName = receiptClinicName;
        this.receiptInvoiceNo = receiptInvoiceNo;
        this.receiptNo = receiptNo;
        this.receiptAmount = receiptAmount;
        this.receiptModifiedDate = receiptModifiedDate;
        this.receiptDate = receiptDate;
        this.receiptPaymentMode = receiptPaymentMode;
    }

    /**
     * Each getter and setter below reads or replaces one field with no checks or conversion, the
     * same as using the public field directly.
     */
    public String geteDocDataType() {
        return eDocDataType;
    }

    public void seteDocDataType(String eDocDataType) {
        this.eDocDataType = eDocDataType;
    }

    public String geteDocDataDate() {
        return eDocDataDate;
    }

    public void seteDocDataDate(String eDocDataDate) {
        this.eDocDataDate = eDocDataDate;
    }

    public String geteDocDataClinicName() {
        return eDocDataClinicName;
    }

    public void seteDocDataClinicName(String eDocDataClinicName) {
        this.eDocDataClinicName = eDocDataClinicName;
    }

    public String getLabRadConsentOtherReportID() {
        return labRadConsentOtherReportID;
    }

    public void setLabRadConsentOtherReportID(String labRadConsentOtherReportID) {
        this.labRadConsentOtherReportID = labRadConsentOtherReportID;
    }

    public String getLabRadConsentOtherNric() {
        return labRadConsentOtherNric;
    }

    public void setLabRadConsentOtherNric(String labRadConsentOtherNric) {
        this.labRadConsentOtherNric = labRadConsentOtherNric;
    }

    public String getLabRadConsentOtherPatientName() {
        return labRadConsentOtherPatientName;
    }

    public void setLabRadConsentOtherPatientName(String labRadConsentOtherPatientName) {
        this.labRadConsentOtherPatientName = labRadConsentOtherPatientName;
    }

    public String getLabRadConsentOtherClinicName() {
        return labRadConsentOtherClinicName;
    }

    public void setLabRadConsentOtherClinicName(String labRadConsentOtherClinicName) {
        this.labRadConsentOtherClinicName = labRadConsentOtherClinicName;
    }

    public String getLabRadConsentOtherDisplayFileName() {
        return labRadConsentOtherDisplayFileName;
    }

    public void setLabRadConsentOtherDisplayFileName(String labRadConsentOtherDisplayFileName) {
        this.labRadConsentOtherDisplayFileName = labRadConsentOtherDisplayFileName;
    }

    public String getLabRadConsentOtherCreatedDateTime() {
        return labRadConsentOtherCreatedDateTime;
    }

    public void setLabRadConsentOtherCreatedDateTime(String labRadConsentOtherCreatedDateTime) {
        this.labRadConsentOtherCreatedDateTime = labRadConsentOtherCreatedDateTime;
    }

    public String getMcID() {
        return mcID;
    }

    public void setMcID(String mcID) {
        this.mcID = mcID;
    }

    public String getMcClinicID() {
        return mcClinicID;
    }

    public void setMcClinicID(String mcClinicID) {
        this.mcClinicID = mcClinicID;
    }

    public String getMcClinicName() {
        return mcClinicName;
    }

    public void setMcClinicName(String mcClinicName) {
        this.mcClinicName = mcClinicName;
    }

    public String getMcPatientName() {
        return mcPatientName;
    }

    public void setMcPatientName(String mcPatientName) {
        this.mcPatientName = mcPatientName;
    }

    public String getMcVisitDate() {
        return mcVisitDate;
    }

    public void setMcVisitDate(String mcVisitDate) {
        this.mcVisitDate = mcVisitDate;
    }

    public String getMcVisitNo() {
        return mcVisitNo;
    }

    public void setMcVisitNo(String mcVisitNo) {
        this.mcVisitNo = mcVisitNo;
    }

    public String getMcDate() {
        return mcDate;
    }

    public void setMcDate(String mcDate) {
        this.mcDate = mcDate;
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

    public String getInvoiceOutstandingAmount() {
        return invoiceOutstandingAmount;
    }

    /**
     * Stores the text unchanged; a value that is not a decimal number, or null, replaces "0.00"
     * without complaint.
     */
    public void setInvoiceOutstandingAmount(String invoiceOutstandingAmount) {
        this.invoiceOutstandingAmount = invoiceOutstandingAmount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getInvoiceModifiedDate() {
        return invoiceModifiedDate;
    }

    public void setInvoiceModifiedDate(String invoiceModifiedDate) {
        this.invoiceModifiedDate = invoiceModifiedDate;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceIsRate() {
        return invoiceIsRate;
    }

    public void setInvoiceIsRate(String invoiceIsRate) {
        this.invoiceIsRate = invoiceIsRate;
    }

    /**
     * Returns the live list, not a copy, so adding or removing receipts through the result changes
     * this object.
     */
    public ArrayList<Receipt> getInvoiceReceipt() {
        return invoiceReceipt;
    }

    /**
     * Replaces the list reference; passing null makes getInvoiceReceipt return null afterwards.
     */
    public void setInvoiceReceipt(ArrayList<Receipt> invoiceReceipt) {
        this.invoiceReceipt = invoiceReceipt;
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

    /**
     * Kept as given, so any formatting such as two decimal places must be applied by the caller
     * before setting.
     */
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
     * As with getInvoiceReceipt, the returned list is the stored one, so changes made through it
     * are seen by every holder of this object.
     */
    public ArrayList<ReceiptPaymentMode> getReceiptPaymentMode() {
        return receiptPaymentMode;
    }

    /**
     * Keeps the caller's list itself; later changes the caller makes to that list are visible
     * here.
     */
    public void setReceiptPaymentMode(ArrayList<ReceiptPaymentMode> receiptPaymentMode) {
        this.receiptPaymentMode = receiptPaymentMode;
    }
}
