/*
 * Carries one self-set medicine reminder as plain mutable fields with getters and setters, and
 * flattens it to and from a Parcel so it can travel between Android components. writeToParcel and
 * the Parcel constructor move the nine fields in one fixed order: five strings, then three ints,
 * then a long. Android calls the CREATOR to rebuild an instance from that stream. toString lists
 * every field for logging.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfReminderTime  implements Parcelable {

    public String id;
    public String medicineDesp;
    public String instruction;
    public String frequency;
    public String slotIntervel;
    public int startDate;
    public int endDate;
    public int isRemainder;
    /**
     * Boxed Long, unlike the int fields, so it is null until a setter assigns it.
     */
    public Long dateNextTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.medicineDesp);
        dest.writeString(this.instruction);
        dest.writeString(this.frequency);
        dest.writeString(this.slotIntervel);
        dest.writeInt(this.startDate);
        dest.writeInt(this.endDate);
        dest.writeInt(this.isRemainder);
        dest.writeLong(this.dateNextTime);

    }

    /**
     * No-argument constructor for building a reminder field by field through the setters, as
     * CreateReminderActivity does.
     */
    public SelfReminderTime() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so order is the only thing tying each value to its field.
     */
    protected SelfReminderTime(Parcel in) {
        this.id = in.readString();
        this.medicineDesp = in.readString();
        this.instruction = in.readString();
        this.frequency = in.readString();
        this.slotIntervel = in.readString();
        this.startDate = in.readInt();
        this.endDate = in.readInt();
        this.isRemainder = in.readInt();
        this.dateNextTime = in.readLong();
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getMedicineDesp() {
        return medicineDesp;
    }
    public void setMedicineDesp(String medicineDesp) {
        this.medicineDesp = medicineDesp;
    }
    public String getInstruction() {
        return instruction;
    }
    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
    public String getFrequency() {
        return frequency;
    }
    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
    public String getSlotIntervel() {
        return slotIntervel;
    }

    public void setSlotIntervel(String slotIntervel) {
        this.slotIntervel = slotIntervel;
    }
    public int getStartDate() {
        return startDate;
    }
    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }
    public int getEndDate() {
        return endDate;
    }
    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public int getIsRemainder() {
        return isRemainder;
    }
    public void setIsRemainder(int isRemainder) {
        this.isRemainder = isRemainder;
    }
    public Long getDateNextTime() {
        return dateNextTime;
    }
    public void setDateNextTime(Long dateNextTime) {
        this.dateNextTime = dateNextTime;
    }


    @Override
    public String toString() {
        return "SelfReminderTime{" +
                "id=" + id +
                ", medicineDesp='" + medicineDesp + '\'' +
                ", instruction='" + instruction + '\'' +
                ", frequency='" + frequency + '\'' +
                ", slotIntervel='" + slotIntervel + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", isRemainder=" + isRemainder +
                ", dateNextTime=" + dateNextTime +
                '}';
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel; newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<SelfReminderTime> CREATOR = new Creator<SelfReminderTime>() {
        @Override
        public SelfReminderTime createFromParcel(Parcel source) {
            return new SelfReminderTime(source);
        }

        @Override
        public SelfReminderTime[] newArray(int size) {
            return new SelfReminderTime[size];
        }
    };
}
