package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shades the given days of the booking calendar in one colour (the days a doctor has free slots).
 */
public class EventBgDecorator implements DayViewDecorator {
    private final int colour;
    private final HashSet<CalendarDay> days;

    public EventBgDecorator(Context context, int colour, ArrayList<CalendarDay> days) {
        this.colour = colour;
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(new ColorDrawable(colour));
    }
}
