/*
 * Reads, adds and clears the rows of the MedReminder table through the database helper, opening
 * and closing a database on every call.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalReminder;

/**
 * The medicine reminders set on the device (table MedReminder).
 */
public class DBMedReminder {
    private DatabaseHandler mDbHelper;

    public DBMedReminder(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    /**
     * Reads every row and takes column 0 as the uuid; because all columns are queried, that is the
     * table's first column. An empty table gives an empty list.
     */
    public ArrayList<MedicalReminder> selectALL() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("MedReminder", null, null, null, null, null, null);
        ArrayList<MedicalReminder> reminders = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                MedicalReminder reminder = new MedicalReminder();
                reminder.setUuid(cursor.getString(0));
                reminders.add(reminder);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return reminders;
    }

    /** Keeps the uuid (a number) of a reminder alarm just armed. */
    public void insert(String uuid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        db.insert("MedReminder", null, values);
        db.close();
    }

    /**
     * Removes every row, with no filter.
     */
    public void deleteALL() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("MedReminder", null, null);
        db.close();
    }
}
