/*
 * Stacks a spinner-style DatePicker above a 24-hour TimePicker and keeps no field of its own for
 * the chosen moment; the two widgets hold it. setDate copies a Calendar's fields into them, and
 * getSelectDate rebuilds a Date in the default time zone from their fields, with seconds and
 * milliseconds set to zero.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time wheels in one view, for use as the content of a dialog: setDate shows a date,
 * getSelectDate returns the picked date and time (to the minute).
 */
public class DateTimePicker extends LinearLayout {
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;

    public DateTimePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The Holo theme gives the spinner (wheel) style of both pickers.
        Context wheelContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        mDatePicker = new DatePicker(wheelContext);
        // Hides the calendar grid so only the wheels show.
        mDatePicker.setCalendarViewShown(false);
        addView(mDatePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTimePicker = new TimePicker(wheelContext);
        mTimePicker.setIs24HourView(true);
        addView(mTimePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts at the current time, so getSelectDate returns a value even if setDate is never
        // called.
        setDate(new Date());
    }

    /** Shows the given date and time; null shows now. */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, which is what DatePicker expects, so no shift is needed.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
    }

    public Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getHour(), mTimePicker.getMinute(), 0);
        // The six-field set leaves the milliseconds of the current time from getInstance, so they
        // are cleared here; two reads of the same choice then give equal Dates.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
