/*
 * Holds one balance row as six strings and lets Android pass it between components through a
 * Parcel. The full constructor or the setters fill the fields. writeToParcel flattens them in a
 * fixed sequence. The protected Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence. PackageEntity relies on CREATOR to rebuild its list of these rows.
 */
package sg.com.zalvelor.zalvelor.PackageEH.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageBalance implements Parcelable {
    /**
     * Every field starts as an empty string, so a default-constructed instance prints and parcels
     * without nulls; the fields are public, so callers may bypass the setters.
     */
    public String packageBalanceID="";
    public String packageID="";
    public String itemCode="";
    public String itemDescription="";
    public String total="";
    public String balance="";

    public PackageBalance() {}

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a field added or moved
     * in one method must be matched in the other, or every later field is read into the wrong
     * slot. A null that was written out comes back as null, not as an empty string.
     */
    protected PackageBalance(Parcel in) {
        packageBalanceID = in.readString();
        packageID = in.readString();
        itemCode = in.readString();
        itemDescription = in.readString();
        total = in.readString();
        balance = in.readString();
    }

    public PackageBalance(String packageBalanceID, String packageID, String itemCode, String itemDescription, String total, String balance) {
        this.packageBalanceID = packageBalanceID;
        this.packageID = packageID;
        this.itemCode = itemCode;
        this.itemDescription = itemDescription;
        this.total = total;
        this.balance = balance;
    }

    public String getPackageBalanceID() {
        return packageBalanceID;
    }

    public void setPackageBalanceID(String packageBalanceID) {
        this.packageBalanceID = packageBalanceID;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    /**
     * Used by the Parcel machinery and by PackageEntity's createTypedArrayList to rebuild
     * instances.
     */
    public static final Creator<PackageBalance> CREATOR = new Creator<PackageBalance>() {
        @Override
        public PackageBalance createFromParcel(Parcel in) {
            return new PackageBalance(in);
        }

        @Override
        public PackageBalance[] newArray(int size) {
            return new PackageBalance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageBalanceID);
        dest.writeString(packageID);
        dest.writeString(itemCode);
        dest.writeString(itemDescription);
        dest.writeString(total);
        dest.writeString(balance);
    }

    @Override
    public String toString() {
        return "PackageBalance{" +
                "packageBalanceID='" + packageBalanceID + '\'' +
                ", packageID='" + packageID + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemDescription='" + itemDescription + '\'' +
                ", total='" + total + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
