/*
 * Feeds a ListView with one row per clinic, showing its name, its address and a selection marker
 * when the clinic's id appears in a separate selected list. The constructor keeps the caller's
 * clinic list as the live display list and copies its initial contents into a snapshot. filter
 * rebuilds the live list from that snapshot by a case-insensitive name match, so the caller's list
 * is changed in place. getCount and getView read the live list, so the rows follow the latest
 * filter.
 */
package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;

public class VitalSignSelectClinicAdapter  extends BaseAdapter {

    private Context _mcont;

    List<ClinicInfo> clinic_list;
    List<VitalSign> selected_list_VSign;
    List<ClinicInfo> selected_clinic_list;

    /**
     * Snapshot of every clinic at construction time and the source that filter always rebuilds
     * from.
     */
    List<ClinicInfo> filterArrayList;

    public VitalSignSelectClinicAdapter(Context _mcontext,
                                        List<ClinicInfo> clinic_list,
                                        List<ClinicInfo> selected_clinic_list,
                                        List<VitalSign> selected_list_VSign) {

        _mcont = _mcontext;
        this.clinic_list = clinic_list;
        this.selected_clinic_list = selected_clinic_list;
        this.selected_list_VSign = selected_list_VSign;

        this.filterArrayList = new ArrayList<>();
        // A copy, not the caller's list, so that clearing clinic_list in filter does not also
        // empty the snapshot.
        this.filterArrayList.addAll(clinic_list);
    }

    @Override
    public int getCount() {
        return clinic_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ClinicInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Inflates and caches child views only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (row == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(_mcont);
            row = inflater.inflate(R.layout.row_vitalsignselectcliniclayout, null);

            holder.txt_clinicname = (TextView) row.findViewById(R.id.txt_clinicname);
            holder.txt_clinicaddress = (TextView) row.findViewById(R.id.txt_clinicaddress);
            holder.rlimageselect = (RelativeLayout) row.findViewById(R.id.rlimageselect);
            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }

        if(clinic_list.size()>0){
            final ClinicInfo item = clinic_list.get(position);

            // Reset on every bind because recycled rows may still show the marker from a previous
            // clinic.
            holder.rlimageselect.setVisibility(View.GONE);

            if(selected_clinic_list.size()>0){
                for (ClinicInfo sel_clinic:selected_clinic_list){
                    // Matches clinics by id, so a selected entry that is a different object with
                    // the same id still shows the marker.
                    if(sel_clinic.get_id() == item.get_id()){
                        holder.rlimageselect.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            String clinicname = item.get_name();
            String clinicaddress = item.getClinic_address().getFullAddress();

            // An empty name is shown as the clinic_not_found string instead of a blank row.
            if(clinicname.equals("")){
                holder.txt_clinicname.setText(_mcont.getString(R.string.clinic_not_found));
            }else{
                holder.txt_clinicname.setText(clinicname);
            }

            holder.txt_clinicaddress.setText(clinicaddress);
            // Change background color of odd/even rows
            if(position%2==0){
                row.setBackgroundColor(_mcont.getResources().getColor(R.color.selected_color));
            }else{
                row.setBackgroundColor(_mcont.getResources().getColor(R.color.over_light_gray));
            }
        }

        // and return the completed view to render on screen
        return row;
    }

    // Filter clinics by name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so "Med" matches a
        // clinic named "MEDICAL CENTRE".
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the list owned by the caller, so the caller's list also reflects the filter.
        clinic_list.clear();
        // An empty query restores every clinic from the snapshot in its original order.
        if (charText.length() == 0) {
            clinic_list.addAll(filterArrayList);
        }
        else
        {
            for (ClinicInfo wp : filterArrayList)
            {
                if (wp.get_name().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    clinic_list.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder{

        TextView txt_clinicname;
        TextView txt_clinicaddress;
        RelativeLayout rlimageselect;
    }

}
