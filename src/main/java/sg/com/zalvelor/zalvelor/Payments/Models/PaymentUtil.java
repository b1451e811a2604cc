/*
 * Static helpers that save, read and clear the default payment card ID in the app's shared
 * preferences, plus a generator of random alphanumeric strings. The three preference methods share
 * one preference file and one key, both named by string resources.
 */
package sg.com.zalvelor.zalvelor.Payments.Models;

import android.content.Context;
import android.content.SharedPreferences;

import sg.com.zalvelor.zalvelor.R;

public class PaymentUtil {
    // Payment Preferences
    public static void saveDefaultPaymentPreference(Context context, String paymentcardID){
        SharedPreferences pref = context.getSharedPreferences( context.getString(R.string.preference_name) , 0); // 0 - for private mode
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after sees the new ID.
        pref.edit().putString(context.getString(R.string.pref_payment_card_id), paymentcardID).apply();
    }
    public static String getDefaultPaymentCardIDPreference(Context context){
        SharedPreferences pref = context.getSharedPreferences( context.getString(R.string.preference_name) , 0); // 0 - for private mode
        // Returns "" when no default has been saved.
        return pref.getString(context.getString(R.string.pref_payment_card_id), "");
    }
    public static void deleteDefaultPaymentPreference(Context context){
        SharedPreferences pref = context.getSharedPreferences( context.getString(R.string.preference_name) , 0); // 0 - for private mode
        // Clearing stores "" rather than removing the key, so a read after clearing gives the same
        // "" as when nothing was ever saved.
        pref.edit().putString(context.getString(R.string.pref_payment_card_id), "").apply();
    }


    // Random alphanumeric string of the given length
    public static String RandomAlphaNumericGenerator(int length){
        String ALPHA_NUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Math.random is below 1, so ndx runs from 0 to 61 over the 62 characters; a length of
            // 0 gives "".
            int ndx = (int) (Math.random() * ALPHA_NUM.length());
            sb.append(ALPHA_NUM.charAt(ndx));
        }
        return sb.toString();
    }
}
