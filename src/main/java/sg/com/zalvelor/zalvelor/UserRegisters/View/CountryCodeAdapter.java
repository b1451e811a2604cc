/*
 * Shows each CountryCode as one line of text in the stock simple_list_item_1 row, built from its
 * name, ISO code and dialling code.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Profiles.Entities.CountryCode;
import sg.com.zalvelor.zalvelor.R;

/**
 * Rows of the country-code picker: the country's name, ISO code and dialling code.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {

    public CountryCodeAdapter(Context context, List<CountryCode> codes) {
        super(context, android.R.layout.simple_list_item_1, codes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock row layout is a single TextView, so the row from the superclass can be cast
        // and its default text replaced.
        TextView row = (TextView) super.getView(position, convertView, parent);
        CountryCode code = getItem(position);
        // For example, a code with name Singapore, ISO SG and dialling code 65 shows as "Singapore
        // (SG" + default_combinecode + "65)".
        row.setText(code.getCountryName() + " (" + code.getISOCode()
                + getContext().getString(R.string.default_combinecode) + code.getCountryCode() + ")");
        return row;
    }
}
