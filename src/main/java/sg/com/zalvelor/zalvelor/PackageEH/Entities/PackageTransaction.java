/*
 * Represents one transaction row tied to a package and item, holding six string fields. It is
 * Parcelable, so it can travel inside a PackageEntity or on its own. writeToParcel and the
 * protected Parcel constructor form a matched pair that must process the fields in the same order.
 * CREATOR links the two for Android and for PackageEntity's typed list reading.
 */
package sg.com.zalvelor.zalvelor.PackageEH.Entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageTransaction implements Parcelable {
    public String packageTransactionID="";
    public String packageID="";
    public String itemCode="";
    public String clinicID="";
    /**
     * totalDipense and transactionDate are plain strings; nothing here parses or checks them, so
     * any format the caller supplies is stored and parcelled unchanged.
     */
    public String totalDipense="";
    public String transactionDate="";

    public PackageTransaction() {}

    /**
     * The order here must stay identical to writeToParcel: packageTransactionID, packageID,
     * itemCode, clinicID, totalDipense, transactionDate. Swapping two writes without swapping the
     * reads would silently exchange those values, since every field is a string and nothing
     * detects the mismatch.
     */
    protected PackageTransaction(Parcel in) {
        packageTransactionID = in.readString();
        packageID = in.readString();
        itemCode = in.readString();
        clinicID = in.readString();
        totalDipense = in.readString();
        transactionDate = in.readString();
    }

    public PackageTransaction(String packageTransactionID, String packageID, String itemCode, String clinicID, String totalDipense, String transactionDate) {
        this.packageTransactionID = packageTransactionID;
        this.packageID = packageID;
        this.itemCode = itemCode;
        this.clinicID = clinicID;
        this.totalDipense = totalDipense;
        this.transactionDate = transactionDate;
    }

    public String getPackageTransactionID() {
        return packageTransactionID;
    }

    public void setPackageTransactionID(String packageTransactionID) {
        this.packageTransactionID = packageTransactionID;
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

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getTotalDipense() {
        return totalDipense;
    }

    public void setTotalDipense(String totalDipense) {
        this.totalDipense = totalDipense;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }


    public static final Creator<PackageTransaction> CREATOR = new Creator<PackageTransaction>() {
        @Override
        public PackageTransaction createFromParcel(Parcel in) {
            return new PackageTransaction(in);
        }

        @Override
        public PackageTransaction[] newArray(int size) {
            return new PackageTransaction[size];
        }
    };

    /**
     * Returns 0 since only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageTransactionID);
        dest.writeString(packageID);
        dest.writeString(itemCode);
        dest.writeString(clinicID);
        dest.writeString(totalDipense);
        dest.writeString(transactionDate);
    }

    /**
     * Nulls print as the text null inside the quotes, while the default empty strings print as
     * empty quotes.
     */
    @Override
    public String toString() {
        return "PackageTransaction{" +
                "packageTransactionID='" + packageTransactionID + '\'' +
                ", packageID='" + packageID + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", clinicID='" + clinicID + '\'' +
                ", totalDipense='" + totalDipense + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                '}';
    }
}
