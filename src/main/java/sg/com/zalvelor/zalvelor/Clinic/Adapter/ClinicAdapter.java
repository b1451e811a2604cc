/*
 * Backs a ListView of clinics from the list given to the constructor, held by reference. getView
 * reuses a recycled row's cached ViewHolder and shows the clinic's name and one-line address.
 * After the search refills that list, the adapter must be told to redraw.
 */
package sg.com.zalvelor.zalvelor.Clinic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;

/**
 * Rows of the clinic search: name and address. It shows the caller's own list, which the search
 * refills.
 */
public class ClinicAdapter extends BaseAdapter {
    private Context _mcont;
    private ArrayList<ClinicInfo> clinicInfos;

    class ViewHolder {
        TextView txtName;
        TextView txtAddress;
    }

    public ClinicAdapter(Context context, ArrayList<ClinicInfo> clinicInfos) {
        _mcont = context;
        this.clinicInfos = clinicInfos;
    }

    @Override
    public int getCount() {
        return clinicInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return clinicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the clinic id, not the position, so the id passed to a list tap names the
        // clinic even after the list is refilled in another order.
        return clinicInfos.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(_mcont).inflate(R.layout.row_cliniclist, parent, false);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.txt_ClinicName);
            holder.txtAddress = convertView.findViewById(R.id.txt_ClinicAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClinicInfo clinic = clinicInfos.get(position);
        holder.txtName.setText(clinic.get_name());
        // Joins block, street, unit, building and postal code into one line, leaving out empty
        // parts.
        holder.txtAddress.setText(clinic.getClinic_addressAsString());
        return convertView;
    }
}
