/*
 * A plain holder pairing a clinic message ID with an int position. Nothing is checked on set, and
 * the no-argument constructor leaves them null and 0. It is not Parcelable, unlike the other chat
 * entities.
 */
package sg.com.zalvelor.zalvelor.Chat.Entities;

public class UnreadMessage
{
    String clinicMessageID;
    int position;

    public UnreadMessage()
    {

    }

    public UnreadMessage(String clinicMessageID, int position)
    {
        this.clinicMessageID = clinicMessageID;
        this.position = position;
    }

    public String getClinicMessageID() {
        return clinicMessageID;
    }

    public void setClinicMessageID(String clinicMessageID) {
        this.clinicMessageID = clinicMessageID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
