package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;

/**
 * The clinics kept on the device (table ClinicInfo).
 */
public class DBClinicInfo {
    private DatabaseHandler mDbHelper;

    public DBClinicInfo(Context context) {
        mDbHelper = new DatabaseHandler(context);
    }

    public void deleteclinicbyId(int id) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("ClinicInfo", "clinic_id=?", new String[]{String.valueOf(id)});
        db.close();
    }
}
