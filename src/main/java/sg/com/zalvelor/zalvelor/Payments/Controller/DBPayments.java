/*
 * Stores PaymentCard objects as rows of the local SQLite table PayCard through a DatabaseHandler,
 * with insert, read-all, update, delete-one and delete-all operations. On the way in,
 * setPaymentValues turns a card into column values and joins month and year into one expiry text.
 * On the way out, cursorgetObject rebuilds a card from a row and splits that text back apart. Each
 * method opens its own database handle and closes it before returning, so no connection is held
 * between calls and they can be made in any order.
 */
package sg.com.zalvelor.zalvelor.Payments.Controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.DBConnection.DatabaseHandler;
import sg.com.zalvelor.zalvelor.Payments.Entities.PaymentCard;

public class DBPayments {
    public static final String TAG = "Payment";
    /**
     * Created once per DBPayments; each operation asks it for a fresh readable or writable
     * database.
     */
    private DatabaseHandler mDbHelper;
    private Context mContext;

    public DBPayments(Context mContext) {
        this.mDbHelper = new DatabaseHandler(mContext);
        this.mContext = mContext;
    }

    public long addPaymentCard(PaymentCard min) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row ID, or -1 when the row is rejected.
        long results = sqlDB.insert("PayCard", null, setPaymentValues(min)); //pass in 1 object and place insert values respectively
        sqlDB.close();
        return results;
    }

    public ArrayList<PaymentCard> getPaymentlist(){
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // All columns are selected with no filter or order, and cursorgetObject reads them by
        // column position, not by name.
        Cursor payInfo = db.query("PayCard", null, null, null, null, null, null);
        ArrayList<PaymentCard> minInfoList = new ArrayList<PaymentCard>();

        if (!payInfo.equals(null)) {
            // moveToFirst is false for an empty table, so an empty list is returned rather than
            // null.
            if (payInfo.moveToFirst()) {
                do {
                    minInfoList.add(cursorgetObject(payInfo));
                } while (payInfo.moveToNext());
            }
        }
        payInfo.close();
        db.close();
        return minInfoList;
    }

    public long updatePaymentCard(PaymentCard cardobject) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        // The lookup only decides the return value: with no row for this card_ID no update runs
        // and 0 is returned; otherwise the number of rows updated is returned.
        Cursor minCursor = sqlDB.query("PayCard",  new String[]{"card_ID"}, "card_ID" + "=? ", new String[]{cardobject.getID()}, null, null, null, null);
        ContentValues values = setPaymentValues(cardobject);

        long results = 0;
        if (minCursor.moveToFirst()){
            results = sqlDB.update("PayCard", values, "card_ID" + "=?", new String[]{cardobject.getID()});
        }

        minCursor.close();
        sqlDB.close();

        return results;
    }

    public void deletePaymentCard(String msgid){
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        // Deleting an ID that has no row changes nothing and reports nothing back.
        sqlDB.delete("PayCard", "card_ID" + "=?", new String[]{msgid});
        sqlDB.close();
    }

    public void deleteAllPaymentCard(){
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        sqlDB.delete("PayCard", null, null);
        sqlDB.close();
    }

    /**
     * Maps columns 0 to 8 by position as ID, holder name, number, expiry, CVV, paid-by, group,
     * bank and type, so it depends on the table's column order. The expiry text is split on "/",
     * e.g. "07/25" gives month "07" and year "25". A value with no "/" splits into one element,
     * and reading index 1 then throws ArrayIndexOutOfBoundsException.
     */
    private PaymentCard cursorgetObject(Cursor c){
        PaymentCard msgobj = new PaymentCard();
        msgobj.setID(c.getString(0));
        msgobj.setCardHolderName(c.getString(1));
        msgobj.setCardNumber(c.getString(2));
        c.getString(3);
        msgobj.setExpiredDate(c.getString(3));
        String expiredDate[] = (c.getString(3).split("/"));
        msgobj.setExpiredMonth(expiredDate[0]);
        msgobj.setExpiredYear(expiredDate[1]);

        msgobj.setCvv(c.getString(4));
        msgobj.setPaidby(c.getString(5));
        msgobj.setCardGroup(c.getString(6));
        msgobj.setBankName(c.getString(7));
        msgobj.setCardType(c.getString(8));


        return msgobj;
    }

    private ContentValues setPaymentValues(PaymentCard paylog) {
        ContentValues values = new ContentValues();
        values.put("card_ID", paylog.getID());
        values.put("card_Name", paylog.getCardHolderName());
        values.put("card_Number", paylog.getCardNumber());
        values.put("card_CVV", paylog.getCvv());
        // Month and year are stored joined, e.g. "07" and "25" become "07/25", which is the form
        // cursorgetObject splits. The card's own expiredDate field is not saved.
        values.put("card_Expiry",paylog.getExpiredMonth()+"/"+paylog.getExpiredYear());
        values.put("card_Paidby", paylog.getPaidby());
        values.put("card_CardGroup", paylog.getCardGroup());
        values.put("card_BankName", paylog.getBankName());
        values.put("card_CardType", paylog.getCardType());

        return values;

    }
}
