/*
 * Describes one lab test: an integer Id plus string codes, a test name and a unit. All of them are
 * public and also reachable through getters and setters.
 */
package sg.com.zalvelor.zalvelor.LabResult.Entities;

public class LabTest {

    public int Id;
    public String LoincCode;
    public  String LabCode;
    public  String TestName;
    public  String UOM;


    /**
     * This is the only constructor, so every instance must be built with all five values. Id is a
     * primitive int and cannot be null, while the string fields accept null unchanged.
     */
    public LabTest(int id, String loincCode, String labCode, String testName, String UOM) {
        Id = id;
        LoincCode = loincCode;
        LabCode = labCode;
        TestName = testName;
        this.UOM = UOM;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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
}
