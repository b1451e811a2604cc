/*
 * Binds a list of ClinicInfo records to list rows built from row_pastcliniclayout, one row per
 * clinic. getView inflates a row only when no recycled view is passed in, keeps its text views in
 * a ViewHolder stored as the view's tag, and then fills them from the clinic at that position.
 * Empty address parts are blanked or hidden.
 */
package sg.com.zalvelor.zalvelor.Queue.Views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;

public class PastClinicAdapter extends BaseAdapter {

    /**
     * Kept as the same list object the caller passed, with no copy, and read directly by getCount
     * and getView.
     */
    private List<ClinicInfo> clinicInfos ;
    public Activity activity;



    public PastClinicAdapter(Activity activity,List<ClinicInfo> clinicInfoList){
        this.activity = activity;
        clinicInfos= clinicInfoList;
        }





    public int getCount() {
        return clinicInfos.size();
    }

    /**
     * Returns the boxed position rather than the ClinicInfo, so callers must index the list
     * themselves to get the clinic.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }



    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView clinicId;
        TextView clinicName;
        TextView blockno;
        TextView street;
        TextView unitno;
        TextView buildingname;
        TextView postalcode;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.row_pastcliniclayout, null);
            holder = new ViewHolder();

            holder.clinicId=(TextView) convertView.findViewById(R.id.textViewClinicId);
            holder.clinicName = (TextView) convertView.findViewById(R.id.txtpastClinicName);
            holder.blockno = (TextView) convertView.findViewById(R.id.txtpastBlockNo);
            holder.street = (TextView) convertView.findViewById(R.id.txtpastStreet);
            holder.unitno = (TextView) convertView.findViewById(R.id.txtpastUnitNo);
            holder.buildingname = (TextView) convertView.findViewById(R.id.txtBuildingName);
            holder.postalcode= (TextView) convertView.findViewById(R.id.txtPostalCode);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClinicInfo currentClinicInfo = clinicInfos.get(position);

        holder.clinicId.setText(String.valueOf(currentClinicInfo.get_id()));

        // An empty name shows the clinic_not_found string instead of a blank line.
        if(currentClinicInfo.get_name().equals("")){
            holder.clinicName.setText(activity.getString(R.string.clinic_not_found));
        }else{
            holder.clinicName.setText(currentClinicInfo.get_name());
        }

        // A block number gets a trailing space to separate it from the street. For example, block
        // "12" and street "Main St" give "12 " followed by "Main St".
        if(!currentClinicInfo.getClinic_address().getBlockno().equalsIgnoreCase("")){
            holder.blockno.setText(currentClinicInfo.getClinic_address().getBlockno()+" ");
        }else{
            holder.blockno.setText("");
        }
        // With no block number, the street is trimmed so that it does not start with a stray gap.
        if(currentClinicInfo.getClinic_address().getBlockno().equalsIgnoreCase("")){
            holder.street.setText(currentClinicInfo.getClinic_address().getStreet().trim());
        }else{
            holder.street.setText(currentClinicInfo.getClinic_address().getStreet());
        }
        // Recycled rows may have been hidden for a previous clinic
        holder.unitno.setVisibility(View.VISIBLE);
        holder.buildingname.setVisibility(View.VISIBLE);
        // Both views are hidden only when unit and building are both empty. If only the unit is
        // empty, it stays visible with empty text.
        if(currentClinicInfo.getClinic_address().getUnitno().equalsIgnoreCase("") && currentClinicInfo.getClinic_address().getBuilding().equalsIgnoreCase("")) {
            holder.unitno.setVisibility(View.GONE);
            holder.buildingname.setVisibility(View.GONE);
        }

        holder.unitno.setText(currentClinicInfo.getClinic_address().getUnitno());
        // Hides the building alone when just it is empty, so unit "#01-02" with no building shows
        // only the unit.
        if(currentClinicInfo.getClinic_address().getBuilding().equalsIgnoreCase("")){
            holder.buildingname.setVisibility(View.GONE);
        }

        // Text is set even on hidden views, so every view holds the current clinic's values.
        holder.buildingname.setText(currentClinicInfo.getClinic_address().getBuilding());
        holder.postalcode.setText(currentClinicInfo.getClinic_address().getPostal());

        return convertView;
    }



}
