/*
 * Turns a list of AppointmentSlot entries into rows for a list view. Each row is inflated from
 * row_doctor_layout only when no recycled view is given, then filled with the slot's display name
 * and a number counted from one. The colour array is read once in the constructor, so binding a
 * row only indexes into it.
 */
package sg.com.zalvelor.zalvelor.Appointments.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.com.zalvelor.zalvelor.Appointments.Entities.AppointmentSlot;
import sg.com.zalvelor.zalvelor.R;

/**
 * The doctors of the booking calendar, one checkable row each; with showColour, each row carries
 * the colour that marks its doctor's days (R.array.appt_doctor_color, by position).
 */
public class ListAppointmentSlotAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppointmentSlot> slots;
    /** The doctors' colours; null without showColour. */
    private final int[] colours;

    public ListAppointmentSlotAdapter(Context context, ArrayList<AppointmentSlot> slots, boolean showColour) {
        this.context = context;
        this.slots = slots;
        // Resources are read here once rather than on every row; with showColour false, colours
        // stays null, and getView checks for that before colouring.
        colours = showColour ? context.getResources().getIntArray(R.array.appt_doctor_color) : null;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id; no id is taken from the slot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_doctor_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.doctor_name)).setText(slots.get(position).getDisplayname());
        TextView number = convertView.findViewById(R.id.txtnumber);
        // Position 0 shows "1. ", position 4 shows "5. ".
        number.setText((position + 1) + ". ");
        if (colours != null) {
            // The modulo wraps the palette when there are more doctors than colours: with 5
            // colours, position 7 takes colours[2].
            number.setTextColor(colours[position % colours.length]);
        }
        return convertView;
    }
}
