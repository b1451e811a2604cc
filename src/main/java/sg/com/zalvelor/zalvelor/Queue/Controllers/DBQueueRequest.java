/*
 * Keeps a local log of queue request ids and when each was made. addRequestLog inserts a row,
 * deleteQueuebyRequestId drops one, and deleteQueuebyCurrentDate prunes the rows made at or before
 * a given time. Each method opens the database through DatabaseHandler and closes it before it
 * returns.
 */
package sg.com.zalvelor.zalvelor.Queue.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.Queue.Entities.RequestQueueLog;

/**
 * The queue requests the member made, kept on the device (table QueueRequest) with the time they
 * were made, as dd-MMM-yyyy hh:mm a.
 */
public class DBQueueRequest {
    /**
     * Writers of request_datetime and the pruning parse must share this pattern and the English
     * locale; a stored time in any other form fails to parse and is deleted at the next prune.
     */
    public static final String DATE_FORMAT = "dd-MMM-yyyy hh:mm a";
    private DatabaseHandler mDbHelper;

    public DBQueueRequest(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    public void addRequestLog(RequestQueueLog log) {
        ContentValues values = new ContentValues();
        values.put("request_id", log.getRequest_id());
        // The time is stored as the text it was given, with no check that it matches DATE_FORMAT.
        values.put("request_datetime", log.getRequest_datetime());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert("QueueRequest", null, values);
        db.close();
    }

    public void deleteQueuebyRequestId(String requestId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("QueueRequest", "request_id=?", new String[]{requestId});
        db.close();
    }

    /** Deletes the requests made up to the given time (dd-MMM-yyyy hh:mm a). */
    public void deleteQueuebyCurrentDate(String currentDate) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        Date now;
        try {
            // A cut-off that does not match the pattern throws here, before the database is
            // opened, so nothing is deleted.
            now = format.parse(currentDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date of " + DATE_FORMAT + ": " + currentDate, e);
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.query("QueueRequest", new String[]{"request_id", "request_datetime"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // This ParsePosition form returns null instead of throwing, so one bad stored
                // value does not stop the scan.
                Date made = format.parse(cursor.getString(1), new ParsePosition(0));
                // Rows whose time is not after the cut-off are removed. With a cut-off of 10:00
                // AM, a row made at 09:30 AM the same day is deleted, one made at exactly 10:00 AM
                // is also deleted, and one made at 10:01 AM stays.
                if (made == null || !made.after(now)) {
                    db.delete("QueueRequest", "request_id=?", new String[]{cursor.getString(0)});
                }
            }
        } finally {
            cursor.close();
            db.close();
        }
    }
}
