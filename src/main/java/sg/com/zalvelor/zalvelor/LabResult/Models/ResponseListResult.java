/*
 * Holds one lab request entry for a patient: identifier, integer identifier type, request date,
 * clinic code and lab number. All of these are public, with matching getters and setters.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

public class ResponseListResult {
    public String patientnric;
    /**
     * A primitive int, so it is 0 rather than null after the no-argument constructor.
     */
    public int  patinetnrictype;
    public  String requestdate;
    public  String cliniccode;
    public  String labNo;

    public ResponseListResult() {
    }

    /**
     * Assigns each argument unchanged. Strings may be null, and requestdate stays text with no
     * date parsing or format check.
     */
    public ResponseListResult(String patientnric, int patinetnrictype, String requestdate, String cliniccode, String labNo) {
        this.patientnric = patientnric;
        this.patinetnrictype = patinetnrictype;
        this.requestdate = requestdate;
        this.cliniccode = cliniccode;
        this.labNo = labNo;
    }

    public String getPatientnric() {
        return patientnric;
    }

    public void setPatientnric(String patientnric) {
        this.patientnric = patientnric;
    }

    public int getPatinetnrictype() {
        return patinetnrictype;
    }

    public void setPatinetnrictype(int patinetnrictype) {
        this.patinetnrictype = patinetnrictype;
    }

    public String getRequestdate() {
        return requestdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    public String getCliniccode() {
        return cliniccode;
    }

    public void setCliniccode(String cliniccode) {
        this.cliniccode = cliniccode;
    }

    public String getLabNo() {
        return labNo;
    }

    public void setLabNo(String labNo) {
        this.labNo = labNo;
    }
}
