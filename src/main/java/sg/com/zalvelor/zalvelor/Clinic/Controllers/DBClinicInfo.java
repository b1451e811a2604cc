package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;

/**
 * The clinics kept on the device (table ClinicInfo), as the clinic service last gave them.
 */
public class DBClinicInfo {
    private DatabaseHandler mDbHelper;

    public DBClinicInfo(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    /** Adds the clinic, or updates the one with its id; a stored bookmark stays. */
    public void addClinicInfo(ClinicInfo clinic) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = setClinicValues(clinic);
        if (db.update("ClinicInfo", values, "clinic_id=?", new String[]{String.valueOf(clinic.get_id())}) == 0) {
            db.insert("ClinicInfo", null, values);
        }
        db.close();
    }

    /** Makes the clinic one of the member's favourites, or no longer one. */
    public void updateBookmark(int id, boolean isBookmarked) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isBookmarked", isBookmarked ? 1 : 0);
        db.update("ClinicInfo", values, "clinic_id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteclinicbyId(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("ClinicInfo", "clinic_id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /** The clinic with this id; one with an empty name when there is none. */
    public ClinicInfo getClinicInfo(int id) {
        List<ClinicInfo> clinics = select("clinic_id=?", new String[]{String.valueOf(id)});
        return clinics.isEmpty() ? new ClinicInfo() : clinics.get(0);
    }

    /** The clinic a QR code names by its HE code; null when there is none. */
    public ClinicInfo getClinicInfobyHECODE(String hecode) {
        List<ClinicInfo> clinics = select("hecode=?", new String[]{hecode});
        return clinics.isEmpty() ? null : clinics.get(0);
    }

    /** The clinics that have an HE code, by name. */
    public List<ClinicInfo> getClinicWithHECode() {
        return select("hecode IS NOT NULL AND hecode<>''", null);
    }

    /** The member's favourite clinics, by name. */
    public List<ClinicInfo> getFavoriteClinicInfos() {
        return select("isBookmarked=1", null);
    }

    /**
     * The clinics, by name, whose name or address (block, unit, street, building, postal code)
     * contains the keyword; an empty keyword gives them all. Each flag that is true keeps only the
     * favourites, the clinics that take queue numbers, or the teleconsult clinics.
     */
    public List<ClinicInfo> getClinicInfos2(boolean bookmarkedOnly, boolean queueEnabledOnly, boolean telemedOnly, String keyword) {
        String[] args = new String[6];
        Arrays.fill(args, keyword);
        return select(flags(bookmarkedOnly, queueEnabledOnly, telemedOnly) + "(name LIKE '%'||?||'%'"
                + " OR blockno LIKE '%'||?||'%' OR unitno LIKE '%'||?||'%' OR street LIKE '%'||?||'%'"
                + " OR building LIKE '%'||?||'%' OR postal LIKE '%'||?||'%')", args);
    }

    /**
     * The clinics with this postal code, the flags as above. Postal codes compare as numbers, as
     * the caller parses the code: 18956 finds postal code 018956.
     */
    public List<ClinicInfo> getClinicInfos2(boolean bookmarkedOnly, boolean queueEnabledOnly, boolean telemedOnly, int postalCode) {
        return select(flags(bookmarkedOnly, queueEnabledOnly, telemedOnly) + "postal<>'' AND CAST(postal AS INTEGER)=?",
                new String[]{String.valueOf(postalCode)});
    }

    private static String flags(boolean bookmarkedOnly, boolean queueEnabledOnly, boolean telemedOnly) {
        return (bookmarkedOnly ? "isBookmarked=1 AND " : "") + (queueEnabledOnly ? "isQueueEnabled=1 AND " : "")
                + (telemedOnly ? "UPPER(isTelemed)='Y' AND " : "");
    }

    private ArrayList<ClinicInfo> select(String where, String[] args) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("ClinicInfo", null, where, args, null, null, "name asc");
        ArrayList<ClinicInfo> clinics = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                clinics.add(cursorgetObject(cursor));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return clinics;
    }

    /** Reads by position, in the order of the table's columns. */
    private ClinicInfo cursorgetObject(Cursor cursor) {
        ClinicInfo clinic = new ClinicInfo();
        clinic.set_id(cursor.getInt(0));
        clinic.set_name(cursor.getString(1));
        clinic.setHecode(cursor.getString(2));
        clinic.setClinic_address(new ClinicInfo.Address(cursor.getString(3), cursor.getString(4),
                cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        clinic.setClinic_location(new ClinicInfo.Location(cursor.getDouble(8), cursor.getDouble(9)));
        clinic.set_isQueueEnabled(cursor.getInt(10) == 1);
        clinic.setIsTelemed(cursor.getString(11));
        clinic.set_isBookmarked(cursor.getInt(12) == 1);
        return clinic;
    }

    private ContentValues setClinicValues(ClinicInfo clinic) {
        ContentValues values = new ContentValues();
        values.put("clinic_id", clinic.get_id());
        values.put("name", clinic.get_name());
        values.put("hecode", clinic.getHecode());
        values.put("blockno", clinic.getClinic_address().getBlockno());
        values.put("unitno", clinic.getClinic_address().getUnitno());
        values.put("street", clinic.getClinic_address().getStreet());
        values.put("building", clinic.getClinic_address().getBuilding());
        values.put("postal", clinic.getClinic_address().getPostal());
        values.put("lat", clinic.getClinic_location().get_lat());
        values.put("lng", clinic.getClinic_location().get_lng());
        values.put("isQueueEnabled", clinic.is_isQueueEnabled() ? 1 : 0);
        values.put("isTelemed", clinic.getIsTelemed());
        return values;
    }
}
