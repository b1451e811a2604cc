/*
 * Highlights one calendar day: the library asks shouldDecorate about each day cell, and decorate
 * styles every cell that answers true with bold text in a colour resolved once in the constructor.
 */
package sg.com.zalvelor.zalvelor.Appointments.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import sg.com.zalvelor.zalvelor.R;

/**
 * Marks today on the booking calendar: bold, in the accent colour.
 */
public class TodayDecorator implements DayViewDecorator {
    private final int colour;

    public TodayDecorator(Context context) {
        colour = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // CalendarDay.today() is read on each call, so the match follows the device's current date
        // when the check runs.
        return day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(colour));
    }
}
