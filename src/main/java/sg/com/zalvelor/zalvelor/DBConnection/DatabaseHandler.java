/*
 * Creates the app's SQLite file and its tables through SQLiteOpenHelper. Every CREATE statement
 * sits in one array that onCreate runs in order on a fresh install. The DB* classes open the
 * database through this helper and read rows by column position, so each column list is part of
 * the contract with those readers. Nothing here migrates an existing file.
 */
package sg.com.zalvelor.zalvelor.DBConnection;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. The DB* classes read whole rows by column position, so each table
 * keeps its columns in the order they read them.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * The file name inside the app's private database folder; renaming it makes the helper start
     * from an empty file.
     */
    private static final String DATABASE_NAME = "zalvelor.db";
    /**
     * SQLiteOpenHelper stores this number in the file. onCreate runs only when no file exists yet,
     * so a change to TABLES reaches existing installs only if this number is raised and onUpgrade
     * handles it.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Tables are created in array order. No table refers to another, so their order here does not
     * matter, but the column order inside each statement does. PastClinic, Med_Capture and
     * BookInfo get their ids from AUTOINCREMENT, while the other tables take ids from the inserted
     * data. In ClinicInfo, a row inserted without isBookmarked counts as not bookmarked (0).
     */
    private static final String[] TABLES = {
            "CREATE TABLE PayCard (card_ID TEXT, card_Name TEXT, card_Number TEXT,"
                    + " card_Expiry TEXT, card_CVV TEXT, card_Paidby TEXT, card_CardGroup TEXT,"
                    + " card_BankName TEXT, card_CardType TEXT)",
            "CREATE TABLE PastClinic (past_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " past_clinicid INTEGER, past_type TEXT)",
            "CREATE TABLE Med_Capture (Med_ID INTEGER PRIMARY KEY AUTOINCREMENT, memberId TEXT,"
                    + " Title TEXT, CreateDate TEXT, Desc TEXT, isReview INTEGER)",
            "CREATE TABLE Services (ID INTEGER, Clinic_Type TEXT, Specialty_name TEXT)",
            "CREATE TABLE Service_Items (ID INTEGER, Service_name TEXT)",
            "CREATE TABLE Menu (menu_ID INTEGER, menu_Name TEXT, MenuType INTEGER,"
                    + " availability INTEGER, functionality INTEGER, count INTEGER)",
            "CREATE TABLE medical_item (VisitNo TEXT, clinic_id TEXT, id TEXT, itemno TEXT,"
                    + " medicalType TEXT, medicalCode TEXT, medicalName TEXT, medicalUsage TEXT,"
                    + " medicalDosage TEXT, medicalDosageUnit TEXT, medicalFreq TEXT,"
                    + " medicalFreqCode TEXT, medicalTotalQty TEXT, medicalTotalQtyUnit TEXT,"
                    + " PreCaution1 TEXT, PreCaution2 TEXT, PreCaution3 TEXT, downloaded TEXT,"
                    + " isReminder INTEGER, startDate INTEGER, endDate INTEGER, nextDate INTEGER,"
                    + " numberofDays INTEGER, SlotInterval TEXT)",
            "CREATE TABLE self_medical_remider (id TEXT, medicine_desp TEXT, instruction TEXT,"
                    + " frequency TEXT, SlotInterval TEXT, startDate INTEGER, endDate INTEGER,"
                    + " isReminder INTEGER, nextDate INTEGER)",
            "CREATE TABLE MedProfile (id INTEGER, clinic_id INTEGER, nric_type INTEGER, nric TEXT,"
                    + " nric_name TEXT, gender INTEGER, language INTEGER, nationality TEXT, dob TEXT,"
                    + " block_no TEXT, street TEXT, building_name TEXT, unit_no TEXT, postal_code TEXT,"
                    + " tel1 TEXT, tel2 TEXT, email TEXT, allergy TEXT, memberid TEXT, relation TEXT,"
                    + " married_staus INTEGER, member INTEGER, patient_type INTEGER, tel1_iso TEXT,"
                    + " tel1_code INTEGER, address1 TEXT, address2 TEXT, address3 TEXT, address4 TEXT)",
            "CREATE TABLE BookInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, clinic TEXT, appt_date TEXT, appt_detail TEXT)",
            "CREATE TABLE MedReminder (uuid TEXT)",
            "CREATE TABLE QueueRequest (request_id TEXT, request_datetime TEXT)",
            "CREATE TABLE ClinicInfo (clinic_id INTEGER, name TEXT, hecode TEXT, blockno TEXT,"
                    + " unitno TEXT, street TEXT, building TEXT, postal TEXT, lat REAL, lng REAL,"
                    + " isQueueEnabled INTEGER, isTelemed TEXT, isBookmarked INTEGER DEFAULT 0)",
            "CREATE TABLE TestClinic (clinic_id INTEGER)",
    };

    /**
     * The constructor does not open the file; SQLiteOpenHelper creates or opens it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside one transaction, so if any statement throws, none of the
     * tables are kept and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    /**
     * Reached only when DATABASE_VERSION is higher than the version stored in the file; as written
     * it leaves the tables untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
