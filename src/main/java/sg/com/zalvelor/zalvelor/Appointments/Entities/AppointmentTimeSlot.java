/*
 * Holds one appointment date string together with the list of time slots offered on it. It is
 * built either empty and then filled through the setters, or all at once through the two-argument
 * constructor.
 */
package sg.com.zalvelor.zalvelor.Appointments.Entities;

import java.util.ArrayList;

public class AppointmentTimeSlot{

    private String dateAppt;
    private ArrayList<TimeSlot> TimeApptList;

    public AppointmentTimeSlot() {

    }

    public AppointmentTimeSlot(String dateAppt, ArrayList<TimeSlot> timeApptList) {
        this.dateAppt = dateAppt;
        // Stores the caller's list itself, so later changes to that list show up here too.
        TimeApptList = timeApptList;
    }

    public String getDateAppt() {
        return dateAppt;
    }

    public void setDateAppt(String dateAppt) {
        this.dateAppt = dateAppt;
    }

    public ArrayList<TimeSlot> getTimeApptList() {
        return TimeApptList;
    }

    public void setTimeApptList(ArrayList<TimeSlot> timeApptList) {
        TimeApptList = timeApptList;
    }
}
