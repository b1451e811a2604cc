package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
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

    /** Adds the clinic, or replaces the one with its id. */
    public void addClinicInfo(ClinicInfo clinic) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("ClinicInfo", "clinic_id=?", new String[]{String.valueOf(clinic.get_id())});
        db.insert("ClinicInfo", null, setClinicValues(clinic));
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
