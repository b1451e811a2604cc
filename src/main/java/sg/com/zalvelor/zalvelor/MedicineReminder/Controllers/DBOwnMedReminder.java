/*
 * Persists self-entered medicine reminders as SelfReminderTime rows in the table
 * self_medical_remider: it inserts from an object, reads all rows back and deletes by id.
 * setmedremindercontentvalues writes by column name, while getSelfReminderTime reads by position 0
 * to 8, so both depend on the table's column order. Each method opens and closes its own database
 * handle.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.SelfReminderTime;

public class DBOwnMedReminder {
	
	
	private DatabaseHandler mDbHelper;
	private Context mContext;

	public DBOwnMedReminder(Context context) {
		mDbHelper = new DatabaseHandler(context);
		this.mContext = context;
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; existing rows with the same id are not
	 * looked up first.
	 */
	public long insertOwnMedicalReminder(SelfReminderTime med_reminder){
		
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
        ContentValues values = setmedremindercontentvalues(med_reminder); 
        
        long id_medreminder = db.insert("self_medical_remider", null , values);
        
         db.close();
         return id_medreminder;

	}
	
	
	public ContentValues setmedremindercontentvalues(SelfReminderTime reminder){
		
		ContentValues values = new ContentValues();
		values.put("id", reminder.getId());
        values.put("medicine_desp", reminder.getMedicineDesp());
        values.put("instruction", reminder.getInstruction());
        values.put("frequency", reminder.getFrequency());
        values.put("SlotInterval", reminder.getSlotIntervel());
        values.put("startDate", reminder.getStartDate());
        values.put("endDate",reminder.getEndDate());
        values.put("isReminder", reminder.getIsRemainder());
        values.put("nextDate", reminder.getDateNextTime());
		
		return values;
		
	}
	

	
	/**
	 * Loads every reminder with no filter or ordering, returning an empty list when the table has
	 * no rows.
	 */
	public ArrayList<SelfReminderTime> selectALL(){

		ArrayList<SelfReminderTime> lsitemreminder = new ArrayList<SelfReminderTime>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"self_medical_remider", null , null, null, null, null, null);

		if (!cursor.equals(null)) {

			if (cursor.moveToFirst()) {
				do {

					SelfReminderTime reminder = getSelfReminderTime(cursor);
					lsitemreminder.add(reminder);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();

		return lsitemreminder;

	}
	
	/**
	 * Expects a cursor over all columns in table order, as selectALL produces; index 8 is read as
	 * a long for setDateNextTime.
	 */
	public SelfReminderTime getSelfReminderTime(Cursor cursor){
		SelfReminderTime medReminder = new SelfReminderTime();
		
		medReminder.setId(cursor.getString(0));
		medReminder.setMedicineDesp(cursor.getString(1));
		medReminder.setInstruction(cursor.getString(2));
		medReminder.setFrequency(cursor.getString(3));
		medReminder.setSlotIntervel(cursor.getString(4));
		medReminder.setStartDate(cursor.getInt(5));
		medReminder.setEndDate(cursor.getInt(6));
		medReminder.setIsRemainder(cursor.getInt(7));
		medReminder.setDateNextTime(cursor.getLong(8));
		
		return medReminder;
		
		
		
	}
	
	
	/**
	 * The argument is matched against the id column, so this removes only the reminder with that
	 * id.
	 */
	public void deletOwnMedicalReminder(String visitno) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete("self_medical_remider", 
				"id" + "=?",
				new String[] {visitno });
		db.close();
	}



}
