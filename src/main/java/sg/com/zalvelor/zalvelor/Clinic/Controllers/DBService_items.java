/*
 * Stores and reads clinic service items, each an ID and a name, in a local SQLite table named
 * Service_Items through a DatabaseHandler. addServices_item writes one row from the item's values
 * and deleteAllServicesItem empties the table. The three read methods query the table, walk the
 * cursor and turn each row into a Services_Items through a getServicesInfo overload. When the
 * language code is nonzero, that overload swaps known English names for string resources looked up
 * through the stored Context. Each database method opens its own handle and closes it before
 * returning, so no connection is kept between calls.
 */
package sg.com.zalvelor.zalvelor.Clinic.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.Services_Items;
import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.R;

public class DBService_items {
    /**
     * Used only in getServicesInfo, to look up translated names when the language code is nonzero.
     */
    private Context mContext;
    private DatabaseHandler mDbHelper;

    public DBService_items(Context context) {
        // The helper is built once per instance, but readable and writable databases are opened
        // per method call and closed at its end.
        mDbHelper = new DatabaseHandler(context);
        mContext =context;
    }

    public void addServices_item(Services_Items service_item_obj){
        final SQLiteDatabase db =mDbHelper.getWritableDatabase();
        // The column keys come from setServicesItmeValues and must match the names the read
        // methods project, or inserted values will not be read back.
        db.insert("Service_Items",null,setServicesItmeValues(service_item_obj));
        db.close();
    }
    /**
     * Maps an item to the ID and Service_name columns; no other field of the item is written.
     */
    private ContentValues setServicesItmeValues(Services_Items queueLog) {
        ContentValues values =new ContentValues();
        values.put("ID",queueLog.getId());
        values.put("Service_name",queueLog.getServices_name());
        return values;
    }
    public void deleteAllServicesItem(){
        SQLiteDatabase db =mDbHelper.getWritableDatabase();
        // A null where-clause removes every row of the table, not a subset.
        db.delete("Service_Items",null,null);
        db.close();
    }
    /**
     * Returns every row with its name translated or not according to languagecode. Because the
     * query is distinct, rows with the same ID and name come back once. No order is given, so row
     * order is whatever SQLite returns.
     */
    public ArrayList<Services_Items> getallservicesname(int languagecode){

        ArrayList<Services_Items> services_items_list = new ArrayList<Services_Items>();

        SQLiteDatabase db =mDbHelper.getReadableDatabase();
        Cursor cursor =db.query(true, "Service_Items", new String[]{"ID",
                "Service_name"},
                null, null, null, null, null,null);
        if (!cursor.equals(null)) {
            // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    services_items_list.add(getServicesInfo(cursor,languagecode));
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return services_items_list;
    }
    /**
     * Same query as the one-argument version, but built through the three-argument
     * getServicesInfo, and items whose resulting name is null are left out of the list.
     */
    public ArrayList<Services_Items> getallservicesname(int languagecode,String glnum){

        ArrayList<Services_Items> services_items_list = new ArrayList<Services_Items>();

        SQLiteDatabase db =mDbHelper.getReadableDatabase();
        Cursor cursor =db.query(true, "Service_Items", new String[]{"ID",
                        "Service_name"},
                null, null, null, null, null,null);
        if (!cursor.equals(null)) {
            if (cursor.moveToFirst()) {
                do {
                    // getServicesInfo runs twice per row, once for the null test and once for the
                    // added object; both read the same cursor position, so they yield equal items.
                    if(getServicesInfo(cursor,languagecode,glnum).getServices_name()!=null){
                        services_items_list.add(getServicesInfo(cursor,languagecode,glnum));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return services_items_list;
    }
    /**
     * Returns only rows whose ID equals id, with the same null-name filtering as the two-argument
     * getallservicesname. An ID with no row gives an empty list, and duplicate rows for that ID
     * collapse to one through the distinct flag.
     */
    public ArrayList<Services_Items> getallservices(int languagecode,int id,String glnum){

        ArrayList<Services_Items> services_items_list = new ArrayList<Services_Items>();

        SQLiteDatabase db =mDbHelper.getReadableDatabase();
        // The id is bound as a string argument to the ID=? selection rather than concatenated into
        // the SQL.
        Cursor cursor =db.query(true,
                "Service_Items",
                new String[]{
                        "ID",
                        "Service_name"},
                "ID" +"=?"
                , new String[]{
                        String.valueOf(id)
                },
                null,
                null,
                null,
                null);
        if (!cursor.equals(null)) {
            if (cursor.moveToFirst()) {
                do {
                    if(getServicesInfo(cursor,languagecode,glnum).getServices_name()!=null){
                        services_items_list.add(getServicesInfo(cursor,languagecode,glnum));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return services_items_list;
    }
    /**
     * Builds one item from the current cursor row. Column 0 is read as the ID and column 1 as the
     * name, matching the order of every projection in this class.
     */
    private Services_Items getServicesInfo(Cursor cursor,int lc ,String glnum ){
        Services_Items services_items =new Services_Items();
        services_items.setId(cursor.getInt(0));
        String name =cursor.getString(1);
        // A code of exactly 0 keeps the stored text; any other value, negative ones included, goes
        // through the translation switch.
        if(lc==0){
            services_items.setServices_name(name);
        }
        else {

            // The stored name must be non-null here, since a switch on a null String throws
            // NullPointerException. Matching is exact and case-sensitive: with lc 1, "Implant"
            // becomes the R.string.Implant text, while "implant" falls to the default case.
            switch (name){
                case "Children Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.child_dent)); break;
                case "Vaccination": services_items.setServices_name(mContext.getResources().getString(R.string.vacinnation)); break;
                case "Speech Therapy (ST)":services_items.setServices_name(mContext.getResources().getString(R.string.st)); break;
                case "CAD CAM Digital Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.CAD_cam)); break;
                case "Dietitian": services_items.setServices_name(mContext.getResources().getString(R.string.dietitian)); break;
                case "Pregnant Woman": services_items.setServices_name(mContext.getResources().getString(R.string.Pregnant)); break;
                case "Gum Disease": services_items.setServices_name(mContext.getResources().getString(R.string.Gum_disease)); break;
                case "Implant": services_items.setServices_name(mContext.getResources().getString(R.string.Implant)); break;
                case "Physiotherapy (PT)": services_items.setServices_name(mContext.getResources().getString(R.string.pt)); break;
                case "Nurse Counselling": services_items.setServices_name(mContext.getResources().getString(R.string.nursecounselling)); break;
                case "Crown & Bridges": services_items.setServices_name(mContext.getResources().getString(R.string.crown_bridges)); break;
                case "TeleMed": services_items.setServices_name(mContext.getResources().getString(R.string.telemed)); break;
                case "Wisdom Tooth": services_items.setServices_name(mContext.getResources().getString(R.string.Wisdom_tooth)); break;
                case "Aesthetic":services_items.setServices_name(mContext.getResources().getString(R.string.aesthetic)); break;
                case "Aesthetic/Comestic Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.Aesthetic_dent)); break;
                case "Dentures": services_items.setServices_name(mContext.getResources().getString(R.string.Dentures)); break;
                case "General Dental Treatment": services_items.setServices_name(mContext.getResources().getString(R.string.general_dent)); break;
                case "24 Hours": services_items.setServices_name(mContext.getResources().getString(R.string.tf_hours)); break;
                case "Occupational Therapy (OT)":
                    services_items.setServices_name(mContext.getResources().getString(R.string.ot)); break;
                case "General": services_items.setServices_name(mContext.getResources().getString(R.string.general_)); break;
                case "Nerve/Root canal Treatment": services_items.setServices_name(mContext.getResources().getString(R.string.Root_canal)); break;
                case "Braces": services_items.setServices_name(mContext.getResources().getString(R.string.Braces));break;
                // Names with no listed case, such as any service added later, keep their stored
                // text in every language.
                default:
                    services_items.setServices_name(name);
                    break;
            }
        }
        return services_items;
    }
    /**
     * Applies the same name table as the three-argument overload and is used by the one-argument
     * getallservicesname; a case added or changed in one overload has to be made in the other to
     * keep both lists consistent.
     */
    private Services_Items getServicesInfo(Cursor cursor,int lc ){
        Services_Items services_items =new Services_Items();
        services_items.setId(cursor.getInt(0));
        String name =cursor.getString(1);
        // As in the other overload, only lc equal to 0 skips translation.
        if(lc==0){
            services_items.setServices_name(name);
        }
        else {

            // The stored name must be non-null here as well, because the switch on a null String
            // throws NullPointerException before any case is tried.
            switch (name){
                case "Children Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.child_dent)); break;
                case "Vaccination": services_items.setServices_name(mContext.getResources().getString(R.string.vacinnation)); break;
                case "Speech Therapy (ST)":services_items.setServices_name(mContext.getResources().getString(R.string.st)); break;
                case "CAD CAM Digital Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.CAD_cam)); break;
                case "Dietitian": services_items.setServices_name(mContext.getResources().getString(R.string.dietitian)); break;
                case "Pregnant Woman": services_items.setServices_name(mContext.getResources().getString(R.string.Pregnant)); break;
                case "Gum Disease": services_items.setServices_name(mContext.getResources().getString(R.string.Gum_disease)); break;
                case "Implant": services_items.setServices_name(mContext.getResources().getString(R.string.Implant)); break;
                case "Physiotherapy (PT)": services_items.setServices_name(mContext.getResources().getString(R.string.pt)); break;
                case "Nurse Counselling": services_items.setServices_name(mContext.getResources().getString(R.string.nursecounselling)); break;
                case "Crown & Bridges": services_items.setServices_name(mContext.getResources().getString(R.string.crown_bridges)); break;
                case "TeleMed": services_items.setServices_name(mContext.getResources().getString(R.string.telemed)); break;
                case "Wisdom Tooth": services_items.setServices_name(mContext.getResources().getString(R.string.Wisdom_tooth)); break;
                case "Aesthetic":services_items.setServices_name(mContext.getResources().getString(R.string.aesthetic)); break;
                case "Aesthetic/Comestic Dentistry": services_items.setServices_name(mContext.getResources().getString(R.string.Aesthetic_dent)); break;
                case "Dentures": services_items.setServices_name(mContext.getResources().getString(R.string.Dentures)); break;
                case "General Dental Treatment": services_items.setServices_name(mContext.getResources().getString(R.string.general_dent)); break;
                case "24 Hours": services_items.setServices_name(mContext.getResources().getString(R.string.tf_hours)); break;
                case "Occupational Therapy (OT)":
                    services_items.setServices_name(mContext.getResources().getString(R.string.ot)); break;
                case "General": services_items.setServices_name(mContext.getResources().getString(R.string.general_)); break;
                case "Nerve/Root canal Treatment": services_items.setServices_name(mContext.getResources().getString(R.string.Root_canal)); break;
                case "Braces": services_items.setServices_name(mContext.getResources().getString(R.string.Braces));break;
                // Unlisted names pass through unchanged, so the result is never null for a
                // non-null stored name.
                default:
                    services_items.setServices_name(name);
                    break;
            }
        }
        return services_items;
    }
}
