/*
 * Describes one clinic as a Parcelable: id, name, HE code, a nested Address and Location, queue,
 * teleconsult and bookmark flags, and a check flag. Strings start empty and the nested objects as
 * empty instances, so a fresh ClinicInfo gives blank text and zero coordinates rather than null.
 * writeToParcel and the Parcel constructor must keep the same field order, which CREATOR relies on
 * to rebuild the object.
 */
package sg.com.zalvelor.zalvelor.Clinic.Entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A clinic of the group, as kept on the device.
 */
public class ClinicInfo implements Parcelable {
    /**
     * 0 in a new instance; DBClinicInfo.getClinicInfo returns such an instance when no row
     * matches.
     */
    private int _id;
    private String _name = "";
    private String hecode = "";
    private Address clinic_address = new Address();
    private Location clinic_location = new Location();
    private boolean _isQueueEnabled;
    /**
     * Text rather than a boolean; the clinic search counts "Y" in either case as a teleconsult
     * clinic.
     */
    private String isTelemed = "";
    /**
     * Stored and parcelled but not written to the clinic table.
     */
    private boolean _ischeck;
    private boolean _isBookmarked;

    /** Where the clinic is: block, unit, street, building and postal code. */
    public static class Address {
        private String blockno = "";
        private String unitno = "";
        private String street = "";
        private String building = "";
        private String postal = "";

        public Address() {
        }

        public Address(String blockno, String unitno, String street, String building, String postal) {
            this.blockno = blockno;
            this.unitno = unitno;
            this.street = street;
            this.building = building;
            this.postal = postal;
        }

        public String getBlockno() {
            return blockno;
        }

        public String getUnitno() {
            return unitno;
        }

        public String getStreet() {
            return street;
        }

        public String getBuilding() {
            return building;
        }

        public String getPostal() {
            return postal;
        }

        /** "block street, #unit building, Singapore postal", leaving out the parts it lacks. */
        public String getFullAddress() {
            StringBuilder address = new StringBuilder();
            // Each pair is trimmed so a missing half leaves no stray space. For example, block
            // "12", empty street and unit, building "Tower" and empty postal give "12, Tower".
            for (String part : new String[]{(blockno + " " + street).trim(), (unitno + " " + building).trim(),
                    postal.isEmpty() ? "" : "Singapore " + postal}) {
                if (!part.isEmpty()) {
                    // The separator goes in only once something is already written, so empty parts
                    // never leave a leading or doubled comma.
                    address.append(address.length() == 0 ? "" : ", ").append(part);
                }
            }
            return address.toString();
        }
    }

    /** The clinic's place on the map. */
    public static class Location {
        private double _lat;
        private double _lng;

        public Location() {
        }

        public Location(double lat, double lng) {
            _lat = lat;
            _lng = lng;
        }

        public double get_lat() {
            return _lat;
        }

        public double get_lng() {
            return _lng;
        }
    }

    public ClinicInfo() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String getHecode() {
        return hecode;
    }

    public void setHecode(String hecode) {
        this.hecode = hecode;
    }

    public Address getClinic_address() {
        return clinic_address;
    }

    public void setClinic_address(Address clinic_address) {
        // Stored by reference; getClinic_addressAsString and writeToParcel read it directly, so it
        // must not be null.
        this.clinic_address = clinic_address;
    }

    public Location getClinic_location() {
        return clinic_location;
    }

    public void setClinic_location(Location clinic_location) {
        this.clinic_location = clinic_location;
    }

    public boolean is_isQueueEnabled() {
        return _isQueueEnabled;
    }

    public void set_isQueueEnabled(boolean _isQueueEnabled) {
        this._isQueueEnabled = _isQueueEnabled;
    }

    public String getIsTelemed() {
        return isTelemed;
    }

    public void setIsTelemed(String isTelemed) {
        this.isTelemed = isTelemed;
    }

    public boolean get_ischeck() {
        return _ischeck;
    }

    public void set_ischeck(boolean _ischeck) {
        this._ischeck = _ischeck;
    }

    /** A favourite of the member's (column isBookmarked). */
    public boolean get_isBookmarked() {
        return _isBookmarked;
    }

    public void set_isBookmarked(boolean _isBookmarked) {
        this._isBookmarked = _isBookmarked;
    }

    /** The address as one line (Address.getFullAddress). */
    public String getClinic_addressAsString() {
        return clinic_address.getFullAddress();
    }

    /**
     * Reads in writeToParcel's order: an int, two strings, five address strings, two doubles, a
     * byte, a string and two bytes. Java evaluates constructor arguments left to right, so they
     * land in blockno to postal and in lat, lng.
     */
    protected ClinicInfo(Parcel in) {
        _id = in.readInt();
        _name = in.readString();
        hecode = in.readString();
        clinic_address = new Address(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        clinic_location = new Location(in.readDouble(), in.readDouble());
        // Booleans travel as one byte each, written as 1 for true; any non-zero byte reads back as
        // true.
        _isQueueEnabled = in.readByte() != 0;
        isTelemed = in.readString();
        _ischeck = in.readByte() != 0;
        _isBookmarked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(_name);
        dest.writeString(hecode);
        // The nested classes' private fields are read directly, which Java allows from the
        // enclosing class.
        dest.writeString(clinic_address.blockno);
        dest.writeString(clinic_address.unitno);
        dest.writeString(clinic_address.street);
        dest.writeString(clinic_address.building);
        dest.writeString(clinic_address.postal);
        dest.writeDouble(clinic_location._lat);
        dest.writeDouble(clinic_location._lng);
        dest.writeByte((byte) (_isQueueEnabled ? 1 : 0));
        dest.writeString(isTelemed);
        dest.writeByte((byte) (_ischeck ? 1 : 0));
        dest.writeByte((byte) (_isBookmarked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public static final Creator<ClinicInfo> CREATOR = new Creator<ClinicInfo>() {
        @Override
        public ClinicInfo createFromParcel(Parcel in) {
            return new ClinicInfo(in);
        }

        @Override
        public ClinicInfo[] newArray(int size) {
            // Used by Parcel for typed arrays; returns an array of nulls for the caller to fill.
            return new ClinicInfo[size];
        }
    };
}
