/*
 * Stores and reads rows of the "Services" SQLite table through a DatabaseHandler and turns each
 * row into a Services object. addServices and deleteAllServices each open a writable database,
 * make one change and close it again. getspeciltybyclinictype runs one of two queries sorted by
 * specialty name and hands each cursor row to getSpecialty. When code is nonzero, getSpecialty
 * swaps the stored English specialty name for a string resource from the context kept since
 * construction. Reads use column positions 0, 1 and 2, and writes use the names ID, Clinic_Type
 * and Specialty_name, so both assume the table holds those columns in that order.
 */
package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.Services;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.R;

public class DBServices {

    private DatabaseHandler mDbHelper;
    /**
     * Used only by getSpecialty, for resource lookups, so the displayed labels follow the locale
     * of this context.
     */
    private Context mContext;


    /**
     * Each instance builds its own DatabaseHandler on the given context and keeps that same
     * context for resources.
     */
    public DBServices(Context mcontext) {
        mDbHelper = new DatabaseHandler(mcontext);
        mContext = mcontext;
    }

    /**
     * The row comes from setServicesValues, and the value that insert returns is not used.
     */
    public void addServices(Services serviceobj) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.insert("Services", null, setServicesValues(serviceobj));
        // Closing after each call means every call reopens the database through the helper.
        db.close();

    }

    /**
     * A null where clause removes every row in the table, whatever its clinic type.
     */
    public void deleteAllServices(){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete("Services",null,null);
        db.close();
    }

    /**
     * An empty type lists one row per distinct specialty across all clinic types. Any other type
     * returns only rows whose Clinic_Type equals it exactly. code is passed unchanged to
     * getSpecialty, where 0 keeps stored names.
     */
    public ArrayList<Services> getspeciltybyclinictype(String type,int code) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ArrayList<Services> listview = new ArrayList<>();
        Cursor cursor = null;
        // The distinct query groups by Specialty_name, so rows (1, A, Cardiology) and (2, B,
        // Cardiology) yield a single Cardiology entry. SQLite picks which row's ID and Clinic_Type
        // stand for that group. A null type throws here before any query runs.
        if (type.equals(""))
            cursor = db.query(true, "Services", null,
                    null, null, "Specialty_name", null, "Specialty_name", null);
        else
            cursor = db.query("Services", null,
                    "Clinic_Type=? ",
                    new String[]{type}, null, null, "Specialty_name");
        // moveToFirst is false on an empty result, so no query match gives an empty list rather
        // than null.
        if (!cursor.equals(null) && cursor.moveToFirst())
            do {
                listview.add(getSpecialty(cursor,code));
            }
            while (cursor.moveToNext());
        // Both the cursor and the database are closed before returning, so the caller gets only
        // the built list.
        cursor.close();
        db.close();
        return listview;
    }

    /**
     * Reads the row the cursor is on now and never moves it, so the caller must position it first.
     * Columns are read by position: 0 is the id, 1 the clinic type and 2 the specialty name.
     */
    public Services getSpecialty(Cursor cursor,int code){

        Services cli = new Services();

        cli.setId(cursor.getInt(0));
        cli.setClinic_type(cursor.getString(1));
        String type = cursor.getString(2);

        // Only 0 keeps the raw stored name. Any other value, negative ones included, goes through
        // the translation below.
        if(code == 0)
            cli.setSpeciality(cursor.getString(2));
        else{
            // Switching on a String throws NullPointerException if column 2 is null, but only on
            // this nonzero-code path.
            switch (type)
            {
                // Case labels match exactly and are case-sensitive, so "cardiology" falls to the
                // default and shows unchanged.
                case "Cardiology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Cardiology));
                    break;
                case "Gastroenterology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Gastroenterology));
                    break;
                case "Endocrinology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Endocrinology));
                    break;
                case "Infectious diseases":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Infectious));
                    break;
                case "Pneumology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Pneumology));
                    break;
                case "Nephrology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Nephrology));
                    break;
                case "Internal Medicine":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Internal));
                    break;
                case "Geriatrics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Geriatrics));
                    break;
                case "Cardiothoracic surgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Cardiothoracic));
                    break;
                case "Plastic, Reconstructive and Aesthetic Surgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Plastic));
                    break;
                case "Neurosurgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Neurosurgery));
                    break;
                case "Neurology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Neurology));
                    break;
                case "Ophthalmology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Ophthalmology));
                    break;
                case "Vascular surgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.vas_surgery));
                    break;
                case "Otorhinolaryngology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Otorhinolaryngology));
                    break;
                case "Orthopaedics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Orthopaedics));
                    break;
                case "Urology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Urology));
                    break;
                case "General surgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.surgery));
                    break;
                case "Interventional Radiology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Interventional));
                    break;
                case "Vascular medicine":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Vascular));
                    break;
                case "Psychiatry":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Psychiatry));
                    break;
                case "Child and adolescent psychiatry and psychotherapy":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Child));
                    break;
                case "Dentistry":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Dentistry));
                    break;
                case "Orthodontics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Orthodontics));
                    break;
                case "Prosthodontics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Prosthodontics));
                    break;
                case "Periodontics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Periodontics));
                    break;
                case "Endodontics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Endodontics));
                    break;
                case "Paediatric dentistry":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Paediatric));
                    break;
                case "Oro-Maxillo-Facial Surgery":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Maxillo));
                    break;
                // The three "General(...)" names and plain "General" map to four separate
                // resources, so the word General can show differently for each clinic type.
                case "General(Dental Clinic)":
                    cli.setSpeciality(mContext.getResources().getString(R.string.General_dt));
                    break;
                case "General":
                    cli.setSpeciality(mContext.getResources().getString(R.string.General));
                    break;
                case "Gynaecology and obstetrics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Gynaecology));
                    break;
                case "General(Specialist Clinic)":
                    cli.setSpeciality(mContext.getResources().getString(R.string.General_sp));
                    break;
                case "General(General Clinic)":
                    cli.setSpeciality(mContext.getResources().getString(R.string.General_gp));
                    break;
                case "Neuroradiology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Neuroradiology));
                    break;
                case "Radiology":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Radiology));
                    break;
                case "Paediatrics":
                    cli.setSpeciality(mContext.getResources().getString(R.string.Paediatrics));
                    break;


                // A name with no matching label keeps the stored name, as DBService_items does.
                default:
                    cli.setSpeciality(type);
                    break;
            }
        }
        return cli;
    }

    /**
     * Keys are the table's column names. The ID is taken from the Services object rather than left
     * for the database to assign.
     */
    private ContentValues setServicesValues(Services queueLog) {

        ContentValues values = new ContentValues();
        values.put("ID", queueLog.getId());
        values.put("Clinic_Type", queueLog.getClinic_type());
        values.put("Specialty_name", queueLog.getSpeciality());

        return values;
    }

}
