/*
 * Feeds a list of strings to a list view, one row per string, using a text row layout and a view
 * holder. Each call reads the count and text from the list it was given.
 */
package sg.com.zalvelor.zalvelor.UserRegisters.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.R;

/**
 * RegisterStringAdapter class is used to add a array details to listview for specialist clinics
 * names.
 */
public class RegisterStringAdapter extends BaseAdapter {

    private Context _mcont;
    private String title;
    /**
     * This is the list passed in, not a copy. Row count and text are read from it on every call.
     */
    private ArrayList<String> type_items;

    public RegisterStringAdapter(Context context, ArrayList<String> type_items) {
        _mcont = context;
        this.type_items = type_items;
        this.title = title;
    }

    @Override
    public int getCount() {
        return type_items.size();
    }

    @Override
    public Object getItem(int i) {
        return type_items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is simply its position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A row is inflated only when there is no recycled view. The holder is stored in the
        // view's tag so that reused rows skip findViewById.
        if(convertView==null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(_mcont);
            // Inflating with a null parent applies no layout params from the list view.
            convertView = mInflater.inflate(R.layout.row_specialist_clinics, null);
            holder.txt_name= (TextView) convertView.findViewById(R.id.txt_specialist);
            convertView.setTag(holder);
        }
        else {

            holder = (ViewHolder) convertView.getTag();
        }
        String s =this.type_items.get(i);
        holder.txt_name .setText(s);
        return convertView;
    }

    class ViewHolder {
         TextView txt_name;
    }


}
