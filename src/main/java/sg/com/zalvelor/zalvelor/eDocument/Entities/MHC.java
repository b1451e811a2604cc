/*
 * A plain holder of an MC's fields, all text and all starting empty, so a getter returns null only
 * if its setter was given null. mcID, clinicID and mcDate can be set but have no getter here.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

/**
 * A medical certificate (MC) from a clinic visit. The visit date comes as yyyy-MM-dd'T'HH:mm:ss.
 */
public class MHC {
    private String mcID = "";
    private String clinicID = "";
    private String clinicName = "";
    private String patientName = "";
    /**
     * Kept as the text given and never parsed here, so a caller that needs a date must parse the
     * yyyy-MM-dd'T'HH:mm:ss form itself.
     */
    private String visitDate = "";
    private String visitNo = "";
    private String mcDate = "";

    public MHC() {
    }

    public void setMcID(String mcID) {
        this.mcID = mcID;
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

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getVisitNo() {
        return visitNo;
    }

    public void setVisitNo(String visitNo) {
        this.visitNo = visitNo;
    }

    public void setMCDate(String mcDate) {
        this.mcDate = mcDate;
    }
}
