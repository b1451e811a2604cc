/*
 * Describes one package: thirteen scalar details stored as strings, plus two child lists of
 * PackageBalance and PackageTransaction rows. The whole tree is Parcelable, so it can cross
 * Android component boundaries in one piece. writeToParcel emits the strings and then both lists,
 * with each element written by its own writeToParcel. The protected Parcel constructor reads them
 * back in the same sequence, using each child type's CREATOR. The getters and setters hand over
 * the stored references directly, so callers share the lists held here.
 */
package sg.com.zalvelor.zalvelor.PackageEH.Entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PackageEntity implements Parcelable {
    public String packageID="";
    public String packageCode="";
    public String packageType="";
    public String packageDesp="";
    public String spu="";
    public String purchaseFrom="";
    public String purchaseDate="";
    public String transferFrom="";
    public String transferTo="";
    public String transferDate="";
    public String effectiveFromDate="";
    public String effectiveToDate="";
    /**
     * isExpired is kept as text like every other scalar field, not as a boolean.
     */
    public String isExpired="";
    /**
     * Both lists start empty rather than null, so a default instance can be iterated and parcelled
     * directly; the full constructor and the setters may replace them with any reference,
     * including null.
     */
    public ArrayList<PackageBalance> packageBalanceArrayList =new ArrayList<>();
    public ArrayList<PackageTransaction> packageTransactions =new ArrayList<>();

    public PackageEntity() {
    }

    /**
     * The read order must mirror writeToParcel field for field: thirteen strings, then the balance
     * list, then the transaction list. If a list was written as null, createTypedArrayList returns
     * null here, replacing the empty default.
     */
    protected PackageEntity(Parcel in) {
        packageID = in.readString();
        packageCode = in.readString();
        packageType = in.readString();
        packageDesp = in.readString();
        spu = in.readString();
        purchaseFrom = in.readString();
        purchaseDate = in.readString();
        transferFrom = in.readString();
        transferTo = in.readString();
        transferDate = in.readString();
        effectiveFromDate = in.readString();
        effectiveToDate = in.readString();
        isExpired = in.readString();
        packageBalanceArrayList = in.createTypedArrayList(PackageBalance.CREATOR);
        packageTransactions = in.createTypedArrayList(PackageTransaction.CREATOR);
    }

    /**
     * Stores both lists by reference, so later changes the caller makes to them show up in this
     * entity and in anything parcelled from it afterwards.
     */
    public PackageEntity(String packageID, String packageCode, String packageType, String packageDesp, String spu, String purchaseFrom, String purchaseDate, String transferFrom, String transferTo, String transferDate, String effectiveFromDate, String effectiveToDate, String isExpired, ArrayList<PackageBalance> packageBalanceArrayList, ArrayList<PackageTransaction> packageTransactions) {
        this.packageID = packageID;
        this.packageCode = packageCode;
        this.packageType = packageType;
        this.packageDesp = packageDesp;
        this.spu = spu;
        this.purchaseFrom = purchaseFrom;
        this.purchaseDate = purchaseDate;
        this.transferFrom = transferFrom;
        this.transferTo = transferTo;
        this.transferDate = transferDate;
        this.effectiveFromDate = effectiveFromDate;
        this.effectiveToDate = effectiveToDate;
        this.isExpired = isExpired;
        this.packageBalanceArrayList = packageBalanceArrayList;
        this.packageTransactions = packageTransactions;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageDesp() {
        return packageDesp;
    }

    public void setPackageDesp(String packageDesp) {
        this.packageDesp = packageDesp;
    }

    public String getSpu() {
        return spu;
    }

    public void setSpu(String spu) {
        this.spu = spu;
    }

    public String getPurchaseFrom() {
        return purchaseFrom;
    }

    public void setPurchaseFrom(String purchaseFrom) {
        this.purchaseFrom = purchaseFrom;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getTransferFrom() {
        return transferFrom;
    }

    public void setTransferFrom(String transferFrom) {
        this.transferFrom = transferFrom;
    }

    public String getTransferTo() {
        return transferTo;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getEffectiveFromDate() {
        return effectiveFromDate;
    }

    public void setEffectiveFromDate(String effectiveFromDate) {
        this.effectiveFromDate = effectiveFromDate;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * Returns the live list, not a copy; adding to it changes what writeToParcel will send.
     */
    public ArrayList<PackageBalance> getPackageBalanceArrayList() {
        return packageBalanceArrayList;
    }

    public void setPackageBalanceArrayList(ArrayList<PackageBalance> packageBalanceArrayList) {
        this.packageBalanceArrayList = packageBalanceArrayList;
    }

    public ArrayList<PackageTransaction> getPackageTransactions() {
        return packageTransactions;
    }

    public void setPackageTransactions(ArrayList<PackageTransaction> packageTransactions) {
        this.packageTransactions = packageTransactions;
    }

    public String getEffectiveToDate() {
        return effectiveToDate;
    }

    public void setEffectiveToDate(String effectiveToDate) {
        this.effectiveToDate = effectiveToDate;
    }

    /**
     * Lets Parcel, Intent extras and Bundles rebuild a PackageEntity; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<PackageEntity> CREATOR = new Creator<PackageEntity>() {
        @Override
        public PackageEntity createFromParcel(Parcel in) {
            return new PackageEntity(in);
        }

        @Override
        public PackageEntity[] newArray(int size) {
            return new PackageEntity[size];
        }
    };

    /**
     * Returns 0 because neither this object nor its child rows write any file descriptors, only
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList writes the list size, or -1 for a null list, before the elements, so an empty
     * list and a null list arrive differently on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageID);
        dest.writeString(packageCode);
        dest.writeString(packageType);
        dest.writeString(packageDesp);
        dest.writeString(spu);
        dest.writeString(purchaseFrom);
        dest.writeString(purchaseDate);
        dest.writeString(transferFrom);
        dest.writeString(transferTo);
        dest.writeString(transferDate);
        dest.writeString(effectiveFromDate);
        dest.writeString(effectiveToDate);
        dest.writeString(isExpired);
        // Each element is written through its own writeToParcel without a class name, so the
        // reader must know the element type; that is why the constructor names
        // PackageBalance.CREATOR and PackageTransaction.CREATOR explicitly.
        dest.writeTypedList(packageBalanceArrayList);
        dest.writeTypedList(packageTransactions);
    }

    /**
     * The nested lists print through ArrayList.toString, which calls each child's toString, so the
     * output for a package with many rows can grow long.
     */
    @Override
    public String toString() {
        return "PackageEntity{" +
                "packageID='" + packageID + '\'' +
                ", packageCode='" + packageCode + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageDesp='" + packageDesp + '\'' +
                ", spu='" + spu + '\'' +
                ", purchaseFrom='" + purchaseFrom + '\'' +
                ", purchaseDate='" + purchaseDate + '\'' +
                ", transferFrom='" + transferFrom + '\'' +
                ", transferTo='" + transferTo + '\'' +
                ", transferDate='" + transferDate + '\'' +
                ", effectiveFromDate='" + effectiveFromDate + '\'' +
                ", effectiveToDate='" + effectiveToDate + '\'' +
                ", isExpired='" + isExpired + '\'' +
                ", packageBalanceArrayList=" + packageBalanceArrayList +
                ", packageTransactions=" + packageTransactions +
                '}';
    }
}
