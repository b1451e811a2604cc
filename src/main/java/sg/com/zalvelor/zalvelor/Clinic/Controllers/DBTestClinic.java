/*
 * Lists the test clinics in table TestClinic. It reads only the id from each row's first column
 * into an otherwise default ClinicInfo, so name and address stay empty.
 */
package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;

/**
 * The test clinics (table TestClinic), which an admin sees besides the real ones; logout takes
 * them out of the clinic list again.
 */
public class DBTestClinic {
    private DatabaseHandler mDbHelper;

    public DBTestClinic(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    public List<ClinicInfo> getallclinicinfo() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // No order is given, so the rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query("TestClinic", null, null, null, null, null, null);
        List<ClinicInfo> clinics = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ClinicInfo clinic = new ClinicInfo();
                clinic.set_id(cursor.getInt(0));
                clinics.add(clinic);
            }
        } finally {
            // In finally, so the cursor and database are closed even if a read throws.
            cursor.close();
            db.close();
        }
        return clinics;
    }
}
