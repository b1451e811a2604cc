package sg.com.zalvelor.zalvelor.Emart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatterUtil {

    /**
     * Two spaces separate the date from the time. MMM gives a three-letter month name, and a gives
     * AM or PM.
     */
    public static final String DATE_TIME_FORMAT = "dd-MMM-yyyy  hh:mm a";
    public static final String PRICE_FORMAT = "$%.2f";

    private FormatterUtil() {
    }

    /**
     * Format the date/time for UI.
     *
     * @param dateString String date to be formatted.
     * @return formated date.
     */
    public static String formatDateTime(final String dateString) {
        // Locale.ENGLISH keeps the month names and AM/PM in English whatever the device locale is.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH);
        final long date = Date.parse(dateString);
        return format.format(date);
    }

    /**
     * Format the price in currency format.
     *
     * @param price price to be formated.
     * @return formated price.
     */
    public static String formatPrice(float price) {
        // Locale.US always gives a dot as the decimal separator. For example, 3.456f becomes
        // "$3.46".
        return String.format(Locale.US, PRICE_FORMAT, price);
    }
}
