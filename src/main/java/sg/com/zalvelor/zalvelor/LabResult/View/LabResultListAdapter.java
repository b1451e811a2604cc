package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseListResult;
import sg.com.zalvelor.zalvelor.R;

/**
 * The lab result rows (lab no., request date, clinic code), and after them a "load more" row
 * (view type 1) while more pages may come: not after the last page, and not for an empty list.
 */
public class LabResultListAdapter extends BaseAdapter {
    private final Context _context;
    private final ArrayList<ResponseListResult> list;
    private final boolean finalLoad;

    public LabResultListAdapter(Context context, ArrayList<ResponseListResult> list, boolean finalLoad) {
        this._context = context;
        this.list = list;
        this.finalLoad = finalLoad;
    }

    private boolean hasFooter() {
        return !finalLoad && !list.isEmpty();
    }

    @Override
    public int getCount() {
        return list.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return convertView != null ? convertView
                    : LayoutInflater.from(_context).inflate(R.layout.row_lab_result_more, parent, false);
        }
        View row = convertView != null ? convertView
                : LayoutInflater.from(_context).inflate(R.layout.row_lab_result, parent, false);
        ResponseListResult result = list.get(position);
        ((TextView) row.findViewById(R.id.txt_labno)).setText(result.getLabNo());
        ((TextView) row.findViewById(R.id.txt_labreqdate)).setText(result.getRequestdate());
        ((TextView) row.findViewById(R.id.txt_labclinic)).setText(result.getCliniccode());
        return row;
    }
}
