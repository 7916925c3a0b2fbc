/*
 * Keeps the selection inside a range measured in minutes since midnight. Every change goes through
 * applyRange, which clamps the wanted time, resets the hour wheel's bounds and then calls
 * updateMinuteRange to bound the minute wheel for the selected hour. The hour wheel's listener
 * reruns updateMinuteRange, so scrolling onto the first or last allowed hour narrows the minutes.
 * The calendar limits are stored pairs that have no effect until limitMinTime or limitMaxTime
 * copies them into the active range. The first selection is the current time, clamped to the
 * full-day default.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hour and minute wheels for picking a time of day. The allowed range is 00:00 to 23:59 unless
 * narrowed with setMinTime / setMaxTime; setMinCalendar / setMaxCalendar keep a limit that
 * limitMinTime / limitMaxTime apply later, when the chosen day is the limit's day.
 */
public class BMCustomTimePicker extends LinearLayout {

    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    /**
     * Active range, inclusive at both ends; only setMinTime and setMaxTime change it.
     */
    private int mMinHour = 0;
    private int mMinMinute = 0;
    private int mMaxHour = 23;
    private int mMaxMinute = 59;

    /** Limits kept from setMinCalendar / setMaxCalendar. */
    private int mLimitMinHour = 0;
    private int mLimitMinMinute = 0;
    private int mLimitMaxHour = 23;
    private int mLimitMaxMinute = 59;

    public BMCustomTimePicker(Context context) {
        super(context);
        setupView();
    }

    public BMCustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mHourPicker = new NumberPicker(getContext());
        // Blocks focus on the wheel's text field, so values are scrolled, not typed.
        mHourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Pads to two digits, e.g. 7 shows as 07.
        mHourPicker.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
        addView(mHourPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView colon = new TextView(getContext());
        colon.setText(":");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        colon.setPadding(padding, 0, padding, 0);
        addView(colon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMinutePicker = new NumberPicker(getContext());
        mMinutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mMinutePicker.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
        addView(mMinutePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only the hour needs a listener: changing the hour can change the allowed minutes, but
        // changing the minute never changes the allowed hours.
        mHourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMinuteRange());
        Calendar now = Calendar.getInstance();
        applyRange(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** Earliest time allowed from now on; with moveToMin an earlier selection moves up to it. */
    public void setMinTime(int hour, int minute, boolean moveToMin) {
        mMinHour = hour;
        mMinMinute = minute;
        int selectedHour = mHourPicker.getValue();
        int selectedMinute = mMinutePicker.getValue();
        if (moveToMin && toMinutes(selectedHour, selectedMinute) < toMinutes(hour, minute)) {
            selectedHour = hour;
            selectedMinute = minute;
        }
        applyRange(selectedHour, selectedMinute);
    }

    /** Latest time allowed from now on; a later selection moves down to it. */
    public void setMaxTime(int hour, int minute) {
        mMaxHour = hour;
        mMaxMinute = minute;
        // Keeps the current selection and lets applyRange pull it down when it is past the new
        // maximum, e.g. 22:40 with a maximum of 22:15 becomes 22:15.
        applyRange(mHourPicker.getValue(), mMinutePicker.getValue());
    }

    public void setMinCalendar(Calendar calendar) {
        // Only the hour and minute are stored; the date is dropped and the wheels stay as they are
        // until limitMinTime is called.
        mLimitMinHour = calendar.get(Calendar.HOUR_OF_DAY);
        mLimitMinMinute = calendar.get(Calendar.MINUTE);
    }

    public void setMaxCalendar(Calendar calendar) {
        // Stored the same way; the wheels change only when limitMaxTime is called.
        mLimitMaxHour = calendar.get(Calendar.HOUR_OF_DAY);
        mLimitMaxMinute = calendar.get(Calendar.MINUTE);
    }

    /** Applies the lower limit kept by setMinCalendar. */
    public void limitMinTime(boolean moveToMin) {
        setMinTime(mLimitMinHour, mLimitMinMinute, moveToMin);
    }

    /** Applies the upper limit kept by setMaxCalendar. */
    public void limitMaxTime() {
        setMaxTime(mLimitMaxHour, mLimitMaxMinute);
    }

    public void setHourAndMinute(int hour, int minute) {
        // The time is clamped into the current range, e.g. 25:00 is 1500 minutes, which the
        // default maximum of 1439 pulls down to 23:59.
        applyRange(hour, minute);
    }

    /** The selected time as "HH:mm", e.g. "09:05". */
    public String getTimeStr() {
        return String.format(Locale.CHINA, "%02d:%02d", mHourPicker.getValue(), mMinutePicker.getValue());
    }

    private void applyRange(int hour, int minute) {
        // Both bounds and the wanted time become minutes since midnight, so clamping is one
        // max/min pair. Example: min 09:30 = 570, max 18:00 = 1080 and wanted 08:10 = 490 give
        // 570, which is 09:30.
        int min = toMinutes(mMinHour, mMinMinute);
        int max = toMinutes(mMaxHour, mMaxMinute);
        int selected = Math.max(min, Math.min(max, toMinutes(hour, minute)));
        // Widening to 0..23 before narrowing keeps the minimum no higher than the maximum between
        // the two calls, whatever the old range was.
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setMinValue(mMinHour);
        // Math.max stops the top hour from falling below the bottom one when the minimum is later
        // than the maximum, e.g. min 20:00 with max 18:00 leaves the single hour 20.
        mHourPicker.setMaxValue(Math.max(mMinHour, mMaxHour));
        // The hour is selected / 60, e.g. 570 / 60 = 9.
        mHourPicker.setValue(selected / 60);
        // NumberPicker.setValue does not fire the value-change listener, so the minute bounds are
        // recomputed here before the minute is set.
        updateMinuteRange();
        // The minute is the remainder, clamped to the minute wheel's bounds, e.g. 570 % 60 = 30,
        // which stays 30 within 30..59.
        mMinutePicker.setValue(Math.max(mMinutePicker.getMinValue(), Math.min(mMinutePicker.getMaxValue(), selected % 60)));
    }

    private void updateMinuteRange() {
        int hour = mHourPicker.getValue();
        // Only the first and last allowed hours narrow the minutes. With min 09:30 and max 18:15,
        // hour 9 gives 30..59, hour 18 gives 0..15 and hour 12 gives 0..59.
        int minMinute = hour == mMinHour ? mMinMinute : 0;
        int maxMinute = hour == mMaxHour ? mMaxMinute : 59;
        // When both limits fall in the same hour in the wrong order, e.g. min 10:40 and max 10:20,
        // the wheel is left with the single minute 40 rather than an empty range.
        if (maxMinute < minMinute) {
            maxMinute = minMinute;
        }
        // Reset to the full 0..59 first, for the same reason as the hour wheel.
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setMinValue(minMinute);
        mMinutePicker.setMaxValue(maxMinute);
    }

    private static int toMinutes(int hour, int minute) {
        // Minutes since midnight; 23:59 is 1439, the top of the default range.
        return hour * 60 + minute;
    }
}
