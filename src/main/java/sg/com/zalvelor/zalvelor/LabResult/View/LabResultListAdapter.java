package sg.com.zalvelor.zalvelor.LabResult.View;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.LabResult.Models.ResponseListResult;
import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.LoadMoreAdapter;

/**
 * The lab result rows (lab no., request date, clinic code), and after them a "load more" row
 * (view type 1) while more pages may come: not after the last page, and not for an empty list.
 */
public class LabResultListAdapter extends LoadMoreAdapter<ResponseListResult> {

    public LabResultListAdapter(Context context, ArrayList<ResponseListResult> list, boolean finalLoad) {
        super(context, list, finalLoad, R.layout.row_lab_result, R.layout.row_lab_result_more);
    }

    @Override
    protected void bind(View row, ResponseListResult result) {
        ((TextView) row.findViewById(R.id.txt_labno)).setText(result.getLabNo());
        ((TextView) row.findViewById(R.id.txt_labreqdate)).setText(result.getRequestdate());
        ((TextView) row.findViewById(R.id.txt_labclinic)).setText(result.getCliniccode());
    }
}
