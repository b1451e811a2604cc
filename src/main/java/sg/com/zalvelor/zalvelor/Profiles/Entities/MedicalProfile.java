/*
 * Holds one medical profile as plain fields, each with a getter and a setter. A profile is built
 * either empty and then filled through setters, or all at once through the 29-argument
 * constructor. The fields mirror what the profile pages collect: identity, a Singapore-style
 * address (block, street, building, unit, postal code) beside four free address lines, phones,
 * allergy and relation. memberid ties the profile to the member whose list shows it. Nothing in
 * the class checks or converts a value; each setter stores what it is given.
 */
package sg.com.zalvelor.zalvelor.Profiles.Entities;

/**
 * A person whose medical records the member keeps: the member or a family member.
 */
public class MedicalProfile {
    /**
     * On the no-argument constructor, id, clinic_id and every other int field start at 0, so an
     * unset code can't be told apart from a stored 0.
     */
    private int id;
    private int clinic_id;
    private int nric_type;
    /**
     * String fields start as "" rather than null, so a profile built empty and never filled holds
     * no null Strings. A setter or constructor argument of null still replaces that default.
     */
    private String nric = "";
    private String nric_name = "";
    private int gender;
    private int language;
    private String nationality = "";
    private String dob = "";
    private String block_no = "";
    private String street = "";
    private String building_name = "";
    private String unit_no = "";
    private String postal_code = "";
    private String tel1 = "";
    private String tel2 = "";
    private String email = "";
    private String allergy = "";
    /**
     * memberid is the key the profile list loads by: ProfilelistFragment passes the logged-in
     * member id to getMedProfilebyMemberid.
     */
    private String memberid = "";
    private String relation = "";
    /**
     * The spelling married_staus runs through the field, getMarried_staus and setMarried_staus, so
     * any code that refers to this member must use it as written.
     */
    private int married_staus;
    private int member;
    private int patient_type;
    /**
     * tel1_iso and tel1_code describe the country of tel1, as an ISO code such as "SG" and a
     * dialling code such as 65. The list screen builds the full number as tel1_code + tel1, an int
     * followed by a String, so 65 and "91234567" give "6591234567".
     */
    private String tel1_iso = "";
    private int tel1_code;
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    private String address4 = "";

    public MedicalProfile() {
    }

    /**
     * Arguments are positional and many share a type, so two swapped String or int arguments still
     * compile and land in the wrong fields. Keep the argument order in step with the field list
     * above when adding or moving a field.
     */
    public MedicalProfile(int id, int clinic_id, int nric_type, String nric, String nric_name,
            int gender, int language, String nationality, String dob, String block_no,
            String street, String building_name, String unit_no, String postal_code, String tel1,
            String tel2, String email, String allergy, String memberid, String relation,
            int married_staus, int member, int patient_type, String tel1_iso, int tel1_code,
            String address1, String address2, String address3, String address4) {
        // Every argument is stored as given, null included; unlike the field initialisers, nothing
        // here falls back to "".
        this.id = id;
        this.clinic_id = clinic_id;
        this.nric_type = nric_type;
        this.nric = nric;
        this.nric_name = nric_name;
        this.gender = gender;
        this.language = language;
        this.nationality = nationality;
        this.dob = dob;
        this.block_no = block_no;
        this.street = street;
        this.building_name = building_name;
        this.unit_no = unit_no;
        this.postal_code = postal_code;
        this.tel1 = tel1;
        this.tel2 = tel2;
        this.email = email;
        this.allergy = allergy;
        this.memberid = memberid;
        this.relation = relation;
        this.married_staus = married_staus;
        this.member = member;
        this.patient_type = patient_type;
        this.tel1_iso = tel1_iso;
        this.tel1_code = tel1_code;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(int clinic_id) {
        this.clinic_id = clinic_id;
    }

    public int getNric_type() {
        return nric_type;
    }

    public void setNric_type(int nric_type) {
        this.nric_type = nric_type;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getNric_name() {
        return nric_name;
    }

    public void setNric_name(String nric_name) {
        this.nric_name = nric_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getBlock_no() {
        return block_no;
    }

    public void setBlock_no(String block_no) {
        this.block_no = block_no;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getUnit_no() {
        return unit_no;
    }

    public void setUnit_no(String unit_no) {
        this.unit_no = unit_no;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getMarried_staus() {
        return married_staus;
    }

    public void setMarried_staus(int married_staus) {
        this.married_staus = married_staus;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getPatient_type() {
        return patient_type;
    }

    public void setPatient_type(int patient_type) {
        this.patient_type = patient_type;
    }

    public String getTel1_iso() {
        return tel1_iso;
    }

    public void setTel1_iso(String tel1_iso) {
        this.tel1_iso = tel1_iso;
    }

    public int getTel1_code() {
        return tel1_code;
    }

    public void setTel1_code(int tel1_code) {
        this.tel1_code = tel1_code;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }
}
