/*
 * Holds four text fields of a company (code, name, MedGroup and Sector), read and written through
 * getters and setters that do no checking.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities;

public class CompanyCode{

    String CompCode,CompName,MedGroup,Sector;

    /**
     * The no-argument form sets every field to "", so getters return empty text rather than null
     * until a setter runs.
     */
    public CompanyCode(){
        this.CompCode = "";
        this.CompName = "";
        this.MedGroup = "";
        this.Sector = "";
    }

    public CompanyCode(String CompCode,String CompName,String MedGroup,String Sector){
            this.CompCode   = CompCode;
            this.CompName   = CompName;
            this.MedGroup   = MedGroup;
            this.Sector     = Sector;
    }

    public String getCompCode() {
        return CompCode;
    }

    public void setCompCode(String compCode) {
        CompCode = compCode;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    public String getMedGroup() {
        return MedGroup;
    }

    public void setMedGroup(String medgroup) {
        MedGroup = medgroup;
    }

    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }
}
