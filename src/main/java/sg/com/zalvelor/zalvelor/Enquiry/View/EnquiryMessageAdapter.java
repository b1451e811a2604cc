/*
 * Adapts a list of EnquiryMessageQuestion objects to a ListView, showing each item's message text
 * in the single TextView of a row_frequency row.
 */
package sg.com.zalvelor.zalvelor.Enquiry.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryMessageQuestion;
import sg.com.zalvelor.zalvelor.R;

public class EnquiryMessageAdapter extends BaseAdapter {

    private Context _mcont;

    /**
     * Held by reference, so the count and rows follow changes made to the caller's list.
     */
    private ArrayList<EnquiryMessageQuestion> eqMsgList;

    public EnquiryMessageAdapter(Context context, ArrayList<EnquiryMessageQuestion> _list) {
        this._mcont = context;
        this.eqMsgList = _list;
    }

    @Override
    public int getCount() {
        return eqMsgList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View row = convertView;
        // A new row is inflated only when none is recycled; its ViewHolder is stored as the tag so
        // later reuse skips the lookup.
        if (row == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(_mcont);
            row = inflater.inflate(R.layout.row_frequency, null);

            holder.frequencyName = row.findViewById(R.id.frequencyName);

            row.setTag(holder);

        } else {
            // Recycled rows get their holder back from the tag and only the text is reset below.
            holder = (ViewHolder) row.getTag();
        }

        final EnquiryMessageQuestion obj = eqMsgList.get(i);
        holder.frequencyName.setText(obj.getMessage());

        return row;
    }

    class ViewHolder {
        TextView frequencyName;

    }
}
