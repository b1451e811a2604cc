/*
 * Supplies rows to a list view from a given list of Doctors, each row showing a running number and
 * the doctor's name using row_doctor_layout. getView inflates a row only when the list offers no
 * recycled view, and caches that row's two TextViews in a ViewHolder stored as the view's tag.
 * Otherwise it reuses that holder before setting the texts.
 */
package sg.com.zalvelor.zalvelor.Appointments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Doctor.Entities.Doctors;
import sg.com.zalvelor.zalvelor.R;

public class ApptDoctorAdapter extends BaseAdapter {
    private Context _mcont;
    private List<Doctors> doctorsList;

    public ApptDoctorAdapter(Context context, List<Doctors> lstdoctors) {
        _mcont = context;
        doctorsList = lstdoctors;


    }

    /**
     * The list is held by reference, not copied, so each call reports its current size.
     */
    @Override
    public int getCount() {
        return doctorsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(_mcont).inflate(
                    R.layout.row_doctor_layout, null);

            holder.txtdrname = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.txtnumber = (TextView) convertView.findViewById(R.id.txtnumber);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String dr_name = doctorsList.get(position).getDr_name();
        holder.txtdrname.setText(dr_name);
        // The numbering is one-based, so position 0 shows "1. " and position 4 shows "5. ".
        holder.txtnumber.setText((position+1)+". ");

        return convertView;
    }

    class ViewHolder {

        TextView txtdrname;
        TextView txtnumber;
    }
}
