/*
 * Holds one queue request as the queue service reports it and carries it between screens as a
 * Parcelable. The full constructor takes all sixteen values in a fixed order. writeToParcel writes
 * them in that same order, and the Parcel constructor reads them back through the full
 * constructor, so all three must stay in step. Only the patient name and the current queue can be
 * changed after construction.
 */
package sg.com.zalvelor.zalvelor.Queue.Entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the member's queue requests at a clinic, as the queue service lists it: the patient,
 * the number given and the number being served, the status and its code (200 pending, 300
 * accepted, 301 called; any other code is closed: rejected, cancelled, completed).
 */
public class QueuelistView implements Parcelable {
    /**
     * The String fields start as "", so an instance made with no arguments returns empty text from
     * its getters, not null. The full constructor replaces these values with whatever it is given,
     * null included.
     */
    private String requestid = "";
    private int clinicid;
    private String clinicname = "";
    private String patientname = "";
    private String patientnric = "";
    private String patientnric_type = "";
    private String patientdob = "";
    private String queueno = "";
    private String currentqueue = "";
    private String requestdatetime = "";
    private String qmessage = "";
    private String rejectreason = "";
    private String qstatus = "";
    /**
     * Stays 0 for an instance made with no arguments, and for an entry that had no "statusCode". 0
     * is none of the open codes.
     */
    private int statuscode;
    private String doctor = "";
    private String teleMedicine = "";

    public QueuelistView() {
    }

    /**
     * The argument order matches the order in which VolleyQueueView reads the JSON fields and the
     * order the Parcel holds them.
     */
    public QueuelistView(String requestid, int clinicid, String clinicname, String patientname, String patientnric,
                         String patientnric_type, String patientdob, String queueno, String currentqueue,
                         String requestdatetime, String qmessage, String rejectreason, String qstatus,
                         int statuscode, String doctor, String teleMedicine) {
        this.requestid = requestid;
        this.clinicid = clinicid;
        this.clinicname = clinicname;
        this.patientname = patientname;
        this.patientnric = patientnric;
        this.patientnric_type = patientnric_type;
        this.patientdob = patientdob;
        this.queueno = queueno;
        this.currentqueue = currentqueue;
        this.requestdatetime = requestdatetime;
        this.qmessage = qmessage;
        this.rejectreason = rejectreason;
        this.qstatus = qstatus;
        this.statuscode = statuscode;
        this.doctor = doctor;
        this.teleMedicine = teleMedicine;
    }

    public String getRequestid() {
        return requestid;
    }

    public int getClinicid() {
        return clinicid;
    }

    public String getClinicname() {
        return clinicname;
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

    public String getPatientnric_type() {
        return patientnric_type;
    }

    public String getPatientdob() {
        return patientdob;
    }

    public String getQueueno() {
        return queueno;
    }

    public String getCurrentqueue() {
        return currentqueue;
    }

    public void setCurrentqueue(String currentqueue) {
        this.currentqueue = currentqueue;
    }

    public String getRequestdatetime() {
        return requestdatetime;
    }

    public String getQmessage() {
        return qmessage;
    }

    public String getRejectreason() {
        return rejectreason;
    }

    public String getQstatus() {
        return qstatus;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getTeleMedicine() {
        return teleMedicine;
    }

    protected QueuelistView(Parcel in) {
        // Reads values in exactly the order writeToParcel wrote them: a string, an int, eleven
        // strings, an int, then two strings. Adding or moving a field on only one side makes every
        // later value misread; for example, clinicid would be taken from where a string was
        // written.
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel's layout. writeString keeps a null as null when it is read
        // back.
        dest.writeString(requestid);
        dest.writeInt(clinicid);
        dest.writeString(clinicname);
        dest.writeString(patientname);
        dest.writeString(patientnric);
        dest.writeString(patientnric_type);
        dest.writeString(patientdob);
        dest.writeString(queueno);
        dest.writeString(currentqueue);
        dest.writeString(requestdatetime);
        dest.writeString(qmessage);
        dest.writeString(rejectreason);
        dest.writeString(qstatus);
        dest.writeInt(statuscode);
        dest.writeString(doctor);
        dest.writeString(teleMedicine);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel, for
     * example when a QueuelistView is read back out of an Intent extra. newArray supplies typed
     * arrays.
     */
    public static final Creator<QueuelistView> CREATOR = new Creator<QueuelistView>() {
        @Override
        public QueuelistView createFromParcel(Parcel in) {
            return new QueuelistView(in);
        }

        @Override
        public QueuelistView[] newArray(int size) {
            return new QueuelistView[size];
        }
    };
}
