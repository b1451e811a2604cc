/*
 * Backs the favourites list: getView inflates row_preferred_clinic through the activity's
 * inflater, caches four views in a ViewHolder kept as the row's tag, and fills them from the
 * clinic at that position. The list is read by reference, and the item id is the clinic's id, the
 * same value the row writes as text.
 */
package sg.com.zalvelor.zalvelor.Clinic.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;

/**
 * Rows of the favourite clinics: name, address and a star for a bookmarked clinic. The row keeps
 * the clinic's id as text in textViewClinicId, which the list's tap reads.
 */
public class PreferredClinicAdapter extends BaseAdapter {
    private Activity activity;
    private List<ClinicInfo> clinicInfos;

    class ViewHolder {
        TextView textViewClinicId;
        TextView textViewClinicName;
        TextView textViewClinicAddress;
        /**
         * Held as a plain View because only its visibility is changed.
         */
        View imageViewBookmark;
    }

    public PreferredClinicAdapter(Activity activity, List<ClinicInfo> clinicInfos) {
        this.activity = activity;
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
        return clinicInfos.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_preferred_clinic, parent, false);
            holder = new ViewHolder();
            holder.textViewClinicId = convertView.findViewById(R.id.textViewClinicId);
            holder.textViewClinicName = convertView.findViewById(R.id.textViewClinicName);
            holder.textViewClinicAddress = convertView.findViewById(R.id.textViewClinicAddress);
            holder.imageViewBookmark = convertView.findViewById(R.id.imageViewBookmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClinicInfo clinic = clinicInfos.get(position);
        // Written on every bind because a recycled row still holds the previous clinic's id; id 42
        // becomes "42".
        holder.textViewClinicId.setText(String.valueOf(clinic.get_id()));
        holder.textViewClinicName.setText(clinic.get_name());
        holder.textViewClinicAddress.setText(clinic.getClinic_addressAsString());
        // INVISIBLE rather than GONE keeps the star's space in the layout. It is set both ways on
        // every bind because rows are recycled.
        holder.imageViewBookmark.setVisibility(clinic.get_isBookmarked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
