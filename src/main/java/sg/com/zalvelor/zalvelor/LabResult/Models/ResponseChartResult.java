/*
 * Groups lab result rows under one patient and one test. The patient and test descriptors sit in
 * public fields, and the rows sit in resultlist as LabResultChart entries. Every field has a
 * getter and setter, so the object can be built through the full constructor or built empty and
 * filled by setters.
 */
package sg.com.zalvelor.zalvelor.LabResult.Models;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.LabResult.Entities.LabResultChart;

public class ResponseChartResult {


    public  String patientid;
    public int NRIC_Type;
    public  String PName;
    public  String LoincCode;
    public  String LabCode;
    public  String TestName;
    public  String UOM;
    /**
     * Unlike the other fields this one is package-private, so code outside this package reaches
     * the list only through getResultlist and setResultlist. It stays null until set.
     */
    ArrayList<LabResultChart> resultlist;

    /**
     * Leaves NRIC_Type at 0 and every reference field, including resultlist, null.
     */
    public ResponseChartResult() {
    }

    public ResponseChartResult( String patientid, int NRIC_Type, String PName, String loincCode, String labCode, String testName, String UOM, ArrayList<LabResultChart> resultlist) {

        this.patientid = patientid;
        this.NRIC_Type = NRIC_Type;
        this.PName = PName;
        LoincCode = loincCode;
        LabCode = labCode;
        TestName = testName;
        this.UOM = UOM;
        // Stores the caller's list reference, so later changes to that list show through
        // getResultlist.
        this.resultlist = resultlist;
    }


    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public int getNRIC_Type() {
        return NRIC_Type;
    }

    public void setNRIC_Type(int NRIC_Type) {
        this.NRIC_Type = NRIC_Type;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public String getLoincCode() {
        return LoincCode;
    }

    public void setLoincCode(String loincCode) {
        LoincCode = loincCode;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
    }

    public String getUOM() {
        return UOM;
    }

    public void setUOM(String UOM) {
        this.UOM = UOM;
    }


    public ArrayList<LabResultChart> getResultlist() {
        return resultlist;
    }

    public void setResultlist(ArrayList<LabResultChart> resultlist) {
        this.resultlist = resultlist;
    }
}
