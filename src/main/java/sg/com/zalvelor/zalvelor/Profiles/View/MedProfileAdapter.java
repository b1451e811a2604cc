/*
 * Lists medical profiles, one row each with the profile's name and a male or female adult icon
 * picked by its gender value. Rows are reused through a holder kept in each view's tag.
 */
package sg.com.zalvelor.zalvelor.Profiles.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Profiles.Entities.MedicalProfile;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;

public class MedProfileAdapter extends BaseAdapter {
    private Context _mcont;
    /**
     * Kept by reference; getCount and getView read it on each call.
     */
    private List<MedicalProfile> profileList;


    public MedProfileAdapter(Context c,List<MedicalProfile> medlist) {
        super();
        this._mcont = c;
        this.profileList = medlist;

    }

    @Override
    public int getCount() {
        return profileList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the profile, so callers must look the MedicalProfile up in the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; the holder stored as its tag lets
        // reuse skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
    convertView = LayoutInflater.from(_mcont).inflate(R.layout.row_medprofile, null);

    holder.txt_profile_name = (TextView) convertView.findViewById(R.id.txtspinnerprofile);
    holder.imgv_profile_view=(ImageView)convertView.findViewById(R.id.imgv_profile_view);

    convertView.setTag(holder);
} else
{
    holder = (ViewHolder) convertView.getTag();
}
        String mname = profileList.get(position).getNric_name();
        holder.txt_profile_name.setText(mname);

        Util.calculate_userage(profileList.get(position).getDob());

      // A gender above 0 shows the male icon, 0 or below the female one; e.g. gender 1 gives
      // profile_m_adult.
      if(profileList.get(position).getGender()>0) {
          holder.imgv_profile_view.setImageResource(R.drawable.profile_m_adult);
      }
      else
      {
          holder.imgv_profile_view.setImageResource(R.drawable.profile_f_adult);
      }


        return convertView;
    }

    class ViewHolder {
        TextView txt_profile_name;
        ImageView imgv_profile_view;

    }

}
