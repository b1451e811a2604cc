/*
 * Stores and queries rows of the PastClinic SQLite table, each pairing a clinic id with a type
 * string. Every method opens its own database handle from the shared DatabaseHandler and closes it
 * before returning, so the methods can be called in any order. Rows are written from a PastClinic
 * through setpastclinicValues and read back into one through serializePastClinic.
 */
package sg.com.zalvelor.zalvelor.Queue.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.Queue.Entities.PastClinic;

public class DBPastClinic {
    private Context mContext;
    private DatabaseHandler mDbHelper;
    public DBPastClinic(Context context) {
        mDbHelper = new DatabaseHandler(context);
        mContext = context;
    }
    public void addPastClinic(PastClinic serviceobj)
    {
        SQLiteDatabase youdb = mDbHelper.getWritableDatabase();
        // Only clinic id and type are put into the row, so past_id is not set here and its value
        // comes from the table.
        youdb.insert("PastClinic", null, setpastclinicValues(serviceobj));
        youdb.close();

    }
    public void deletepastclinicbyid(int id,String pastclinictype)
    {
        SQLiteDatabase youdb = mDbHelper.getWritableDatabase();
        // Removes every row that matches both the clinic id and the type, not just the first one;
        // when nothing matches, nothing is deleted.
        youdb.delete("PastClinic", "past_clinicid =? AND past_type=?",
                new String[] { String.valueOf(id), pastclinictype });
        youdb.close();
    }

    public boolean findpastclinic(int clinicid,String pastclinictype) {
        SQLiteDatabase youdb = mDbHelper.getReadableDatabase();
        Cursor cursor = youdb.query("PastClinic", null, "past_clinicid =? AND past_type=?",
                new String[] { String.valueOf(clinicid) , pastclinictype}, null, null, null);
        boolean res = false;
        try {
            // moveToFirst returns true only when at least one row matched, so the result is a
            // plain existence check on the id and type pair.
            res =  cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cursor.close();
            youdb.close();
        }
        return res;
    }
    public ArrayList<PastClinic> getpastclinicbytype(String pastclinictype)
    {
        String orderby = "past_id asc";
        SQLiteDatabase youdb = mDbHelper.getReadableDatabase();
        Cursor cursor = youdb.query("PastClinic", null,
                "past_type =?", new String[] { pastclinictype }, null, null, orderby);
        ArrayList<PastClinic> serviceobjs = new ArrayList<PastClinic>();
        try {
            // When no row has the type, the list comes back empty. If reading throws, the stack
            // trace is printed and the rows read before the failure are returned.
            if(cursor.moveToFirst())
            {
                do{

                    PastClinic serviceobj = serializePastClinic(cursor);
                    serviceobjs.add(serviceobj);

                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cursor.close();
            youdb.close();
        }
        return serviceobjs;
    }
    public PastClinic serializePastClinic(Cursor cursor)
    {
        // Columns are read by position, so this needs the cursor's first three columns to be id,
        // clinic id and type, in that order. The query in getpastclinicbytype passes a null
        // projection, so it returns the table's columns in their declared order.
        PastClinic serviceobj = new PastClinic();
        serviceobj.setId(cursor.getInt(0));
        serviceobj.setClinicid(cursor.getInt(1));
        serviceobj.setType(cursor.getString(2));
        return serviceobj;
    }

    private ContentValues setpastclinicValues(PastClinic serviceobj) {
        ContentValues values = new ContentValues();
        values.put("past_clinicid", serviceobj.getClinicid());
        values.put("past_type", serviceobj.getType());
        return values;
    }
}
