/*
 * Stores and reads medication entries in the SQLite table medical_item through a DatabaseHandler,
 * converting between MedicalItem objects and rows. Writes go through setMedicalItemContentValues,
 * which maps each field to a named column. Reads go through getMedicalItem, which reads columns by
 * position, so both must agree with the table's column order. Each public method opens its own
 * database handle and closes it before returning, so no connection is held between calls. The
 * reminder queries pick rows whose isReminder is 1 and use nextDate to find the earliest pending
 * reminder and every item due at that same time.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;

public class DBMedicalItem {

	/**
	 * Source of readable and writable database handles; each method asks it for a fresh one and
	 * closes that handle itself.
	 */
	private DatabaseHandler mDbHelper;
	private Context mContext;

	public DBMedicalItem(Context context) {
		mDbHelper = new DatabaseHandler(context);
		this.mContext = context;
	}

	/**
	 * Inserts or updates by id, using a probe query to choose the branch. The return value differs
	 * by branch: for an existing id it is the number of rows updated (for example 1), and for a
	 * new id it is the inserted row id, or -1 if the insert fails.
	 */
	public long updatemedicalItem(MedicalItem meditemobj) {

		// store data in db
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		Log.e("save medical item",
				meditemobj.getMedicalFreq() + " ,"
						+ meditemobj.getMedicalFreqCode());

		// check id
		Cursor dataCursor = db.query("medical_item",
				new String[] { "id" },
				"id" + "=? ",
				new String[] { String.valueOf(meditemobj.getId()) }, null,
				null, null, null);

		ContentValues values = setMedicalItemContentValues(meditemobj);

		long id;
		// moveToFirst is true only when at least one row already carries this id.
		if (dataCursor.moveToFirst())
			// if yes, update
			id = db.update("medical_item", values,
					"id" + "=?",
					new String[] { String.valueOf(meditemobj.getId()) });
		else
			id = db.insert("medical_item", null, values);

		dataCursor.close();
		db.close();
		return id;
	}

	/**
	 * Always inserts a new row, even when rows with the same VisitNo exist, and returns the new
	 * row id or -1 on failure.
	 */
	public long insetrMedicalItemByVistiNo(MedicalItem meditemobj) {

		// store data in db
		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		Log.e("save medical item",
				meditemobj.getMedicalFreq() + " ,"
						+ meditemobj.getMedicalFreqCode());

		// look up visit no (result is not used, the item is always inserted)
		Cursor dataCursor = db.query("medical_item",
				new String[] { "VisitNo" },
				"VisitNo" + "=? ",
				new String[] { String.valueOf(meditemobj.getVisitno()) }, null,
				null, null, null);

		ContentValues values = setMedicalItemContentValues(meditemobj);

		long id = db.insert("medical_item", null,
				values);

		dataCursor.close();
		db.close();
		return id;
	}

	/**
	 * Returns every item with the given VisitNo in the order SQLite yields them, or an empty list
	 * when none match.
	 */
	public ArrayList<MedicalItem> getmedicalItems(String visitno) {

		ArrayList<MedicalItem> lsmedicalItem = new ArrayList<MedicalItem>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = mDbHelper.getReadableDatabase().query(
				"medical_item", null,
				"VisitNo" + " =?",
				new String[] { visitno }, null, null, null);

		if (!cursor.equals(null)) {

			// moveToFirst is false on an empty result, so the do-while runs only when there is at
			// least one row and reads each row exactly once.
			if (cursor.moveToFirst()) {
				do {

					MedicalItem medItem = getMedicalItem(cursor);
					lsmedicalItem.add(medItem);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();
		return lsmedicalItem;
	}

	/**
	 * Returns all rows whose isReminder is 1, whatever their dates; the argument plays no part in
	 * the query.
	 */
	public ArrayList<MedicalItem> selectAllValidReminder(Integer startdate) {
		ArrayList<MedicalItem> lsmedicalItem = new ArrayList<MedicalItem>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = mDbHelper
				.getReadableDatabase()
				.query("medical_item",
						null,
						"isReminder" + " =?",
						new String[] { "1" }, null,
						null, null);

		if (!cursor.equals(null)) {

			if (cursor.moveToFirst()) {
				do {

					MedicalItem medItem = getMedicalItem(cursor);
					lsmedicalItem.add(medItem);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();
		return lsmedicalItem;

	}

	// select top 1 after sort he DATA
	public ArrayList<MedicalItem> selectSmallestValidReminder() {
		// Sorting by nextDate ascending with limit "1" yields at most one item: the active
		// reminder with the smallest nonzero nextDate. Rows with nextDate 0 are excluded, so an
		// unscheduled item is never picked. Callers get an empty list when no row qualifies.
		ArrayList<MedicalItem> lsmedicalItem = new ArrayList<MedicalItem>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = mDbHelper
				.getReadableDatabase()
				.query("medical_item",
						null,
						"isReminder"
								+ "=? AND " + "nextDate"
								+ "!=?",
						new String[] { "1", "0" }, null, null,
						"nextDate" + " asc", "1");

		if (!cursor.equals(null)) {

			if (cursor.moveToFirst()) {
				do {

					MedicalItem medItem = getMedicalItem(cursor);
					lsmedicalItem.add(medItem);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();
		return lsmedicalItem;

	}

	/**
	 * Returns every active reminder whose nextDate equals the given time, so items sharing the
	 * slot found by selectSmallestValidReminder come back together. Because nextDate must also
	 * differ from 0, passing 0 returns nothing.
	 */
	public ArrayList<MedicalItem> selectMoreSmallestValidReminder(
		Long nextDateTime) {
		ArrayList<MedicalItem> lsmedicalItem = new ArrayList<MedicalItem>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = mDbHelper
				.getReadableDatabase()
				.query("medical_item",
						null,
						"isReminder" + "=?"
								+ " AND " + "nextDate"
								+ "!=?" + " AND "
								+ "nextDate" + "=?",
						new String[] { "1", "0", String.valueOf(nextDateTime) },
						null,
						null, null);

		if (!cursor.equals(null)) {

			if (cursor.moveToFirst()) {
				do {

					MedicalItem medItem = getMedicalItem(cursor);
					lsmedicalItem.add(medItem);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();
		return lsmedicalItem;

	}

	/**
	 * Matches rows on both id and itemno, both passed as string selection arguments.
	 */
	public ArrayList<MedicalItem> select(String id, String itmeno) {

		ArrayList<MedicalItem> lsmedicalItem = new ArrayList<MedicalItem>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = mDbHelper.getReadableDatabase().query(
				"medical_item", null,
				"id" + "=? AND "
						+ "itemno" + "=?",
				new String[] { id, itmeno }, null, null, null);

		if (!cursor.equals(null)) {

			if (cursor.moveToFirst()) {
				do {

					MedicalItem medItem = getMedicalItem(cursor);
					lsmedicalItem.add(medItem);
				} while (cursor.moveToNext());
			}
		}
		// close db and cursor
		cursor.close();
		db.close();

		return lsmedicalItem;

	}

	/**
	 * Sets nextDate to the same value on every row of medical_item, reminder or not, because the
	 * where clause is null.
	 */
	public void updateAllnextDateTime(Long nextDateTime) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("nextDate", nextDateTime);

		// updating
		db.update("medical_item", values, null, null);
		db.close();

	}

	/**
	 * Updates only: when no row has this id, nothing is inserted and the method returns 0;
	 * otherwise it returns the count of updated rows.
	 */
	public long updateMedicalItemReminder(MedicalItem medical) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();

		// check id
		Cursor dataCursor = db.query("medical_item",
				new String[] { "id" },
				"id" + "=? ",
				new String[] { String.valueOf(medical.getId()) }, null,
				null, null, null);

		ContentValues values = setMedicalItemContentValues(medical);

		long id = 0;
		if (dataCursor.moveToFirst()) {
			// if yes, update
			id = db.update("medical_item", values,
					"id" + "=?",
					new String[] { String.valueOf(medical.getId()) });
		}

		dataCursor.close();
		db.close();
		return id;
	}

	/**
	 * Removes all items belonging to one visit.
	 */
	public void deletemedicalitem(String visitno) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete("medical_item",
				"VisitNo" + "=?",
				new String[] { visitno });
		db.close();
	}

	/**
	 * Removes only the row matching both VisitNo and id.
	 */
	public void deletemeditembyid(String id, String visitno) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete("medical_item",
				"VisitNo" + "=? and "
						+ "id" + "=?",
				new String[] { visitno, id });
		db.close();
	}

	// ///////////////////// private function /////////////////////////
	private MedicalItem getMedicalItem(Cursor cursor) {
		// Reads columns by index 0 to 23, which relies on the query using a null projection so the
		// cursor holds all medical_item columns in table order. A different projection or column
		// order would shift every field. Index 21 is read as a long to match setNextdate, while
		// the other dates are read as int.
		MedicalItem meditem = new MedicalItem();

		meditem.setVisitno(cursor.getString(0));
		meditem.setClinicid(cursor.getString(1));
		meditem.setId(cursor.getString(2));
		meditem.setItemno(cursor.getString(3));
		meditem.setMedicalType(cursor.getString(4));
		meditem.setMedicalCode(cursor.getString(5));
		meditem.setMedicalName(cursor.getString(6));
		meditem.setMedicalUsage(cursor.getString(7));
		meditem.setMedicalDosage(cursor.getString(8));
		meditem.setMedicalDosageUnit(cursor.getString(9));
		meditem.setMedicalFreq(cursor.getString(10));
		meditem.setMedicalFreqCode(cursor.getString(11));
		meditem.setMedicalTotalQty(cursor.getString(12));
		meditem.setMedicalTotalQtyUnit(cursor.getString(13));
		meditem.setPreCaution1(cursor.getString(14));
		meditem.setPreCaution2(cursor.getString(15));
		meditem.setPreCaution3(cursor.getString(16));
		meditem.setDownloaded(cursor.getString(17));
		meditem.setIs_reminder(cursor.getInt(18));
		meditem.setStartdate(cursor.getInt(19));
		meditem.setEnddate(cursor.getInt(20));
		meditem.setNextdate(cursor.getLong(21));
		meditem.setNumberofdays(cursor.getInt(22));
		meditem.setSlotinterval(cursor.getString(23));

		return meditem;

	}

	/**
	 * Builds the row for both insert and update, including id, so an update also rewrites the id
	 * column. Column names here must match those used in the selections, such as VisitNo,
	 * isReminder and nextDate.
	 */
	public ContentValues setMedicalItemContentValues(MedicalItem medItem) {
		ContentValues values = new ContentValues();
		values.put("VisitNo", medItem.getVisitno());
		values.put("clinic_id", medItem.getClinicid());
		values.put("id", medItem.getId());
		values.put("itemno", medItem.getItemno());
		values.put("medicalType", medItem.getMedicalType());
		values.put("medicalCode", medItem.getMedicalCode());
		values.put("medicalName", medItem.getMedicalName());
		values.put("medicalUsage", medItem.getMedicalUsage());
		values.put("medicalDosage", medItem.getMedicalDosage());
		values.put("medicalDosageUnit",
				medItem.getMedicalDosageUnit());
		values.put("medicalFreq",
				medItem.getMedicalFreq());
		values.put("medicalFreqCode",
				medItem.getMedicalFreqCode());
		values.put("medicalTotalQty",
				medItem.getMedicalTotalQty());
		values.put("medicalTotalQtyUnit",
				medItem.getMedicalTotalQtyUnit());
		values.put("PreCaution1",
				medItem.getPreCaution1());
		values.put("PreCaution2",
				medItem.getPreCaution2());
		values.put("PreCaution3",
				medItem.getPreCaution3());
		values.put("downloaded",
				medItem.getDownloaded());
		values.put("isReminder",
				medItem.getIs_reminder());
		values.put("startDate",
				medItem.getStartdate());
		values.put("endDate",
				medItem.getEnddate());
		values.put("nextDate",
				medItem.getNextdate());
		values.put("numberofDays",
				medItem.getNumberofdays());
		values.put("SlotInterval",
				medItem.getSlotinterval());
		return values;
	}

}
