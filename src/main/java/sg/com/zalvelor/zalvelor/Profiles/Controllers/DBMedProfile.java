/*
 * Reads and writes the MedProfile table through a DatabaseHandler, opening a database for each
 * call and closing it before returning. Writes upsert by NRIC and member id, or change or clear
 * rows. Reads share one query helper that returns rows in rowid order, and the single-row lookups
 * take the earliest match. Rows are mapped to MedicalProfile by column position on the way out and
 * by column name on the way in, so the two mappings and the table's column order must stay in
 * step.
 */
package sg.com.zalvelor.zalvelor.Profiles.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;

/**
 * The medical profiles of the logged-in member kept on the device (table MedProfile). A profile
 * is one NRIC under one member id. Lookups that find nothing give an empty profile, whose name
 * is "".
 */
public class DBMedProfile {
    private DatabaseHandler mDbHelper;

    public DBMedProfile(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    /** Adds the profile, or replaces the one with its NRIC and member id. */
    public void updateMedicalProfile(MedicalProfile profile) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String[] key = new String[]{profile.getNric(), profile.getMemberid()};
        // Updates first and inserts only when no row matched: a new NRIC under the member adds a
        // row, while an existing one has every column overwritten, id included.
        if (db.update("MedProfile", setMedProfileValues(profile), "nric=? AND memberid=?", key) == 0) {
            db.insert("MedProfile", null, setMedProfileValues(profile));
        }
        db.close();
    }

    /** The member's profile of the old NRIC takes the new one. */
    public void updateNric(String memberId, String oldNric, String newNric) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nric", newNric);
        // When no row has the old NRIC under that member, nothing changes and no error is raised.
        db.update("MedProfile", values, "nric=? AND memberid=?", new String[]{oldNric, memberId});
        db.close();
    }

    public void deleteAllMedProfile() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Removes the rows of every member, not only the logged-in one.
        db.delete("MedProfile", null, null);
        db.close();
    }

    public ArrayList<MedicalProfile> getMedProfilebyMemberid(String memberId) {
        return select("memberid=?", new String[]{memberId});
    }

    /** The member's own profile (member = 1), not a family member's. */
    public MedicalProfile getOwnMedProfile(String memberId) {
        // member is stored as 1 for the Relationship "0" profile when the account is fetched; if
        // several such rows exist, the earliest wins.
        return first(select("memberid=? AND member=?", new String[]{memberId, "1"}));
    }

    public MedicalProfile getMedProfilebyNRIC(String nric) {
        // Matches the NRIC under any member id; if several members hold it, the earliest row is
        // returned.
        return first(select("nric=?", new String[]{nric}));
    }

    public MedicalProfile getMedProfilebyNRIC_memberid(String nric, String memberId) {
        return first(select("nric=? AND memberid=?", new String[]{nric, memberId}));
    }

    private static MedicalProfile first(ArrayList<MedicalProfile> profiles) {
        return profiles.isEmpty() ? new MedicalProfile() : profiles.get(0);
    }

    private ArrayList<MedicalProfile> select(String where, String[] args) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The null projection fetches all columns in table order, which cursorgetObject reads by
        // index, and rowid asc puts the earliest inserted row first.
        Cursor cursor = db.query("MedProfile", null, where, args, null, null, "rowid asc");
        ArrayList<MedicalProfile> profiles = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                profiles.add(cursorgetObject(cursor));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return profiles;
    }

    /** Reads by position, in the order of the table's columns. */
    private MedicalProfile cursorgetObject(Cursor cursor) {
        MedicalProfile profile = new MedicalProfile();
        // Index 0 is id and index 28 is address4, 29 columns in all; a column added or moved in
        // the table shifts every later index.
        profile.setId(cursor.getInt(0));
        profile.setClinic_id(cursor.getInt(1));
        profile.setNric_type(cursor.getInt(2));
        profile.setNric(cursor.getString(3));
        profile.setNric_name(cursor.getString(4));
        profile.setGender(cursor.getInt(5));
        profile.setLanguage(cursor.getInt(6));
        profile.setNationality(cursor.getString(7));
        profile.setDob(cursor.getString(8));
        profile.setBlock_no(cursor.getString(9));
        profile.setStreet(cursor.getString(10));
        profile.setBuilding_name(cursor.getString(11));
        profile.setUnit_no(cursor.getString(12));
        profile.setPostal_code(cursor.getString(13));
        profile.setTel1(cursor.getString(14));
        profile.setTel2(cursor.getString(15));
        profile.setEmail(cursor.getString(16));
        profile.setAllergy(cursor.getString(17));
        profile.setMemberid(cursor.getString(18));
        profile.setRelation(cursor.getString(19));
        profile.setMarried_staus(cursor.getInt(20));
        profile.setMember(cursor.getInt(21));
        profile.setPatient_type(cursor.getInt(22));
        profile.setTel1_iso(cursor.getString(23));
        profile.setTel1_code(cursor.getInt(24));
        profile.setAddress1(cursor.getString(25));
        profile.setAddress2(cursor.getString(26));
        profile.setAddress3(cursor.getString(27));
        profile.setAddress4(cursor.getString(28));
        return profile;
    }

    private ContentValues setMedProfileValues(MedicalProfile profile) {
        ContentValues values = new ContentValues();
        // Keys are column names, so their order here does not matter, but each key must exist as a
        // column in the table.
        values.put("id", profile.getId());
        values.put("clinic_id", profile.getClinic_id());
        values.put("nric_type", profile.getNric_type());
        values.put("nric", profile.getNric());
        values.put("nric_name", profile.getNric_name());
        values.put("gender", profile.getGender());
        values.put("language", profile.getLanguage());
        values.put("nationality", profile.getNationality());
        values.put("dob", profile.getDob());
        values.put("block_no", profile.getBlock_no());
        values.put("street", profile.getStreet());
        values.put("building_name", profile.getBuilding_name());
        values.put("unit_no", profile.getUnit_no());
        values.put("postal_code", profile.getPostal_code());
        values.put("tel1", profile.getTel1());
        values.put("tel2", profile.getTel2());
        values.put("email", profile.getEmail());
        values.put("allergy", profile.getAllergy());
        values.put("memberid", profile.getMemberid());
        values.put("relation", profile.getRelation());
        values.put("married_staus", profile.getMarried_staus());
        values.put("member", profile.getMember());
        values.put("patient_type", profile.getPatient_type());
        values.put("tel1_iso", profile.getTel1_iso());
        values.put("tel1_code", profile.getTel1_code());
        values.put("address1", profile.getAddress1());
        values.put("address2", profile.getAddress2());
        values.put("address3", profile.getAddress3());
        values.put("address4", profile.getAddress4());
        return values;
    }
}
