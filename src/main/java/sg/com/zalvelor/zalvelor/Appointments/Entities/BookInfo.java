package sg.com.zalvelor.zalvelor.Appointments.Entities;

/**
 * An appointment the member made, kept on the device; its id is also the id of its reminder alarm.
 */
public class BookInfo {
    private int id;
    private String clinic;
    private String apptDate;
    private String detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }

    public String getApptDate() {
        return apptDate;
    }

    public void setApptDate(String apptDate) {
        this.apptDate = apptDate;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
