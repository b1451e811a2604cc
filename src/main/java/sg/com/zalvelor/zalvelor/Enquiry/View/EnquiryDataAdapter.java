/*
 * Shows the member's enquiries in a list view, one row per EnquiryEntity in the list it was given.
 * The list is used as passed in and not copied, so rows follow whatever that list holds when the
 * view redraws. getView reuses a recycled row when the list view passes one in. It fills every
 * field on each call, looking up the clinic's name through clinicName each time a row is bound.
 */
package sg.com.zalvelor.zalvelor.Enquiry.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Clinic.Controllers.DBClinicInfo;
import sg.com.zalvelor.zalvelor.Enquiry.Entities.EnquiryEntity;
import sg.com.zalvelor.zalvelor.R;

/**
 * Rows of the member's enquiries: the clinic, the date, the question, and whether the clinic has
 * replied; an unread reply is shown in bold.
 */
public class EnquiryDataAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<EnquiryEntity> enquiries;

    public EnquiryDataAdapter(Context context, ArrayList<EnquiryEntity> enquiries) {
        this.context = context;
        this.enquiries = enquiries;
    }

    /** The name of the clinic an enquiry went to, from the clinics on the device. */
    static String clinicName(Context context, String clinicID) {
        try {
            // Opens a DBClinicInfo on every call, so each row that is bound does its own lookup by
            // the parsed numeric id.
            return new DBClinicInfo(context).getClinicInfo(Integer.parseInt(clinicID)).get_name();
        } catch (NumberFormatException e) {
            // An id that is not a number, such as "12a", or a null id gives a blank clinic name
            // instead of an exception, so the row still shows.
            return "";
        }
    }

    @Override
    public int getCount() {
        return enquiries.size();
    }

    @Override
    public Object getItem(int position) {
        return enquiries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so ids follow the list's order rather than the enquiry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds its last enquiry's values, which is why every text and the
        // typeface below are set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_enquiry, parent, false);
        }
        EnquiryEntity enquiry = enquiries.get(position);
        TextView status = convertView.findViewById(R.id.txtEnqStatus);
        ((TextView) convertView.findViewById(R.id.txtClinicName)).setText(clinicName(context, enquiry.getClinicID()));
        ((TextView) convertView.findViewById(R.id.txtEnqDate)).setText(enquiry.getEnquiryDate());
        ((TextView) convertView.findViewById(R.id.txtEnqMessage)).setText(enquiry.getEnquiryMessage());
        // Any reply text, even a single character, counts as replied; only an empty reply shows
        // the awaiting label.
        status.setText(enquiry.getMessageReply().isEmpty() ? R.string.enquiry_awaiting_reply : R.string.enquiry_replied);
        // The typeface is set both ways so a recycled bold row goes back to normal; only "N", in
        // any case, is bold, and null or any other value is normal.
        status.setTypeface(null, "N".equalsIgnoreCase(enquiry.getIsRead()) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        return convertView;
    }
}
