/*
 * Holds one medicine as plain fields, each with a getter and a setter. It is used both for items
 * parsed from the dispense reply and for rows read from and written to the local medical item
 * table. The text fields mirror the reply's JSON keys, while the int and long fields carry the
 * reminder state set on the device. setReminderTime sets is_reminder to 1, slotinterval to the
 * picked time and nextdate to the next due moment together.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Entities;

/**
 * A medicine on the device (table medical_item): one a clinic dispensed at a visit, or one the
 * member entered (its id is also its visit number). isReminder 1 with a nextDate (epoch ms) and the
 * time of day (SlotInterval, HH:mm) makes it a reminder.
 */
public class MedicalItem {
    /**
     * Groups a visit's medicines: both reminder pages list stored rows by this value.
     */
    private String visitno;
    private String clinicid;
    /**
     * Together with itemno, this is what the From Clinic page looks a stored row up by; the
     * Self-Created page deletes by id together with visitno.
     */
    private String id;
    private String itemno;
    private String medicalType;
    private String medicalCode;
    private String medicalName;
    /**
     * Shown as the instruction line of the list row.
     */
    private String medicalUsage;
    private String medicalDosage;
    private String medicalDosageUnit;
    /**
     * Frequency text shown in the list row.
     */
    private String medicalFreq;
    private String medicalFreqCode;
    private String medicalTotalQty;
    private String medicalTotalQtyUnit;
    /**
     * Up to three precaution texts, each empty when the reply lacks it.
     */
    private String preCaution1;
    private String preCaution2;
    private String preCaution3;
    private String downloaded;
    /**
     * 1 marks a reminder; any other value makes the list row show the set-reminder prompt.
     */
    private int is_reminder;
    private int startdate;
    private int enddate;
    /**
     * Epoch milliseconds of the next due time; it also sets the picker's starting time when
     * is_reminder is 1.
     */
    private long nextdate;
    private int numberofdays;
    /**
     * Reminder time of day as a two-digit hour and minute, e.g. 08:05 for 8:05, as formatted by
     * setReminderTime.
     */
    private String slotinterval;

    public String getVisitno() {
        return visitno;
    }

    public void setVisitno(String visitno) {
        this.visitno = visitno;
    }

    public String getClinicid() {
        return clinicid;
    }

    public void setClinicid(String clinicid) {
        this.clinicid = clinicid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getMedicalType() {
        return medicalType;
    }

    public void setMedicalType(String medicalType) {
        this.medicalType = medicalType;
    }

    public String getMedicalCode() {
        return medicalCode;
    }

    public void setMedicalCode(String medicalCode) {
        this.medicalCode = medicalCode;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getMedicalUsage() {
        return medicalUsage;
    }

    public void setMedicalUsage(String medicalUsage) {
        this.medicalUsage = medicalUsage;
    }

    public String getMedicalDosage() {
        return medicalDosage;
    }

    public void setMedicalDosage(String medicalDosage) {
        this.medicalDosage = medicalDosage;
    }

    public String getMedicalDosageUnit() {
        return medicalDosageUnit;
    }

    public void setMedicalDosageUnit(String medicalDosageUnit) {
        this.medicalDosageUnit = medicalDosageUnit;
    }

    public String getMedicalFreq() {
        return medicalFreq;
    }

    public void setMedicalFreq(String medicalFreq) {
        this.medicalFreq = medicalFreq;
    }

    public String getMedicalFreqCode() {
        return medicalFreqCode;
    }

    public void setMedicalFreqCode(String medicalFreqCode) {
        this.medicalFreqCode = medicalFreqCode;
    }

    public String getMedicalTotalQty() {
        return medicalTotalQty;
    }

    public void setMedicalTotalQty(String medicalTotalQty) {
        this.medicalTotalQty = medicalTotalQty;
    }

    public String getMedicalTotalQtyUnit() {
        return medicalTotalQtyUnit;
    }

    public void setMedicalTotalQtyUnit(String medicalTotalQtyUnit) {
        this.medicalTotalQtyUnit = medicalTotalQtyUnit;
    }

    public String getPreCaution1() {
        return preCaution1;
    }

    public void setPreCaution1(String preCaution1) {
        this.preCaution1 = preCaution1;
    }

    public String getPreCaution2() {
        return preCaution2;
    }

    public void setPreCaution2(String preCaution2) {
        this.preCaution2 = preCaution2;
    }

    public String getPreCaution3() {
        return preCaution3;
    }

    public void setPreCaution3(String preCaution3) {
        this.preCaution3 = preCaution3;
    }

    public String getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(String downloaded) {
        this.downloaded = downloaded;
    }

    public int getIs_reminder() {
        return is_reminder;
    }

    public void setIs_reminder(int is_reminder) {
        this.is_reminder = is_reminder;
    }

    public int getStartdate() {
        return startdate;
    }

    public void setStartdate(int startdate) {
        this.startdate = startdate;
    }

    public int getEnddate() {
        return enddate;
    }

    public void setEnddate(int enddate) {
        this.enddate = enddate;
    }

    public long getNextdate() {
        return nextdate;
    }

    public void setNextdate(long nextdate) {
        this.nextdate = nextdate;
    }

    public int getNumberofdays() {
        return numberofdays;
    }

    public void setNumberofdays(int numberofdays) {
        this.numberofdays = numberofdays;
    }

    public String getSlotinterval() {
        return slotinterval;
    }

    public void setSlotinterval(String slotinterval) {
        this.slotinterval = slotinterval;
    }
}
