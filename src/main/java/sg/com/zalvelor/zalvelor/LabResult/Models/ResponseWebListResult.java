/*
 * Describes one report listing entry: report ID, patient identifier, patient name, clinic name,
 * display file name and creation time. Each is stored as a string in a public field with a getter
 * and setter.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

public class ResponseWebListResult {
    public String labRadReportID;
    public  String nric;
    public  String patientName;
    public  String clinicName;
    public  String displayFileName;
    /**
     * Kept as text, so any ordering or comparison by time must parse it first. This class does no
     * conversion.
     */
    public String createdDateTime;

    /**
     * Leaves all six fields null until setters run.
     */
    public ResponseWebListResult() {
    }

    /**
     * Copies the six strings in the order listed, with no checks. All six share one type, so
     * arguments swapped by position still compile.
     */
    public ResponseWebListResult(String labRadReportID, String nric, String patientName, String clinicName, String displayFileName, String createdDateTime) {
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
