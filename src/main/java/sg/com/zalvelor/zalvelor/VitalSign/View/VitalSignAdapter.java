package sg.com.zalvelor.zalvelor.VitalSign.View;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.LoadMoreAdapter;
import sg.com.zalvelor.zalvelor.VitalSign.Entities.VitalSign;

/**
 * The vital-sign rows (date and time, the readings taken), and after them a "load more" row
 * (view type 1) while more pages may come. In select mode each row shows its selection mark,
 * filled for the records in the selected list.
 */
public class VitalSignAdapter extends LoadMoreAdapter<VitalSign> {
    private final boolean isSelect;
    private final ArrayList<VitalSign> selected;

    public VitalSignAdapter(Context context, ArrayList<VitalSign> list, boolean finalLoad, boolean isSelect,
                            ArrayList<VitalSign> selected) {
        super(context, list, finalLoad, R.layout.row_vital_sign, R.layout.row_vital_sign_more);
        this.isSelect = isSelect;
        this.selected = selected;
    }

    @Override
    protected void bind(View row, VitalSign vs) {
        ((TextView) row.findViewById(R.id.txt_vsrow_datetime)).setText(vs.getEntrydate() + " " + vs.getEntrytime());
        ((TextView) row.findViewById(R.id.txt_vsrow_readings)).setText(readings(_context, vs));
        View mark = row.findViewById(R.id.rlimageselect);
        mark.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        boolean ticked = false;
        for (VitalSign s : selected) {
            ticked |= s.getVid().equals(vs.getVid());
        }
        mark.setBackgroundResource(ticked ? R.drawable.buttonround_benable : R.drawable.buttonround_disable);
    }

    /** A reading for display: 72.0 as "72", 36.5 as "36.5". */
    static String number(Double value) {
        return value == Math.rint(value) ? String.valueOf(value.longValue()) : String.valueOf(value);
    }

    /** The readings taken (those above 0), with their units, e.g. "120/80 mmHg, 72 /min". */
    static String readings(Context context, VitalSign vs) {
        ArrayList<String> parts = new ArrayList<>();
        if (vs.getBP_systolic() > 0 || vs.getBP_diastolicc() > 0) {
            parts.add(context.getString(R.string.vs_value_bp, number(vs.getBP_systolic()), number(vs.getBP_diastolicc())));
        }
        if (vs.getPulse_rate() > 0) {
            parts.add(context.getString(R.string.vs_value_pulse, number(vs.getPulse_rate())));
        }
        if (vs.getWeight() > 0) {
            parts.add(context.getString(R.string.vs_value_weight, number(vs.getWeight())));
        }
        if (vs.getSugar_hypo() > 0) {
            parts.add(context.getString(R.string.vs_value_sugar, number(vs.getSugar_hypo())));
        }
        if (vs.getBodytemp() > 0) {
            parts.add(context.getString(R.string.vs_value_temperature, number(vs.getBodytemp())));
        }
        if (vs.getSpo2() > 0) {
            parts.add(context.getString(R.string.vs_value_spo2, number(vs.getSpo2())));
        }
        return String.join(", ", parts);
    }
}
