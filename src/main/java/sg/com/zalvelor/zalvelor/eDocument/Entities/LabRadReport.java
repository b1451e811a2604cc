/*
 * Holds one report listing entry: an identifier, the nric value, patient and clinic names, a
 * display file name and a created date-time, all kept as strings. It does not implement
 * Parcelable, so unlike the receipt types it cannot be written into a Parcel directly. The fields
 * are public and also have getters and setters.
 */
package sg.com.zalvelor.zalvelor.eDocument.Entities;

public class LabRadReport {
    /**
     * Because the fields are public, callers can bypass the setters; each field defaults to an
     * empty string, so an unset field reads as "" rather than null.
     */
    public String labRadReportID = "";
    public String nric = "";
    public String patientName = "";
    public String clinicName = "";
    public String displayFileName = "";
    public String createdDateTime = "";

    public LabRadReport () {

    }

    /**
     * Each argument is assigned as given, so a null argument replaces the empty-string default.
     */
    public LabRadReport(String labRadReportID,
                        String nric,
                        String patientName,
                        String clinicName,
                        String displayFileName,
                        String createdDateTime) {
        this.labRadReportID = labRadReportID;
        this.nric = nric;
        this.patientName = patientName;
        this.clinicName = clinicName;
        this.displayFileName = displayFileName;
        this.createdDateTime = createdDateTime;
    }

    public String getLabRadReportID() {
        return labRadReportID;
    }

    public void setLabRadReportID(String labRadReportID) {
        this.labRadReportID = labRadReportID;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }
}
