package sg.com.zalvelor.zalvelor.Appointments.Controllers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;

/**
 * The member's booked appointments kept on the device (table BookInfo).
 */
public class DBBookInfo {
    private DatabaseHandler mDbHelper;

    public DBBookInfo(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    public ArrayList<BookInfo> getRequestLog() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("BookInfo", null, null, null, null, null, null);
        ArrayList<BookInfo> books = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                BookInfo book = new BookInfo();
                book.setId(cursor.getInt(0));
                books.add(book);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return books;
    }

    public void deleteAllBooks() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("BookInfo", null, null);
        db.close();
    }
}
