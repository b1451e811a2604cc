/*
 * Backs the clinic ListView, drawing each clinic's name, address and tick and narrowing the rows
 * by a name search. It keeps the caller's list as the live row source and a copy of its contents,
 * taken at construction, as the search source. filter clears and refills the live list from that
 * copy, so the caller sees the filtered contents in its own list.
 */
package sg.com.zalvelor.zalvelor.UploadPhoto.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import sg.com.zalvelor.zalvelor.Clinic.Entities.ClinicInfo;
import sg.com.zalvelor.zalvelor.R;

public class SelectClinicUploadDataAdapter extends BaseAdapter {


    private Context _mcont;
    ArrayList<ClinicInfo> clinicEntityArrayList;
    /**
     * Snapshot of every clinic at construction; clinics added to the caller's list later are not
     * searchable.
     */
    ArrayList<ClinicInfo> filterArrayList;

    class ViewHolder {
        TextView txtName;
        TextView txtAddress;
        RelativeLayout rlimageselect;
    }

    public SelectClinicUploadDataAdapter(Context _mcont, ArrayList<ClinicInfo> clinicEntityArrayList) {
        this._mcont = _mcont;
        this.clinicEntityArrayList = clinicEntityArrayList;
        filterArrayList = new ArrayList<>();
        filterArrayList.addAll(clinicEntityArrayList);
    }


    @Override
    public int getCount() {return clinicEntityArrayList.size();}

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row id is the position within the currently filtered list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ClinicInfo temp = clinicEntityArrayList.get(i);

        ViewHolder holder;

        // Rows are inflated once and then reused; the ViewHolder kept in the tag avoids repeated
        // findViewById calls.
        if (view == null) {

            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(_mcont);
            view = inflater.inflate(R.layout.row_cliniclist, null);

            holder.txtName       = (TextView)       view.findViewById(R.id.txt_ClinicName);
            holder.txtAddress    = (TextView)       view.findViewById(R.id.txt_ClinicAddress);
            holder.rlimageselect = (RelativeLayout) view.findViewById(R.id.rlimageselect);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        if (temp.get_ischeck()) {holder.rlimageselect.setVisibility(View.VISIBLE);}
        else {holder.rlimageselect.setVisibility(View.GONE);}


        // Alternates row colours by position: rows 0, 2, 4 use selected_color and odd rows use
        // over_light_gray.
        if (i % 2 == 0) {
            view.setBackgroundColor(_mcont.getResources().getColor(R.color.selected_color));

        } else {

            view.setBackgroundColor(_mcont.getResources().getColor(R.color.over_light_gray));
        }


        // An empty name shows the clinic_not_found text instead.
        if (!temp.get_name().equalsIgnoreCase("")) {

            holder.txtName.setText(temp.get_name());
        } else {
            holder.txtName.setText(_mcont.getString(R.string.clinic_not_found));
        }
        holder.txtAddress.setText(temp.getClinic_addressAsString());


        return view;
    }


    // Filters the shown clinics by name
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, e.g. "den" matches
        // "Dental Care"; an empty query restores the full snapshot.
        charText    = charText.toLowerCase(Locale.getDefault());
        clinicEntityArrayList.clear();
        if (charText.length() == 0) {
            clinicEntityArrayList.addAll(filterArrayList);
        }else
        {
            for (ClinicInfo wp : filterArrayList)
            {
                if (wp.get_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    clinicEntityArrayList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
