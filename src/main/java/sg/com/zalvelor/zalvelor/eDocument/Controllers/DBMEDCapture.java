/*
 * Saves, lists and deletes LRCCapture records in the Med_Capture SQLite table through
 * DatabaseHandler. Each public method opens the database, runs one insert, query or delete, and
 * closes it, so no connection is kept between calls. Records belong to a memberId. Listing returns
 * them with the highest Med_ID first, and deletion needs both CreateDate and memberId to match.
 */
package sg.com.zalvelor.zalvelor.eDocument.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.eDocument.Entities.LRCCapture;

public class DBMEDCapture {
    private DatabaseHandler mDbHelper;
    private Context mContext;
    public static final String TAG = "MEDcapture";

    public DBMEDCapture(Context context) {
        mDbHelper = new DatabaseHandler(context);
        mContext = context;
    }

    /**
     * Med_ID is not among the inserted values, and the row id that insert returns is not used.
     */
    public void addMedsLog(LRCCapture med_list) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert("Med_Capture", null, setRADValues(med_list));
        db.close();
    }

    private ContentValues setRADValues(LRCCapture queueLog) {
        ContentValues values = new ContentValues();
        values.put("memberId", queueLog.getMemberid());
        values.put("Title", queueLog.getTitle());
        values.put("CreateDate", queueLog.getCreatedate());
        values.put("Desc", queueLog.getDesc());
        // The boolean is stored by SQLite as integer 1 or 0, and cursorgetObject turns it back
        // with a greater-than-zero test.
        values.put("isReview", queueLog.isIsreview());
        return values;
    }

    public ArrayList<LRCCapture> getMedCaptureList(String memberId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // A null column list returns every column in table order, which cursorgetObject relies on.
        Cursor cursor = db.query("Med_Capture", null, "memberId =?", new String[]{memberId}, null, null, "Med_ID desc");
        ArrayList<LRCCapture> lstNotnes1 = new ArrayList<LRCCapture>();
        if (!cursor.equals(null)) {
            // When nothing matches, moveToFirst returns false and the caller gets an empty list,
            // not null.
            if (cursor.moveToFirst()) {
                do {
                    LRCCapture listnotes = cursorgetObject(cursor);
                    lstNotnes1.add(listnotes);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return lstNotnes1;

    }

    public void deleteRatebycreatedate(String createDate, String MemberId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Every row with this CreateDate for the member is removed, so duplicate dates all go
        // together.
        db.delete("Med_Capture", "CreateDate=? and memberId=?", new String[]{createDate, MemberId});
        db.close();
    }

    /**
     * Reads by column position 0 to 5: Med_ID, memberId, Title, CreateDate, Desc and isReview. If
     * the table's column order changes, these fields get the wrong values.
     */
    private LRCCapture cursorgetObject(Cursor cursor1) {
        LRCCapture listnote = new LRCCapture();
        listnote.setId(cursor1.getInt(0));
        listnote.setMemberid(cursor1.getString(1));
        listnote.setTitle(cursor1.getString(2));
        listnote.setCreatedate(cursor1.getString(3));
        listnote.setDesc(cursor1.getString(4));
        listnote.setIsreview(cursor1.getInt(5) > 0);

        return listnote;
    }

}
