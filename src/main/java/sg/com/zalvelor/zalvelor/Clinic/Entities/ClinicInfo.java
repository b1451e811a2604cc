package sg.com.zalvelor.zalvelor.Clinic.Entities;

/**
 * A clinic of the group, as kept on the device.
 */
public class ClinicInfo {
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
