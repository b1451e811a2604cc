package sg.com.zalvelor.zalvelor.Appointments.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.Appointments.Entities.BookInfo;
import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.Utils.Util;

/**
 * The member's appointments kept on the device (table BookInfo), newest first; one booked for a
 * time gets a reminder alarm an hour before it, under the row's id.
 */
public class DBBookInfo {
    private static final long REMIND_BEFORE = 60 * 60 * 1000L;
    private final Context context;
    private DatabaseHandler mDbHelper;

    public DBBookInfo(Context context) {
        this.context = context;
        mDbHelper = new DatabaseHandler(context);
    }

    /**
     * Keeps an appointment at a clinic (its plain id) on the day of selectedDate
     * ("yyyy-MM-dd'T'…"), at a time ("HH:mm", empty for a requested session) with its doctor or
     * session.
     */
    public void addBook(int clinicId, String selectedDate, String time, String detail) {
        String date = selectedDate.substring(0, 10);
        ContentValues values = new ContentValues();
        values.put("clinic", new DBClinicInfo(context).getClinicInfo(clinicId).get_name());
        values.put("appt_date", (date + " " + time).trim());
        values.put("appt_detail", detail);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int id = (int) db.insert("BookInfo", null, values);
        db.close();
        if (!time.isEmpty()) {
            try {
                Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(date + " " + time);
                Util.SetAlarm(context, id, start.getTime() - REMIND_BEFORE, values.getAsString("clinic") + " " + values.getAsString("appt_date"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<BookInfo> getRequestLog() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query("BookInfo", null, null, null, null, null, "id DESC");
        ArrayList<BookInfo> books = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                BookInfo book = new BookInfo();
                book.setId(cursor.getInt(0));
                book.setClinic(cursor.getString(1));
                book.setApptDate(cursor.getString(2));
                book.setDetail(cursor.getString(3));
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
