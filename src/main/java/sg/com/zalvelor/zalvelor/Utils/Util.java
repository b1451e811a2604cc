/*
 * Static helpers the screens call directly: network checks, alarm scheduling, alert dialogs that
 * report the choice through callbacks, Singapore mobile and NRIC checks, dates with English month
 * names, and picture loading. Medicine reminders keep one armed alarm at a time:
 * SetMedicineReminder moves overdue items forward in DBMedicalItem, cancels the alarms recorded in
 * DBMedReminder, then arms one alarm for the earliest due time. The date helpers share parseDate,
 * which turns a failed parse into IllegalArgumentException, and calculate_userage relies on that
 * exception. The class keeps no state of its own.
 */
package sg.com.zalvelor.zalvelor.Utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.Home.HomeActivity;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Controllers.DBMedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.FrequencyEntity;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalReminder;
import sg.com.zalvelor.zalvelor.MedicineReminder.Views.FrequencyAdapter;
import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Services.AlarmReceiver;
import sg.com.zalvelor.zalvelor.Services.ReminderReceiver;
import sg.com.zalvelor.zalvelor.UserRegisters.Entities.AlertCallback;
import sg.com.zalvelor.zalvelor.UserRegisters.View.CountryCodeAdapter;

/**
 * Helpers the screens share: dialogs, input checks, dates, pictures.
 */
public class Util {

    /** Gets the label of the button the user pressed. */
    public interface AlertSubtitleSelCallBack {
        /**
         * The callback receives the label text, not a button index, so callers compare it against
         * the same string they passed in.
         */
        void onSuccess(String selected);
    }

    // ---- network and app ----

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a null manager or a null
        // network both count as offline.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void storeRegistrationId(SharedPreferences preferences, Context context, String token) {
        // The preference key comes from a string resource, so any reader must look the token up
        // through that same resource.
        preferences.edit().putString(context.getString(R.string.pref_gcm_property_reg_id), token).apply();
    }

    public static void closeThisApp(Activity activity) {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        activity.finishAffinity();
    }

    /** Sets the reminder alarm of a booking, with its message; CancleAlarm cancels it. */
    public static void SetAlarm(Context context, int bookingId, long triggerAtMillis, String message) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The booking id is the request code, so each booking has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the message extra, and setting an alarm for an equal
        // PendingIntent replaces the earlier alarm, so a second call moves that booking's alarm
        // rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, bookingId,
                new Intent(context, AlarmReceiver.class).putExtra("messages", message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // AlarmManager.set is inexact on newer Android versions, so delivery may come somewhat
        // after triggerAtMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /** Cancels the reminder alarm of a booking. */
    public static void CancleAlarm(Context context, int bookingId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so this intent without the message, with the same
        // receiver class and request code, finds the one SetAlarm created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, bookingId,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
        // Beyond removing the alarm, this also invalidates the token itself, so a later
        // getBroadcast starts fresh.
        pendingIntent.cancel();
    }

    /**
     * Arms the alarm of the medicine reminders due first (medical_item rows with a time set): all
     * items due at that moment go in one alarm to ReminderReceiver, whose request code is a number
     * kept in MedReminder (logout cancels by it); the alarm armed before is cancelled. A time
     * already past first moves on by its frequency: a day, or 2 days for every other day ("E").
     */
    public static void SetMedicineReminder(Context context) {
        DBMedicalItem dbMedicalItem = new DBMedicalItem(context);
        Calendar now = Calendar.getInstance();
        for (MedicalItem item : dbMedicalItem.selectAllValidReminder(null)) {
            // A next date of 0 is left alone; only times at or before now are moved forward.
            if (item.getNextdate() != 0 && item.getNextdate() <= now.getTimeInMillis()) {
                Calendar next = Calendar.getInstance();
                next.setTimeInMillis(item.getNextdate());
                // Steps until the time is strictly after now, so a time equal to now also moves.
                // For example, a daily item due 3 days ago at 08:00, with now at 10:00 today,
                // takes 4 steps to tomorrow 08:00. An "E" item takes 2 steps of 2 days and lands
                // on the same time.
                while (!next.after(now)) {
                    next.add(Calendar.DAY_OF_MONTH, "E".equals(item.getMedicalFreqCode()) ? 2 : 1);
                }
                item.setNextdate(next.getTimeInMillis());
                // Written back before the queries below, so the earliest reminder they find is not
                // in the past.
                dbMedicalItem.updateMedicalItemReminder(item);
            }
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        DBMedReminder dbMedReminder = new DBMedReminder(context);
        for (MedicalReminder armed : dbMedReminder.selectALL()) {
            // The stored uuids are the decimal strings written below, so parseInt gives back the
            // exact request code. The bare intent still matches because extras are ignored when
            // matching.
            alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(armed.getUuid()),
                    new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // After the cancels the table is emptied, so it records only the alarm armed below.
        dbMedReminder.deleteALL();
        ArrayList<MedicalItem> first = dbMedicalItem.selectSmallestValidReminder();
        if (first.isEmpty()) {
            // With no valid reminder left, the method returns after cancelling, and no medicine
            // alarm stays armed.
            return;
        }
        long at = first.get(0).getNextdate();
        // The four lists are filled in step, so entry i of each joined extra belongs to the same
        // item.
        ArrayList<String> visitnos = new ArrayList<>(), ids = new ArrayList<>(), messages = new ArrayList<>(), codes = new ArrayList<>();
        for (MedicalItem item : dbMedicalItem.selectMoreSmallestValidReminder(at)) {
            visitnos.add(item.getVisitno());
            ids.add(item.getId());
            codes.add(item.getMedicalFreqCode());
            // A blank usage gives just the name; otherwise the message reads "name - usage", and
            // the messages are joined one per line.
            messages.add(isEmptyString(item.getMedicalUsage()) ? item.getMedicalName()
                    : item.getMedicalName() + " - " + item.getMedicalUsage());
        }
        // nextInt(Integer.MAX_VALUE) gives 0 to MAX_VALUE − 1, which always fits the int request
        // code. It is recorded before arming so that the next call can cancel this alarm.
        String uuid = String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE));
        dbMedReminder.insert(uuid);
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra("visitno", TextUtils.join(",", visitnos))
                .putExtra("ids", TextUtils.join(",", ids))
                .putExtra("messages", TextUtils.join("\n", messages))
                .putExtra("uuid", uuid)
                .putExtra("freqcode", TextUtils.join(",", codes))
                .putExtra("alarmtone", Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
        alarmManager.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, Integer.parseInt(uuid), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public static void MapAppInfoByLatLng(Activity activity, String name, String postalCode, double lat, double lng) {
        // Builds geo:lat,lng?q=lat,lng(label). Uri.encode percent-encodes spaces and characters
        // such as & and ?, so name "A B" with code "123" gives the label A%20B%20123.
        Uri location = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng
                + "(" + Uri.encode(name + " " + postalCode) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, location);
        // resolveActivity is null when no app handles geo URIs; then nothing opens, instead of
        // startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    // ---- dialogs ----

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** OK returns to the home screen, opening what "from" names there, and closes this screen. */
    public static void showAlertDialog(Context context, String title, String message, String from) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    Intent home = new Intent(context, HomeActivity.class);
                    // Activities above an existing HomeActivity in the task are cleared, so OK
                    // returns to home instead of stacking another copy on top.
                    home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    home.putExtra("from", from);
                    context.startActivity(home);
                    // context may be any Context, and only an Activity can be finished.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    public static void showInternetRequiredDialog(Context context, String title, String message) {
        // Shows the plain one-button dialog; no retry or settings action is attached.
        showAlertDialog(context, title, message);
    }

    /** One button, labelled as given; the callback gets that label. */
    public static void showAlertReturnDialog(Context context, String title, String message,
                                             AlertSubtitleSelCallBack callback, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> callback.onSuccess(button))
                .show();
    }

    /** Two buttons, labelled as given; the callback gets the label pressed. */
    public static void showAlertOkCancelDialog(Context context, String title, String message,
                                               AlertSubtitleSelCallBack callback, String ok, String cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> callback.onSuccess(ok))
                .setNegativeButton(cancel, (dialog, which) -> callback.onSuccess(cancel))
                .show();
    }

    public static void showMessageCallback(Context context, String message, String title,
                                           AlertSubtitleSelCallBack callback) {
        // Takes message before title, unlike the other helpers, and passes them on in
        // showAlertOkCancelDialog's order.
        showAlertOkCancelDialog(context, title, message, callback,
                context.getString(R.string.ok), context.getString(R.string.cancel));
    }

    public static void showConfirmDelete(Context context, String title, String message,
                                         AlertCallback<String> callback) {
        // The callback gets the localized OK or Cancel text, so compare it with
        // getString(R.string.ok) and not with a literal.
        showAlertOkCancelDialog(context, title, message, callback::alertDialogCallback,
                context.getString(R.string.ok), context.getString(R.string.cancel));
    }

    /** Tells the result, then closes the screen with RESULT_OK. */
    public static void showResultAndReturn(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The result is set before finish so the calling screen's result handler sees
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                })
                .show();
    }

    /** The app can't be used now (e.g. under maintenance): OK closes it. */
    public static void showAlertCloseAppDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> closeThisApp(activity))
                .show();
    }

    public static void showMissedCallDialog(Activity activity) {
        showAlertDialog(activity, activity.getString(R.string.missed_call_title),
                activity.getString(R.string.missed_call_msg));
    }

    public static void showStringDialogBox(Context context, String title, ArrayList<String> items,
                                           AlertCallback<String> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> callback.alertDialogCallback(items.get(which)))
                .show();
    }

    public static void cCodeDialogbox(Context context, ArrayList<CountryCode> codes,
                                      AlertCallback<CountryCode> callback) {
        new AlertDialog.Builder(context)
                .setAdapter(new CountryCodeAdapter(context, codes),
                        (dialog, which) -> callback.alertDialogCallback(codes.get(which)))
                .show();
    }

    public static void ProfileDialogbox(Context context, ArrayList<MedicalProfile> profiles,
                                        AlertCallback<MedicalProfile> callback) {
        String[] names = new String[profiles.size()];
        for (int i = 0; i < names.length; i++) {
            // names[i] is built from profiles.get(i), so the tapped index selects the matching
            // profile.
            names[i] = profiles.get(i).getNric_name();
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> callback.alertDialogCallback(profiles.get(which)))
                .show();
    }

    public static void MedicalFrequencyDialog(Activity activity, ArrayList<FrequencyEntity> frequencies,
                                              AlertCallback<FrequencyEntity> callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_a_frequency)
                .setAdapter(new FrequencyAdapter(activity, frequencies),
                        (dialog, which) -> callback.alertDialogCallback(frequencies.get(which)))
                .show();
    }

    /**
     * Asks whether the clinic may reach the member by SMS, phone, e-message and e-mail; the
     * callback gets one letter for each, in that order: "Y" agreed, "N" not.
     */
    public static void showClinicConsentDialog(Context context, AlertCallback<String> callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The order here sets the letter order of the result: with SMS and e-mail ticked, the
        // callback gets "YNNY".
        int[] channels = {R.string.consent_sms, R.string.consent_phone, R.string.consent_emsg, R.string.consent_email};
        CheckBox[] boxes = new CheckBox[channels.length];
        for (int i = 0; i < channels.length; i++) {
            boxes[i] = new CheckBox(context);
            boxes[i].setText(channels[i]);
            layout.addView(boxes[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.consent_title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    StringBuilder flags = new StringBuilder();
                    for (CheckBox box : boxes) {
                        // Unticked boxes give "N", so the string always has one letter for each
                        // channel.
                        flags.append(box.isChecked() ? "Y" : "N");
                    }
                    callback.alertDialogCallback(flags.toString());
                })
                .show();
    }

    /**
     * A date picker that starts on defaultDate (dd-MMM-yyyy; today when empty) and gives the
     * chosen date as dd-MMM-yyyy. With maxToday "Y" no later day than today can be chosen.
     */
    public static void DateTimeDialogBox(Context context, String title, String defaultDate, String maxToday,
                                         AlertCallback<String> callback) {
        // Locale.ENGLISH keeps MMM as English abbreviations such as "Mar", whatever the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Calendar start = Calendar.getInstance();
        try {
            if (!isEmptyString(defaultDate)) {
                start.setTime(format.parse(defaultDate));
            }
        } catch (ParseException e) {
            // An unparsable default is only printed, and the picker opens on today.
            e.printStackTrace();
        }
        DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is 0-based, as Calendar expects, so it is passed straight
            // through. The time of day stays at now, but only the date is formatted.
            chosen.set(year, month, day);
            callback.alertDialogCallback(format.format(chosen.getTime()));
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if ("Y".equalsIgnoreCase(maxToday)) {
            // The limit is the current moment, which makes today the last day that can be picked.
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        picker.setTitle(title);
        picker.show();
    }

    // ---- input checks ----

    public static boolean isEmptyString(String value) {
        // Whitespace-only text counts as empty, as does null.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isValidEmail(CharSequence email) {
        // TextUtils.isEmpty rejects null and "" before the pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A Singapore mobile number: eight digits, the first 8 or 9. */
    public static boolean isValidSGMobile(CharSequence mobile) {
        // Spaces and a country prefix are not accepted: "91234567" passes, but "9123 4567" and
        // "+6591234567" fail.
        return mobile != null && mobile.toString().matches("[89]\\d{7}");
    }

    /**
     * An NRIC or FIN (a letter S, T, F, G or M, seven digits and the check letter that the
     * digits give), or for the types "OTHER" and "PASSPORT" letters and digits only.
     */
    public static boolean isValidNRIC(Context context, String nric, String idType) {
        if (nric == null) {
            return false;
        }
        // Trimmed and upper-cased first, so lower-case input is checked the same as capitals.
        String id = nric.trim().toUpperCase(Locale.ENGLISH);
        if ("OTHER".equalsIgnoreCase(idType) || "PASSPORT".equalsIgnoreCase(idType)) {
            return id.matches("[A-Z0-9]+");
        }
        // The shape check runs before the arithmetic, so characters 1 to 7 are digits and index 8
        // exists.
        if (!id.matches("[STFGM]\\d{7}[A-Z]")) {
            return false;
        }
        int[] weights = {2, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            // Digits 1234567 give 1×2 + 2×7 + 3×6 + 4×5 + 5×4 + 6×3 + 7×2 = 106.
            sum += (id.charAt(i + 1) - '0') * weights[i];
        }
        char prefix = id.charAt(0);
        if (prefix == 'T' || prefix == 'G') {
            // T and G add 4 to the sum, M adds 3, and S and F add nothing.
            sum += 4;
        } else if (prefix == 'M') {
            sum += 3;
        }
        String checkLetters;
        if (prefix == 'S' || prefix == 'T') {
            // S and T share one table, M has its own, and F and G use the last. The M table
            // differs from the F/G table in a single position.
            checkLetters = "JZIHGFEDCBA";
        } else if (prefix == 'M') {
            checkLetters = "XWUTRQPNJLK";
        } else {
            checkLetters = "XWUTRQPNMLK";
        }
        // sum % 11 is 0 to 10, which indexes the 11-letter table: for an S id summing to 106, 106
        // % 11 = 7 picks D.
        return id.charAt(8) == checkLetters.charAt(sum % 11);
    }

    public static void hidekeypad(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void AllCaps(EditText editText) {
        // Copies the filters already set and appends one, so limits such as a maximum length stay
        // in place. Calling it twice adds a second AllCaps.
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter.AllCaps();
        editText.setFilters(filters);
    }

    // ---- numbers and dates ----

    /** An amount with thousands separators and two decimals ("1234.5" gives "1,234.50"). */
    public static String converDecimal(String amount) {
        try {
            // Symbols follow the device's default locale, so the grouping and decimal marks can
            // differ from "," and ".". Rounding is half-even: 0.125 gives "0.12".
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount));
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric input is returned as it came, so null stays null.
            return amount;
        }
    }

    public static String getcurrenttime(String pattern) {
        // Formats the device's current local time.
        return DateToString(new Date(), pattern);
    }

    public static String DateToString(Date date, String pattern) {
        // A new SimpleDateFormat each call keeps the formatter out of shared state, since that
        // class isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Rewrites a date from one pattern to another; a value that doesn't fit throws. */
    public static String DateFormattoString(String value, String inPattern, String outPattern) {
        return DateToString(parseDate(value, inPattern), outPattern);
    }

    /** The date that value gives once rewritten in outPattern. */
    public static Date dateFormatChangebyinput(String value, String inPattern, String outPattern) {
        // The round trip drops what outPattern lacks: input "dd-MM-yyyy HH:mm" with outPattern
        // "dd-MM-yyyy" gives midnight of that day.
        return parseDate(DateFormattoString(value, inPattern, outPattern), outPattern);
    }

    private static Date parseDate(String value, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so day 32 rolls into the next month, and
            // text after a matched date is ignored.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException | NullPointerException e) {
            // A null value also ends up here, as IllegalArgumentException.
            throw new IllegalArgumentException("Not a date of " + pattern + ": " + value, e);
        }
    }

    /** Age in whole years of someone born on dob (dd-MMM-yyyy); -1 when dob is no such date. */
    public static int calculate_userage(String dob) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(parseDate(dob, "dd-MMM-yyyy"));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Takes a year off when this year's birthday hasn't come yet: born on the 15th of
            // June, and today is the 10th of June, so one year less.
            if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (IllegalArgumentException e) {
            // Only the parse failure from parseDate is caught; it gives -1.
            return -1;
        }
    }

    /** Start of the health-data window: the start of the day six days ago. */
    public static long getGoogleStartDate() {
        Calendar start = Calendar.getInstance();
        // Six days back, then set to midnight, so the window covers today plus the six days before
        // it: seven calendar days.
        start.add(Calendar.DAY_OF_YEAR, -6);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    /** End of the health-data window: now. */
    public static long getGoogleEndDate() {
        return System.currentTimeMillis();
    }

    // ---- files and pictures ----

    /** A file name for a document: the title, ending in .pdf. */
    public static String containPDF(String title) {
        // The check ignores case: "Report.PDF" stays as it is, while "Report" becomes
        // "Report.pdf".
        return title.toLowerCase(Locale.ENGLISH).endsWith(".pdf") ? title : title + ".pdf";
    }

    public static String ConvertImgtoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops any transparency. NO_WRAP gives one Base64 line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The picture at uri, scaled down to at most 1024 pixels a side and turned upright. */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass decodes only the bounds, without pixels, to learn the size cheaply.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // Doubles the sample size until the longer side fits: 4000×3000 tries 4000 and then 2000,
        // then stops at 4 (1000). If the bounds couldn't be read, the sizes are -1 and the sample
        // stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is off and this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        // The stream is opened again because the first pass has already consumed it; the EXIF read
        // below opens a third one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + uri);
        }
        int orientation;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three plain rotations map to an angle; flipped or transposed orientations give
        // 0 and the bitmap is returned as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy swaps width and height for 90 and 270 degrees; the filter flag smooths
        // the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
