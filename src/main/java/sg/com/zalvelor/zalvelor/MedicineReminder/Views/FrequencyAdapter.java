/*
 * Adapter that shows a list of FrequencyEntity labels, one row per entry, in list order. getView
 * inflates a row layout only when Android offers no view to recycle, and keeps the row's TextView
 * in a ViewHolder stored as the view's tag. On reuse it takes the holder back from the tag before
 * setting the entry's name.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.FrequencyEntity;
import sg.com.zalvelor.zalvelor.R;

public class FrequencyAdapter extends BaseAdapter {
    private Context _mcont;
    private ArrayList<FrequencyEntity> lstfrequency;
    class ViewHolder {
        TextView frequencyName;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so getCount and getView read from that
     * list.
     */
    public FrequencyAdapter(Context context, ArrayList<FrequencyEntity> lstmedication) {
        _mcont = context;
        lstfrequency = lstmedication;
    }

    @Override
    public int getCount() {
        return lstfrequency.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the entity, just as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    FrequencyAdapter.ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (convertView == null) {
            holder = new FrequencyAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(_mcont);
            v = inflater.inflate(R.layout.row_frequency, null);
            holder.frequencyName = (TextView) v.findViewById(R.id.frequencyName);
            v.setTag(holder);
        } else {
            holder = (FrequencyAdapter.ViewHolder) convertView.getTag();
        }
        FrequencyEntity m = lstfrequency.get(position);
        holder.frequencyName.setText(m.getF_name());

        return v;
    }
}
