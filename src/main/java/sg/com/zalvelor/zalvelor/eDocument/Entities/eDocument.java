/*
 * Groups a set of electronic documents into separate lists by category: invoice/receipt entries,
 * mc entries, five LabRadReport lists for lab, rad, consent, other and cert, and a list of flat
 * eDocData rows. Each list starts empty and is read or replaced only as a whole, through its
 * getter and setter or through the full constructor.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

import java.util.ArrayList;

public class eDocument {
    ArrayList<InvoiceReceipt> invoiceReceipt = new ArrayList<InvoiceReceipt>();
    ArrayList<MHC> mc = new ArrayList<MHC>();
    /**
     * The lab, rad, consent, other and cert lists share one element type, so the compiler does not
     * catch a report added to the wrong list.
     */
    ArrayList<LabRadReport> lab = new ArrayList<LabRadReport>();
    ArrayList<LabRadReport> rad = new ArrayList<LabRadReport>();
    ArrayList<LabRadReport> consent = new ArrayList<LabRadReport>();
    ArrayList<LabRadReport> other = new ArrayList<LabRadReport>();
    ArrayList<LabRadReport> cert = new ArrayList<LabRadReport>();

    ArrayList<eDocData> data = new ArrayList<eDocData>();

    /**
     * Leaves all eight lists empty rather than null.
     */
    public eDocument(){ }

    /**
     * Stores each list by reference in the order given; a null argument makes the matching getter
     * return null.
     */
    public eDocument(ArrayList<InvoiceReceipt> invoiceReceipt, ArrayList<MHC> mc, ArrayList<LabRadReport> lab, ArrayList<LabRadReport> rad, ArrayList<LabRadReport> consent, ArrayList<LabRadReport> other, ArrayList<LabRadReport> cert, ArrayList<eDocData> data) {
        this.invoiceReceipt = invoiceReceipt;
        this.mc = mc;
        this.lab = lab;
        this.rad = rad;
        this.consent = consent;
        this.other = other;
        this.cert = cert;
        this.data = data;
    }

    public ArrayList<InvoiceReceipt> getInvoiceReceipt() {
        return invoiceReceipt;
    }

    public void setInvoiceReceipt(ArrayList<InvoiceReceipt> invoiceReceipt) {
        this.invoiceReceipt = invoiceReceipt;
    }

    public ArrayList<MHC> getMc() {
        return mc;
    }

    public void setMc(ArrayList<MHC> mc) {
        this.mc = mc;
    }

    public ArrayList<LabRadReport> getLab() {
        return lab;
    }

    public void setLab(ArrayList<LabRadReport> lab) {
        this.lab = lab;
    }

    public ArrayList<LabRadReport> getRad() {
        return rad;
    }

    public void setRad(ArrayList<LabRadReport> rad) {
        this.rad = rad;
    }

    public ArrayList<LabRadReport> getConsent() {
        return consent;
    }

    public void setConsent(ArrayList<LabRadReport> consent) {
        this.consent = consent;
    }

    public ArrayList<LabRadReport> getOther() {
        return other;
    }

    public void setOther(ArrayList<LabRadReport> other) {
        this.other = other;
    }

    public ArrayList<LabRadReport> getCert() {
        return cert;
    }

    public void setCert(ArrayList<LabRadReport> cert) {
        this.cert = cert;
    }

    /**
     * Returns the stored list itself, so rows added through it become part of this object.
     */
    public ArrayList<eDocData> getData() {
        return data;
    }

    public void setData(ArrayList<eDocData> data) {
        this.data = data;
    }
}
