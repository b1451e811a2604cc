/*
 * Binds a list of MedicalItem objects to list rows, reusing recycled row views through a
 * ViewHolder that caches the four text views. Each row shows the medicine name, usage and
 * frequency, plus either its reminder time or a prompt to set one.
 */
package sg.com.zalvelor.zalvelor.MedicineReminder.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.MedicineReminder.Entities.MedicalItem;
import sg.com.zalvelor.zalvelor.R;

/**
 * The rows of the reminder pages: a medicine, how to take it, its frequency and its reminder time
 * (or that one can be set).
 */
public class MedicalItemAdapter extends BaseAdapter {
    private Context _mcont;
    /**
     * The list is held as given; the pages build a new adapter whenever they relist.
     */
    private ArrayList<MedicalItem> items;

    class ViewHolder {
        TextView txtMedicine;
        TextView txtInstruction;
        TextView txtFrequency;
        TextView txtReminderTime;
    }

    public MedicalItemAdapter(Context context, ArrayList<MedicalItem> items) {
        _mcont = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MedicalItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A row is inflated and tagged with its holder only when no recycled view is passed; a
        // recycled view already carries its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(_mcont).inflate(R.layout.row_medical_item, parent, false);
            holder.txtMedicine = v.findViewById(R.id.txtMedicine);
            holder.txtInstruction = v.findViewById(R.id.txtInstruction);
            holder.txtFrequency = v.findViewById(R.id.txtFrequency);
            holder.txtReminderTime = v.findViewById(R.id.txtReminderTime);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MedicalItem item = items.get(position);
        holder.txtMedicine.setText(item.getMedicalName());
        holder.txtInstruction.setText(item.getMedicalUsage());
        holder.txtFrequency.setText(item.getMedicalFreq());
        // Only is_reminder 1 shows a time, e.g. slotinterval 08:30 is filled into the reminder_at
        // text; 0 or any other value shows set_reminder_time.
        holder.txtReminderTime.setText(item.getIs_reminder() == 1
                ? _mcont.getString(R.string.reminder_at, item.getSlotinterval())
                : _mcont.getString(R.string.set_reminder_time));
        return v;
    }
}
