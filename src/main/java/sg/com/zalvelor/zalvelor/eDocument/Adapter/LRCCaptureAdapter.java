/*
 * Shows a list of LRCCapture entries as rows with title, description and the creation timestamp
 * split into a date and a 12-hour time. Row views are recycled through a ViewHolder stored as the
 * view tag, so the four TextViews are looked up only when a row is first inflated. Every call then
 * rebinds the text and background for the current position.
 */
package sg.com.zalvelor.zalvelor.eDocument.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.zalvelor.zalvelor.R;
import sg.com.zalvelor.zalvelor.Utils.Util;
import sg.com.zalvelor.zalvelor.eDocument.Entities.LRCCapture;

public class LRCCaptureAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to this list show only after the owner asks the adapter to
     * refresh.
     */
    private List<LRCCapture> list_certs;
    private Context _mcont;

    public LRCCaptureAdapter(Context context, List<LRCCapture> list_certs) {
        this._mcont = context;
        this.list_certs = list_certs;

    }

    @Override
    public int getCount() {
        return list_certs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the LRCCapture, so callers wanting the entry must read it from
        // the list.
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder hold;
        if (view == null) {
            hold = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the row's XML root are not
            // applied.
            view = LayoutInflater.from(_mcont).inflate(R.layout.row_lrcitemlayout, null);
            hold.txt_imagecertstitle = (TextView) view.findViewById(R.id.txt_imagecertstitle);
            hold.txt_imagecertsdesc = (TextView) view.findViewById(R.id.txt_imagecertsdesc);
            hold.txt_imagecertcreateDate = (TextView) view.findViewById(R.id.txt_imagecertcreateDate);
            hold.txt_imagecertcreateTime = (TextView) view.findViewById(R.id.txt_imagecertcreateTime);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }
        // Alternate row colours
        if (position % 2 == 0) {
            // The background is set on every call because a recycled row keeps the colour of the
            // position it last showed. Position 3 gives 3 % 2 = 1 and so the light grey colour.
            view.setBackgroundColor(_mcont.getResources().getColor(R.color.selected_color));
        } else {
            view.setBackgroundColor(_mcont.getResources().getColor(R.color.over_light_gray));
        }
        LRCCapture lrcCapture = list_certs.get(position);
        hold.txt_imagecertstitle.setText(lrcCapture.getTitle());
        hold.txt_imagecertsdesc.setText(lrcCapture.getDesc());
        // The stored creation date is expected as a yyyyMMddHHmmss string. The same value is
        // formatted twice, once as day-month-year and once as hour:minute with AM/PM.
        String s_date = Util.DateFormattoString(lrcCapture.getCreatedate(), "yyyyMMddHHmmss", "dd-MMM-yyyy");
        String s_time = Util.DateFormattoString(lrcCapture.getCreatedate(), "yyyyMMddHHmmss", "hh:mm a");
        hold.txt_imagecertcreateDate.setText(s_date);
        hold.txt_imagecertcreateTime.setText(s_time);

        return view;
    }

    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView txt_imagecertcreateDate;
        TextView txt_imagecertcreateTime;
        TextView txt_imagecertsdesc;
        TextView txt_imagecertstitle;

        ViewHolder() {
        }
    }
}
