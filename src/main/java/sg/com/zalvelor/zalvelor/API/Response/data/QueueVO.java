/*
 * Describes one patient queue entry, with queue number, name, NRIC, pcno, sex, age and mobile
 * number all held as strings. It is filled by Gson from JSON keys or built directly with the
 * seven-argument constructor. Instances can be passed between Android components as a Parcelable.
 * writeToParcel writes the seven strings in declaration order, and readFromParcel reads them in
 * the same order; readFromParcel runs from the Parcel constructor that CREATOR calls. The parcel
 * carries no field names, so the two methods must stay in lockstep.
 */
package sg.com.zalvelor.zalvelor.API.Response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QueueVO implements Parcelable {

    @SerializedName("queueNo")
    private String queueNo;

    @SerializedName("name")
    private String name;

    @SerializedName("nric")
    private String nric;

    @SerializedName("pcno")
    private String pcno;

    @SerializedName("sex")
    private String sex;

    /**
     * Age is kept as text, as it arrives in the JSON; any numeric use has to parse it.
     */
    @SerializedName("age")
    private String age;

    @SerializedName("mobileNo")
    private String mobileNo;

    public String getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(String queueNo) {
        this.queueNo = queueNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getPcno() {
        return pcno;
    }

    public void setPcno(String pcno) {
        this.pcno = pcno;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * The arguments are positional and all of type String, so a swapped pair such as nric and pcno
     * compiles and is stored silently in the wrong fields.
     */
    public QueueVO(String queueNo, String name, String nric, String pcno, String sex, String age, String mobileNo) {
        this.queueNo = queueNo;
        this.name = name;
        this.nric = nric;
        this.pcno = pcno;
        this.sex = sex;
        this.age = age;
        this.mobileNo = mobileNo;
    }

    // constructor
    public QueueVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Reads back in the order queueNo, name, nric, pcno, sex, age, mobileNo, the same order
     * writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {

        queueNo = in.readString();
        name = in.readString();
        nric = in.readString();
        pcno = in.readString();
        sex = in.readString();
        age = in.readString();
        mobileNo = in.readString();
    }

    public static final Creator CREATOR = new Creator() {

        public QueueVO createFromParcel(Parcel in) {
            return new QueueVO(in);
        }

        public QueueVO[] newArray(int size) {
            return new QueueVO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(queueNo);
        out.writeString(name);
        out.writeString(nric);
        out.writeString(pcno);
        out.writeString(sex);
        out.writeString(age);
        out.writeString(mobileNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
