/*
 * Single-method callback that implementers receive with four boolean flags when a tap happens.
 */
package sg.com.zalvelor.zalvelor.Clinic.Delegate;

public interface MyClinicDelegate {
    void onTapMyClinic(boolean isOpenQueue, boolean isAppointment, boolean isMedicalRecords, boolean loadAll);
}
