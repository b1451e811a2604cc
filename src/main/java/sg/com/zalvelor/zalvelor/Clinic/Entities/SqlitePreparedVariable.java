/*
 * Holds a where clause, an order clause and three string arrays, and makes them Parcelable so they
 * can travel through an Android Parcel. writeToParcel and the protected Parcel constructor must
 * handle the five fields in the same order, because a Parcel stores values in sequence with no
 * names. CREATOR is the hook Android uses to rebuild instances from that stream.
 */
package sg.com.zalvelor.zalvelor.Clinic.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SqlitePreparedVariable implements Parcelable {

    private String whereClause;
    private String[] whereClauseValues;

    private String orderClause;
    private String[] orderClauseValues;

    private String[] selectClausevalues;

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public String[] getWhereClauseValues() {
        return whereClauseValues;
    }

    public void setWhereClauseValues(String[] whereClauseValues) {
        this.whereClauseValues = whereClauseValues;
    }

    public String getOrderClause() {
        return orderClause;
    }

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    public String[] getOrderClauseValues() {
        return orderClauseValues;
    }

    public void setOrderClauseValues(String[] orderClauseValues) {
        this.orderClauseValues = orderClauseValues;
    }

    public String[] getSelectClausevalues() {
        return selectClausevalues;
    }

    public void setSelectClausevalues(String[] selectClausevalues) {
        this.selectClausevalues = selectClausevalues;
    }

    public SqlitePreparedVariable(String whereClause, String[] whereClauseValues, String orderClause, String[] orderClauseValues, String[] selectClausevalues) {

        this.whereClause = whereClause;
        this.whereClauseValues = whereClauseValues;
        this.orderClause = orderClause;
        this.orderClauseValues = orderClauseValues;
        this.selectClausevalues = selectClausevalues;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The write order (string, array, string, array, array) must match the read order in the
     * Parcel constructor, or fields come back shifted or the read fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.whereClause);
        // A null array is written as length -1, and createStringArray turns that back into null,
        // so null fields survive the round trip.
        dest.writeStringArray(this.whereClauseValues);
        dest.writeString(this.orderClause);
        dest.writeStringArray(this.orderClauseValues);
        dest.writeStringArray(this.selectClausevalues);
    }

    protected SqlitePreparedVariable(Parcel in) {
        this.whereClause = in.readString();
        this.whereClauseValues = in.createStringArray();
        this.orderClause = in.readString();
        this.orderClauseValues = in.createStringArray();
        this.selectClausevalues = in.createStringArray();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<SqlitePreparedVariable> CREATOR = new Parcelable.Creator<SqlitePreparedVariable>() {
        @Override
        public SqlitePreparedVariable createFromParcel(Parcel source) {
            return new SqlitePreparedVariable(source);
        }

        @Override
        public SqlitePreparedVariable[] newArray(int size) {
            return new SqlitePreparedVariable[size];
        }
    };
}
