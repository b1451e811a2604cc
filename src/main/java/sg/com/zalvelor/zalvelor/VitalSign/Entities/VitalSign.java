/*
 * Holds one vital-sign entry for a patient and passes it between Android components as a
 * Parcelable. Every field starts at an empty string or zero, so the no-argument constructor gives
 * a blank entry for the setters to fill. The Parcel constructor and CREATOR rebuild an object
 * through readFromParcel. That method must read fields in the order writeToParcel wrote them: vid,
 * five strings, seven doubles, then eat and exercise. The P-suffixed pair of methods repeats the
 * same sequence.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class VitalSign implements Parcelable {
    /**
     * These defaults let a new object be written to a Parcel straight away. writeLong and
     * writeDouble unbox these wrappers, so setting any of them to null makes writing throw a
     * NullPointerException.
     */
    Long vid = 0l;
    String patientname = "";
    String patientnric = "";
    String mobile = "";
    String entrydate ="";
    String entrytime ="";
    Double weight = 0d;
    Double BP_systolic = 0d;
    Double BP_diastolicc = 0d;
    Double pulse_rate = 0d;
    Double sugar_hypo = 0d;
    Double bodytemp = 0d;
    Double spo2 = 0d;

    String eat = "";
    String exercise ="";

    public VitalSign(){

    }
    /**
     * Leaves patientname, bodytemp and spo2 at their defaults of empty string and zero.
     */
    public VitalSign(Long vid, String patientnric, String mobile, String entrydate, String entrytime, Double weight, Double BP_systolic, Double BP_diastolicc, Double pulse_rate, Double sugar_hypo, String eat, String exercise) {
        this.vid = vid;
        this.patientnric = patientnric;
        this.mobile = mobile;
        this.entrydate = entrydate;
        this.entrytime = entrytime;
        this.weight = weight;
        this.BP_systolic = BP_systolic;
        this.BP_diastolicc = BP_diastolicc;
        this.pulse_rate = pulse_rate;
        this.sugar_hypo = sugar_hypo;
        this.eat = eat;
        this.exercise = exercise;
    }

    /**
     * Same as the shorter constructor but also sets patientname; bodytemp and spo2 still stay at
     * zero.
     */
    public VitalSign(Long vid, String patientname, String patientnric, String mobile, String entrydate, String entrytime, Double weight, Double BP_systolic, Double BP_diastolicc, Double pulse_rate, Double sugar_hypo, String eat, String exercise) {
        this.vid = vid;
        this.patientname = patientname;
        this.patientnric = patientnric;
        this.mobile = mobile;
        this.entrydate = entrydate;
        this.entrytime = entrytime;
        this.weight = weight;
        this.BP_systolic = BP_systolic;
        this.BP_diastolicc = BP_diastolicc;
        this.pulse_rate = pulse_rate;
        this.sugar_hypo = sugar_hypo;
        this.eat = eat;
        this.exercise = exercise;
    }

    /**
     * Called by CREATOR, so the Parcel must hold data in the layout that writeToParcel produces.
     */
    public VitalSign(Parcel in){
        readFromParcel(in);
    }

    public Long getVid() {
        return vid;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public String getPatientname() {
        return patientname;
    }

    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getPatientnric() {
        return patientnric;
    }

    public void setPatientnric(String patientnric) {
        this.patientnric = patientnric;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getBP_systolic() {
        return BP_systolic;
    }

    public void setBP_systolic(Double BP_systolic) {
        this.BP_systolic = BP_systolic;
    }

    public Double getBP_diastolicc() {
        return BP_diastolicc;
    }

    public void setBP_diastolicc(Double BP_diastolicc) {
        this.BP_diastolicc = BP_diastolicc;
    }

    public Double getPulse_rate() {
        return pulse_rate;
    }

    public void setPulse_rate(Double pulse_rate) {
        this.pulse_rate = pulse_rate;
    }

    public Double getSugar_hypo() {
        return sugar_hypo;
    }

    public void setSugar_hypo(Double sugar_hypo) {
        this.sugar_hypo = sugar_hypo;
    }

    public Double getBodytemp() {
        return bodytemp;
    }

    public void setBodytemp(Double bodytemp) {
        this.bodytemp = bodytemp;
    }

    public Double getSpo2() {
        return spo2;
    }

    public void setSpo2(Double spo2) {
        this.spo2 = spo2;
    }

    public String getEat() {
        return eat;
    }

    public void setEat(String eat) {
        this.eat = eat;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    @Override
    public int describeContents() {
        // Nothing in the written data needs special handling, such as a file descriptor, so no
        // content flags are reported.
        return 0;
    }
    /**
     * A Parcel stores no field names, only a sequence. If two reads of the same type were swapped,
     * say weight and pulse_rate, their values would be exchanged silently. If reads of different
     * types were swapped, every later field would be misread.
     */
    public void readFromParcel(Parcel in){
        vid = in.readLong();
        patientname = in.readString();
        patientnric = in.readString();
        mobile = in.readString();
        entrydate = in.readString();
        entrytime = in.readString();

        weight = in.readDouble();
        BP_systolic = in.readDouble();
        BP_diastolicc = in.readDouble();
        pulse_rate = in.readDouble();
        sugar_hypo = in.readDouble();
        bodytemp = in.readDouble();
        spo2 = in.readDouble();
        eat = in.readString();
        exercise = in.readString();
    }

    /**
     * Reads the layout written by writeToParcelP, which is the same sequence as writeToParcel.
     * Either reader can therefore take data from either writer, but only while all four methods
     * keep the same order.
     */
    public void readFromParcelP(Parcel in){
        vid = in.readLong();
        patientname = in.readString();
        patientnric = in.readString();
        mobile = in.readString();
        entrydate = in.readString();
        entrytime = in.readString();

        weight = in.readDouble();
        BP_systolic = in.readDouble();
        BP_diastolicc = in.readDouble();
        pulse_rate = in.readDouble();
        sugar_hypo = in.readDouble();
        bodytemp = in.readDouble();
        spo2 = in.readDouble();
        eat = in.readString();
        exercise = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // vid is unboxed here, so a null passed to setVid fails at this point.
        dest.writeLong(vid);
        dest.writeString(patientname);
        dest.writeString(patientnric);
        dest.writeString(mobile);
        dest.writeString(entrydate);
        dest.writeString(entrytime);

        dest.writeDouble(weight);
        dest.writeDouble(BP_systolic);
        dest.writeDouble(BP_diastolicc);
        dest.writeDouble(pulse_rate);
        dest.writeDouble(sugar_hypo);
        dest.writeDouble(bodytemp);
        dest.writeDouble(spo2);

        // eat and exercise come after the doubles, which is why readFromParcel reads them last.
        dest.writeString(eat);
        dest.writeString(exercise);
    }

    /**
     * Writes the sequence that readFromParcelP reads.
     */
    public void writeToParcelP(Parcel dest, int flags) {
        // writeToParcelP is not part of the Parcelable contract, so Android never calls it;
        // callers must pair it with readFromParcelP themselves.
        dest.writeLong(vid);
        dest.writeString(patientname);
        dest.writeString(patientnric);
        dest.writeString(mobile);
        dest.writeString(entrydate);
        dest.writeString(entrytime);

        dest.writeDouble(weight);
        dest.writeDouble(BP_systolic);
        dest.writeDouble(BP_diastolicc);
        dest.writeDouble(pulse_rate);
        dest.writeDouble(sugar_hypo);
        dest.writeDouble(bodytemp);
        dest.writeDouble(spo2);

        dest.writeString(eat);
        dest.writeString(exercise);
    }
    /**
     * Android uses this to rebuild VitalSign objects and arrays from a Parcel; newArray returns an
     * array of nulls for the caller to fill.
     */
    public static Parcelable.Creator<VitalSign> CREATOR = new Parcelable.Creator<VitalSign>() {
        @Override
        public VitalSign createFromParcel(Parcel source) {
            return new VitalSign(source);
        }
        @Override
        public VitalSign[] newArray(int size) {
            return new VitalSign[size];
        }
    };
}
