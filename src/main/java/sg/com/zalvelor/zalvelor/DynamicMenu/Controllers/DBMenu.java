/*
 * Reads and writes Menu entries in the Menu table through a DatabaseHandler. updateMenu inserts or
 * updates by menu_ID, and getmenuLog loads every row of one MenuType. Each call opens the
 * database, uses it and closes it before returning. setMenuValues and cursorgetObject map between
 * Menu fields and table columns.
 */
package sg.com.zalvelor.zalvelor.DynamicMenu.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.DynamicMenu.Entities.Menu;

public class DBMenu {

    public static final String TAG = "Clinic_Menu";
    private DatabaseHandler mDbHelper;

    private Context mContext;

    public DBMenu(Context context) {
        mDbHelper = new DatabaseHandler(context);

        mContext = context;
    }

    /**
     * A lookup on menu_ID chooses between update and insert. The returned value means different
     * things per branch: the count of rows updated, or the new row ID from insert, which is -1 if
     * the insert fails.
     */
    public long updateMenu(Menu menulog)
    {
        SQLiteDatabase sqlitedb = mDbHelper.getWritableDatabase();
        Cursor c = sqlitedb.query("Menu", new String[] {"menu_ID"}, "menu_ID=?", new String[] {String.valueOf(menulog.getID())}, null, null, null, null);

        long id;
        ContentValues cv = setMenuValues(menulog);
        if(c.moveToFirst())
        {
            id = sqlitedb.update("Menu", cv, "menu_ID=?", new String[]{String.valueOf(menulog.getID())});
        }
        else
        {
            id = sqlitedb.insert("Menu", null, cv);
        }
        c.close();
        sqlitedb.close();
        return id;
    }

    /**
     * Returns an empty list when no row has the given MenuType.
     */
    public ArrayList<Menu> getmenuLog(int menutype)
    {
        SQLiteDatabase sqlitedb = mDbHelper.getReadableDatabase();
        Cursor c = sqlitedb.query("Menu", null, "MenuType =?", new String[] {String.valueOf(menutype)}, null, null, null);
        Menu menulog;
        ArrayList<Menu> menulist = new ArrayList<Menu>();
        if(!c.equals(null) && c.moveToFirst())
        {
            do
            {
                menulog = cursorgetObject(c);
                menulist.add(menulog);
            }
            while (c.moveToNext());
        }

        c.close();
        sqlitedb.close();
        return menulist;
    }

    /**
     * Reads columns by position 0 to 5, because the query asks for all columns. It relies on the
     * table's column order being ID, name, type, availability, functionality and count.
     */
    private Menu cursorgetObject(Cursor c)
    {
        Menu menulog = new Menu();
        menulog.setID(c.getInt(0));
        menulog.setMenuname(c.getString(1));
        menulog.setMenutype(c.getInt(2));
        menulog.setAvailability(c.getInt(3));
        menulog.setFunctionality(c.getInt(4));
        menulog.setCount(c.getInt(5));
        return menulog;
    }

    /**
     * Column names must match those read by position in cursorgetObject; the menuimg field is not
     * stored.
     */
    private ContentValues setMenuValues(Menu menulog)
    {
        ContentValues cv = new ContentValues();
        cv.put("menu_ID", menulog.getID());
        cv.put("menu_Name", menulog.getMenuname());
        cv.put("MenuType", menulog.getMenutype());
        cv.put("availability", menulog.getAvailability());
        cv.put("functionality", menulog.getFunctionality());
        cv.put("count", menulog.getCount());
        return cv;
    }


}
