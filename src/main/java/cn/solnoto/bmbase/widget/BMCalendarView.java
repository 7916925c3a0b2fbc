/*
 * Shows a month grid of selectable days with previous/next arrows, a title and a back button, and
 * keeps today, the selected date, optional min/max bounds and the displayed month in parallel int
 * fields. Every change of date goes through updateCalendar, which recomputes the month layout and
 * asks DayAdapter to redraw the 42 cells; the adapter reads those same fields to grey out-of-range
 * days and to mark the selected cell. Day taps, setTime and the back button update the selection,
 * then clamp the optional time picker to the bounds. Views must be bound before initToday runs,
 * because initToday creates the adapter that the min/max setters rely on.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DrawableFactory;
import app.util.DateUtils2;
import cn.solnoto.bmbase.R;

import java.util.Calendar;
import java.util.Date;

public class BMCalendarView extends LinearLayout implements View.OnClickListener {

    public BMCustomTimePicker timePicker;

    public OnDateClickListener dateClickListener;

    public DateCellView selectedCell;

    public ImageView leftArrow;
    public ImageView rightArrow;
    public GridView gridView;
    public TextView titleView;
    public DayAdapter dayAdapter;
    public View backButton;

    /**
     * Months in these fields are 1-based; a year of 0 in the min or max triple means that bound is
     * not set.
     */
    public int todayYear, todayMonth, todayDay;
    public int selectedYear, selectedMonth, selectedDay;
    public int minYear, minMonth, minDay;
    public int maxYear, maxMonth, maxDay;
    public int displayYear, displayMonth;

    /**
     * The same Calendar object last passed to updateCalendar; the arrow handlers shift it in place
     * by one month.
     */
    public Calendar displayCalendar;

    /**
     * Layout of the displayed month, filled in by updateCalendar and read by DayAdapter.getView.
     */
    public int daysInMonth;
    public int firstWeekday;
    public int prevMonthDays;

    public BMCalendarView(Context context) {
        this(context, null);
    }

    public BMCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: bindViews needs the inflated layout, initToday needs the bound views
        // and creates dayAdapter, and listeners are attached last.
        View.inflate(getContext(), R.layout.bm_custom_calendar, this);
        bindViews();
        initToday();
        bindListeners();
    }

    public final void setTimePicker(BMCustomTimePicker customTimePicker) {
        timePicker = customTimePicker;
    }

    private void OnDateItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only in-range cells of the displayed month keep a non-null tag, so taps on grey or
        // out-of-month cells are ignored here.
        if (view.getTag() != null) {
            String dateStr = (String) view.getTag();
            Date date = DateUtils2.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取日
            selectedMonth = calendar.get(Calendar.MONTH) + 1;// 获取月份，0表示1月份
            selectedYear = calendar.get(Calendar.YEAR);
            updateCalendar(calendar);

            if (null != timePicker) {
                // If the chosen day is the min day, the picker's lower time limit applies and the
                // upper one too when it is also the max day; if it is only the max day, the upper
                // limit applies; otherwise the full 00:00 to 23:59 range is restored.
                if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                    timePicker.limitMinTime(true);
                    if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                        timePicker.limitMaxTime();
                    } else {
                        timePicker.setMaxTime(23, 59);
                    }
                } else if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                    timePicker.limitMaxTime();
                    if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                        timePicker.limitMinTime(false);
                    } else {
                        timePicker.setMinTime(0, 0, false);
                    }
                } else {
                    timePicker.setMinTime(0, 0, false);
                    timePicker.setMaxTime(23, 59);
                }
            }
            if (dateClickListener != null) {
                // The listener receives the tag string, whose month and day are not zero-padded.
                dateClickListener.onClick(dateStr);
            }
        }
    }

    public final void initToday() {
        backButton.setBackground(DrawableFactory.createTransparentPressState());
        leftArrow.setBackground(DrawableFactory.createTransparentPressState());
        rightArrow.setBackground(DrawableFactory.createTransparentPressState());
        Calendar calendar = Calendar.getInstance();
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayYear = calendar.get(Calendar.YEAR);

        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取日
        selectedMonth = calendar.get(Calendar.MONTH) + 1;// 获取月份，0表示1月份
        selectedYear = calendar.get(Calendar.YEAR);
        // Selects today and shows the current month; this first call also creates and attaches the
        // DayAdapter.
        updateCalendar(calendar);
    }

    public final Date getTime() {
        String timeStr = getTimeStr();
        return DateUtils2.parseDate(timeStr, "yyyy-MM-dd");
    }

    /**
     * Zero-pads month and day, e.g. 2024, 3, 5 gives "2024-03-05".
     */
    public final String getTimeStr() {
        if (selectedMonth < 10) {
            if (selectedDay < 10) {
                return selectedYear + "-" + "0" + selectedMonth + "-" + "0" + selectedDay;
            } else {
                return selectedYear + "-" + "0" + selectedMonth + "-" + selectedDay;
            }
        } else {
            if (selectedDay < 10) {
                return selectedYear + "-" + selectedMonth + "-" + "0" + selectedDay;
            } else {
                return selectedYear + "-" + selectedMonth + "-" + selectedDay;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftArrow) {
            // Blocks moving back when the displayed month is the min month or earlier, e.g. min
            // 2024-03 and display 2024-03 returns without change.
            if (0 != minYear && (displayYear <= minYear && (displayYear != minYear || displayMonth <= minMonth))) {
                return;
            }
            displayCalendar.add(Calendar.MONTH, -1);
            updateCalendar(displayCalendar);
        } else if (v == rightArrow) {
            // Same check against the max month, blocking forward moves at or after it.
            if (0 != maxYear && (displayYear >= maxYear && (displayYear != maxYear || displayMonth >= maxMonth))) {
                return;
            }
            displayCalendar.add(Calendar.MONTH, 1);
            updateCalendar(displayCalendar);
        } else if (v == backButton) {
            selectedDay = minDay;
            // Dates are packed as yyyymmdd ints so one comparison orders them, e.g. 2024-03-05
            // becomes 20240305.
            int todayKey = todayYear * 10000 + todayMonth * 100 + todayDay;
            // When today lies outside a set bound, the selection falls back to the min date, or to
            // the max date if minDay is 0 and a max is set.
            if (((0 != minYear && todayKey < minYear * 10000 + minMonth * 100 + minDay) || (0 != maxYear && todayKey > maxYear * 10000 + maxMonth * 100 + maxDay))) {
                if (0 == minDay && maxDay > 0) {
                    selectedDay = maxDay;
                    selectedMonth = maxMonth;
                    selectedYear = maxYear;

                } else {
                    selectedDay = minDay;
                    selectedMonth = minMonth;
                    selectedYear = minYear;
                }

            } else {
                selectedDay = todayDay;
                selectedMonth = todayMonth;
                selectedYear = todayYear;
            }

            // The grid jumps to the current month, so a fallback selection in another month is not
            // visible until the user navigates there.
            updateCalendar(Calendar.getInstance());
            // Same time-picker clamping as in a day tap, applied to the new selection.
            if (null != timePicker) {
                if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                    timePicker.limitMinTime(true);
                    if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                        timePicker.limitMaxTime();
                    } else {
                        timePicker.setMaxTime(23, 59);
                    }
                } else if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                    timePicker.limitMaxTime();
                    if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                        timePicker.limitMinTime(false);
                    } else {
                        timePicker.setMinTime(0, 0, false);
                    }
                } else {
                    timePicker.setMinTime(0, 0, false);
                    timePicker.setMaxTime(23, 59);
                }
            }
        }
    }

    public final void setLeftArrowBackground(boolean useable) {
        if (useable) {
            leftArrow.setImageResource(R.drawable.bm_newarrow_left);
        } else {
            leftArrow.setImageResource(R.drawable.bm_newarrow_left_gray);
        }
    }

    /**
     * Each bound setter redraws the grid so cells outside the new range turn grey; it needs
     * dayAdapter, which exists after construction.
     */
    public final void setMaxValue(Calendar calendar) {
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        dayAdapter.notifyDataSetChanged();
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public final void setMinValue(Calendar calendar) {
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH) + 1;
        minDay = calendar.get(Calendar.DAY_OF_MONTH);
        dayAdapter.notifyDataSetChanged();
    }

    public final void setRightArrowBackground(boolean canClick) {
        if (canClick) {
            rightArrow.setImageResource(R.drawable.bm_newarrow_right);
        } else {
            rightArrow.setImageResource(R.drawable.bm_newarrow_right_gray);
        }
    }

    public final void setMaxValue(Date maxDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(maxDate);
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        dayAdapter.notifyDataSetChanged();
    }

    public final void setMinValue(Date minDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(minDate);
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH) + 1;
        minDay = calendar.get(Calendar.DAY_OF_MONTH);
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the given date, shows its month, then clamps the time picker the same way a day tap
     * does.
     */
    public final void setTime(Date Time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Time);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        updateCalendar(calendar);

        if (null != timePicker) {
            if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                timePicker.limitMinTime(true);
                if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                    timePicker.limitMaxTime();
                } else {
                    timePicker.setMaxTime(23, 59);
                }
            } else if (0 != maxYear && selectedYear == maxYear && selectedMonth == maxMonth && selectedDay == maxDay) {
                timePicker.limitMaxTime();
                if (0 != minYear && selectedYear == minYear && selectedMonth == minMonth && selectedDay == minDay) {
                    timePicker.limitMinTime(false);
                } else {
                    timePicker.setMinTime(0, 0, false);
                }
            } else {
                timePicker.setMinTime(0, 0, false);
                timePicker.setMaxTime(23, 59);
            }
        }
    }

    public final void bindViews() {
        this.leftArrow = findViewById(R.id.toLeft);
        this.rightArrow = findViewById(R.id.toRight);
        this.gridView = findViewById(R.id.grid_view);
        this.titleView = findViewById(R.id.title);
        this.backButton = findViewById(R.id.btn_back);
    }

    public final void bindListeners() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        backButton.setOnClickListener(this);
        gridView.setOnItemClickListener((parent, view, position, id) -> OnDateItemClick(parent, view, position, id));
    }

    /*-******** ↓↓↓ arrow *******-*/
    public final void updateLeftArrow() {
        boolean show = false;
        // The left arrow is drawn active unless a min bound exists and the displayed month is at
        // or before it.
        if (0 == minYear || (displayYear > minYear || (displayYear == minYear && displayMonth > minMonth))) {
            show = true;
        }
        setLeftArrowBackground(show);
    }

    public final void updateRightArrow() {
        boolean show = false;
        // Mirror of the left-arrow rule against the max bound.
        if (0 == maxYear || (displayYear < maxYear || (displayYear == maxYear && displayMonth < maxMonth))) {
            show = true;
        }
        setRightArrowBackground(show);
    }

    public final void updateCalendar(Calendar calendar) {
        // A copy is used for the month arithmetic below, so the passed calendar keeps its day
        // while c is moved to day 1 and day 0.
        displayCalendar = calendar;
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());// 这里重新设置过时间
        // The previously selected cell is cleared first; getView then reassigns selectedCell if
        // the selected date is in the newly shown month.
        if (null != selectedCell) {
            selectedCell.setSelect(false);
        }
        displayYear = c.get(Calendar.YEAR);
        displayMonth = c.get(Calendar.MONTH) + 1;// 获取月份，0表示1月份
        // Title reads year, "年", month, "月", e.g. 2024年3月.
        titleView.setText(displayYear + "年" + displayMonth + "月");

        c.set(Calendar.DATE, 1); // 从一号开始
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);// 当月有多少天
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so this gives 0 for Sunday, 1 for
        // Monday and so on.
        firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;// 确定当前月的第一天是周几

        // A month starting on Sunday gets 7 leading cells, so day 1 sits at position 7 rather than
        // 0; e.g. a Wednesday start gives 3 and day 1 at position 3.
        if (firstWeekday == 0) {
            firstWeekday = 7;
        }

        // Day 0 of this month rolls back to the last day of the previous month, so this reads its
        // length, e.g. 29 when March 2024 is shown.
        c.set(Calendar.DATE, 0);
        prevMonthDays = c.get(Calendar.DAY_OF_MONTH); // 上个月有多少天

        if (null == dayAdapter) {
            dayAdapter = new DayAdapter();
            gridView.setAdapter(dayAdapter);
        }

        dayAdapter.notifyDataSetChanged();

        updateRightArrow();
        updateLeftArrow();

    }

    /**
     * Supplies the grid cells for the displayed month, reading layout, bounds and selection from
     * the outer view's fields.
     */
    public final class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Six rows of seven always fit a month, since at most 7 leading cells plus 31 days is
            // 38.
            return 42;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateCellView dateCellView;
            if (convertView == null) {
                convertView = dateCellView = new DateCellView(getContext());
            } else {
                dateCellView = (DateCellView) convertView;
            }

            // 不属于当月的格子显示为灰色且不可点击
            if (position < firstWeekday || position >= daysInMonth + firstWeekday) {
                // Leading cells show the tail of the previous month, e.g. prevMonthDays 29 and
                // firstWeekday 5 give day 25 at position 0; either way the cell ends blank, grey
                // and with a null tag.
                if (position < firstWeekday) {
                    int day = prevMonthDays - firstWeekday + 1 + position;
                    dateCellView.setDate("");
                    dateCellView.setTag(((displayMonth - 1) == 0 ? (displayYear - 1) : displayYear) + "-"
                            + (displayMonth - 1 == 0 ? 12 : displayMonth - 1) + "-" + day + " 00:00:00");
                    if (selectedDay != day) {
                        dateCellView.setSelect(false);
                    }
                    dateCellView.setGray(true);
                    dateCellView.setTag(null);
                } else {
                    // Trailing cells count from 1 into the next month, e.g. daysInMonth 31 and
                    // firstWeekday 5 give day 1 at position 36.
                    int day = position - daysInMonth - firstWeekday + 1;
                    dateCellView.setDate("");
                    dateCellView.setTag(((displayMonth + 1 > 12 ? (displayYear + 1) : displayYear) + "-"
                            + (displayMonth + 1 > 12 ? 1 : displayMonth + 1) + "-" + day + " 00:00:00"));
                    if (selectedDay != day) {
                        dateCellView.setSelect(false);
                    }
                    dateCellView.setGray(true);
                    dateCellView.setTag(null);
                }
            }
            else {
                int day = position - firstWeekday + 1;
                dateCellView.setDate(String.valueOf(day));

                boolean can;
                // A day is selectable when it is on or after the min date and on or before the max
                // date, each test passing when its year is 0.
                can = (minYear == 0 || (displayYear > minYear || (displayYear == minYear && displayMonth > minMonth))
                        || (displayYear == minYear && displayMonth == minMonth && day >= minDay))
                        && (maxYear == 0 || (displayYear < maxYear || (displayYear == maxYear && displayMonth < maxMonth))
                        || (displayYear == maxYear && displayMonth == maxMonth && day <= maxDay));
                dateCellView.setGray(!can);
                if (!can) {
                    dateCellView.setTag(null);
                } else {
                    // The tag carries the cell's date for the click handler, with month and day
                    // unpadded.
                    String tag = displayYear + "-" + displayMonth + "-" + day + " 00:00:00";
                    dateCellView.setTag(tag);

                    // Cells are recycled, so each branch sets or clears the selected and today
                    // states explicitly instead of relying on the view's previous state.
                    if (day == selectedDay && displayMonth == selectedMonth && displayYear == selectedYear) {
                        selectedCell = dateCellView;
                        if (todayDay == day && displayMonth == todayMonth && displayYear == todayYear) {
                            selectedCell.resetState(true);
                        }
                        selectedCell.setSelect(true);
                    } else if (todayDay == day && displayMonth == todayMonth && displayYear == todayYear) {
                        dateCellView.resetState(true);
                    } else {
                        dateCellView.setSelect(false);
                    }
                }
            }

            return convertView;
        }

    }

    public interface OnDateClickListener {
        void onClick(String date);
    }

}
