/*
 * Feeds a list view with one row per Clinic_Services entry, each row showing the service name
 * using row_service_layout. getView inflates a row only when no recycled view is passed in, and
 * stores its TextView in a ViewHolder tag. Reused rows therefore skip the findViewById lookup and
 * only have their text replaced.
 */
package sg.com.zalvelor.zalvelor.Appointments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Entities.Clinic_Services;
import sg.com.zalvelor.zalvelor.R;

public class ApptServiceAdapter extends BaseAdapter {
    private Context _mcont;
    private List<Clinic_Services> servItmsList;

    public ApptServiceAdapter(Context context, List<Clinic_Services> lstservItms) {
        _mcont = context;
        servItmsList = lstservItms;


    }

    @Override
    public int getCount() {
        return servItmsList.size();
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
                    R.layout.row_service_layout, null);


            holder.txtsvname = (TextView) convertView.findViewById(R.id.service_name);

            convertView.setTag(holder);
        } else {

            // A recycled view carries the holder set when it was first inflated here, so this cast
            // holds as long as only this adapter's rows are passed back.
            holder = (ViewHolder) convertView.getTag();
        }

        String service_name = servItmsList.get(position).getServiceName();
        holder.txtsvname.setText(service_name);

        return convertView;
    }

    class ViewHolder {

        TextView txtsvname;
    }
}
