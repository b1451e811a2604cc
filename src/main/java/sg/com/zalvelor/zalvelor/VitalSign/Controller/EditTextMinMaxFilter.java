/*
 * Rejects edits to a text field that would leave its text outside an inclusive numeric range.
 */
package sg.com.zalvelor.zalvelor.VitalSign.Controller;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class EditTextMinMaxFilter implements InputFilter {

    private Double mIntMin, mIntMax;

    public EditTextMinMaxFilter(Double minValue, Double maxValue) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    public EditTextMinMaxFilter(String minValue, String maxValue) {
        this.mIntMin = Double.parseDouble(minValue);
        this.mIntMax = Double.parseDouble(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Check the value the text would have after this edit, wherever it is made
            Double input = Double.parseDouble(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            Log.e("input ", "" + input);

            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning null keeps the edit, while "" drops the inserted text. Text that does not
        // parse, such as "-" or a field emptied by deletion, also ends here, but a deletion
        // inserts nothing, so it still goes through.
        return "";
    }

    private boolean isInRange(Double a, Double b, Double c) {
        // Bounds work in either order: with (30, 200) or (200, 30), both 30 and 200 pass and 29.9
        // fails.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
