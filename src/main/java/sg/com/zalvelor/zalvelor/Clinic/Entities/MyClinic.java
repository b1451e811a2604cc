/*
 * Plain mutable holder for a clinic's ID, name and type, its queue list, its appointment list and
 * a loadAll flag. Objects come from either the empty constructor plus setters or the five-argument
 * constructor. Getters hand out the stored lists themselves, so callers share and can change the
 * same list objects.
 */
package sg.com.zalvelor.zalvelor.Clinic.Entities;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.Queue.Entities.QueuelistView;

public class MyClinic {
    String clinicID;
    String clinicName;
    String clinicType;
    boolean loadAll;

    ArrayList<QueuelistView> queueList;
    ArrayList<BookInfo> apptList;

    /**
     * Leaves every reference field null and loadAll false until the setters are called.
     */
    public MyClinic(){

    }

    /**
     * loadAll is not a parameter and stays false here; set it afterwards with setLoadAll.
     */
    public MyClinic(String clinicID, String clinicName, String clinicType, List<QueuelistView> queueList, List<BookInfo> apptList){

        this.clinicID = clinicID;
        this.clinicName = clinicName;
        this.clinicType = clinicType;

        // The list is cast, not copied: a List that is not an ArrayList throws ClassCastException,
        // while null passes through unchanged.
        this.queueList = (ArrayList<QueuelistView>) queueList;
        this.apptList = (ArrayList<BookInfo>) apptList;

    }

    public String getClinicID() {
        return clinicID;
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

    public String getClinicType() {
        return clinicType;
    }

    public void setClinicType(String clinicType) {
        this.clinicType = clinicType;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }

    public ArrayList<QueuelistView> getQueueList() {
        return queueList;
    }

    public void setQueueList(ArrayList<QueuelistView> queueList) {
        this.queueList = queueList;
    }

    public ArrayList<BookInfo> getApptList() {
        return apptList;
    }

    public void setApptList(ArrayList<BookInfo> apptList) {
        this.apptList = apptList;
    }



}
