/*
 * Lays out year, month and day wheels side by side and keeps their ranges inside the minimum and
 * maximum date held in the public min/max fields. Month limits apply only when the selected year
 * sits at a bound, and day limits only when year and month both do, so updateMonthRange must run
 * before updateDayRange after any year change. Scroll listeners rerun these updates while a wheel
 * moves, setDate moves the wheels in the same year, month, day order, and getDate reads the three
 * selections back into a Calendar. Months are 1-based on the wheels and converted to and from
 * Calendar's 0-based months.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.common.DateUtil;
import app.common.DensityUtil;

public class DatePicker2 extends LinearLayout {

    /**
     * Created by addWheelViews during construction; every other method assumes all three exist.
     */
    public SkyIntegerPicker yearPicker, monthPicker, dayPicker;

    /**
     * Bounds default to 1976-01-01 through 2200-12-31. Writing these fields alone leaves the
     * wheels as they are; only setRange or the update methods re-range them.
     */
    public int minYear = 1976;

    public int maxYear = 2200;

    public int minMonth = 1;
    public int maxMonth = 12;

    public int minDay = 1;
    public int maxDay = 31;

    public DatePicker2(Context context) {
        this(context, null);
    }

    public DatePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static void refreshMonthAndDay(DatePicker2 p) {
        p.updateMonthRange();
    }

    public static void refreshDay(DatePicker2 p) {
        p.updateDayRange();
    }

    /**
     * Resets the day wheel to 1..days-in-month only when its item count changes, without minDay or
     * maxDay. Example: day 31 selected, then February 2023: 28 days, day clamped to 28, selected
     * index 27.
     */
    public final void updateDayCount(int currentYear, int currentMonth) {
        int newDayCount = DateUtil.getDaysInMonth(currentYear, currentMonth);

        if (this.dayPicker.getDataListSize() != newDayCount) {
            int currentDay = dayPicker.toValue(this.dayPicker.getCurrentIndex());

            //年份变化会导致天数不够，矫正
            if (currentDay > newDayCount) {
                currentDay = newDayCount;
            }
            this.dayPicker.setRange(1, newDayCount, "%d日", currentDay - 1);
        }
    }

    /**
     * 设置选择器的选择器项
     */
    public final SkyIntegerPicker createWheel(int minValue, int maxValue, String formatString
            , int itemHeight, float centerItemSize, float otherItemScale, int maxShowNum, int shadowHeight, int spaceSize) {

        Context context = getContext();

        // The constructor takes the sizes in another order than this method's parameters:
        // shadowHeight, otherItemScale, centerItemSize and spaceSize follow the color, and
        // maxShowNum comes last after the true flag.
        SkyIntegerPicker wheel = new SkyIntegerPicker(context, itemHeight, Color.BLACK
                , shadowHeight, otherItemScale, centerItemSize, spaceSize
                , true, maxShowNum);

        // A new wheel starts at index 0, that is on minValue, until setDate scrolls it.
        wheel.setRange(minValue, maxValue, formatString, 0);

        return wheel;
    }

    /**
     * 更新日选择器
     */
    public final void updateDayRange() {
        int year = yearPicker.toValue(this.yearPicker.getCurrentIndex());
        int month = monthPicker.toValue(this.monthPicker.getCurrentIndex());
        int day = dayPicker.toValue(this.dayPicker.getCurrentIndex());

        int minDay2 = 1;
        int maxDay2 = DateUtil.getDaysInMonth(year, month);

        // The lower day bound applies only at the first allowed year and month. Example: minimum
        // 2020-03-15 with 2020-03 and day 10 selected gives range 15..31, day clamped to 15, index
        // 0.
        if (year <= minYear && month <= minMonth) {
            minDay2 = minDay;
        }

        if (year >= maxYear && month >= maxMonth) {
            maxDay2 = maxDay;
        }

        //字段矫正
        if (day > maxDay2) {
            day = maxDay2;
        }

        if (day < minDay2) {
            day = minDay2;
        }

        // The index is an offset from minDay2 because that is the wheel's first value.
        this.dayPicker.setRange(minDay2, maxDay2, "%d日"
                , day - minDay2);
    }

    /**
     * 更新月选择器
     */
    public final void updateMonthRange() {
        int year = yearPicker.toValue(this.yearPicker.getCurrentIndex());
        int month = monthPicker.toValue(this.monthPicker.getCurrentIndex());

        int minMonth2 = 1;
        int maxMonth2 = 12;

        // Example: maximum 2024-06 with year 2024 and month 9 selected gives range 1..6, month
        // clamped to 6, index 5.
        if (year <= minYear) {
            minMonth2 = minMonth;
        }

        if (year >= maxYear) {
            maxMonth2 = maxMonth;
        }


        //字段矫正
        if (month > maxMonth2) {
            month = maxMonth2;
        }

        if (month < minMonth2) {
            month = minMonth2;
        }

        this.monthPicker.setRange(minMonth2, maxMonth2, "%d月", month - minMonth2);
    }

    /**
     * 获取日期
     */
    public final Calendar getDate() {
        int year = yearPicker.toValue(this.yearPicker.getCurrentIndex());
        int month = monthPicker.toValue(this.monthPicker.getCurrentIndex());
        int day = dayPicker.toValue(this.dayPicker.getCurrentIndex());

        // getInstance supplies the current time of day; only year, month and day are overwritten.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, year);
        // Calendar months count from 0, the wheel from 1.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);

        return c;
    }

    /**
     * 添加选择器
     */
    public final void addWheelViews() {
        // 24dp is each wheel's item height and also sets the month column's fixed width: 24dp
        // shifted left by 2, that is 96dp.
        int formatSize = DensityUtil.dp2px(24);

        int itemSpaceSize = DensityUtil.dp2px(8);
        int spaceSize = DensityUtil.dp2px(30);

        // Wheels are built over the current default bounds; setRange narrows them later.
        yearPicker = createWheel(minYear, maxYear, "%d年", formatSize, 0, 0.7f, 5, itemSpaceSize, -spaceSize);
        // Year and day take weight 2 each and share equally the width left after the fixed month
        // column.
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

        monthPicker = createWheel(minMonth, maxMonth, "%d月", formatSize, 0, 0.7f, 5, itemSpaceSize, 0);
        addView(monthPicker, new LayoutParams(formatSize << 2, LayoutParams.WRAP_CONTENT));

        dayPicker = createWheel(minDay, maxDay, "%d日", formatSize, 0, 0.7f, 5, itemSpaceSize, spaceSize);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
    }

    /**
     * 设置年月日的范围: the latest date first, then the earliest
     */
    public final void setRange(Calendar max, Calendar min) {
        // Only the fields are stored here; the wheels follow in the order year, month, day because
        // each step reads the selection the previous one just clamped.
        // A null bound leaves that side open (the founding-date callers pass now and null: up to today).
        if (min != null) {
            this.minYear = min.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so 1 is added to match the month wheel's values.
            this.minMonth = min.get(Calendar.MONTH) + 1;
            this.minDay = min.get(Calendar.DAY_OF_MONTH);
        }
        if (max != null) {
            this.maxYear = max.get(Calendar.YEAR);
            this.maxMonth = max.get(Calendar.MONTH) + 1;
            this.maxDay = max.get(Calendar.DAY_OF_MONTH);
        }

        updateYearRange();
        updateMonthRange();
        updateDayRange();
    }

    public final void updateYearRange() {
        // The selection is read before re-ranging so it can be clamped into the new bounds and
        // kept. Example: bounds 2000..2030 with 2035 selected give 2030 at index 30.
        int year = yearPicker.toValue(this.yearPicker.getCurrentIndex());
        if (year > maxYear) {
            year = maxYear;
        }

        if (year < minYear) {
            year = minYear;
        }

        yearPicker.setRange(minYear, maxYear, "%d年", year - minYear);
    }

    /**
     * Called from the constructor; wheels must exist before listeners are attached and before
     * setDate scrolls them to today.
     */
    public final void initView() {
        //添加选择器
        addWheelViews();

        //添加滚动监听
        setupScrollListeners();

        //设置默认日期
        setDate(Calendar.getInstance());
    }

    public final void setupScrollListeners() {

        // Fires on every scroll step, so month and day bounds follow the year while the wheel is
        // still moving; month goes first because the day range reads the month selection.
        yearPicker.setOnScrollChangedListener(new SkyWheelPicker.OnScrollChangedListener() {
            @Override
            public void onScrollStopped(int currentItemPosition) {

            }

            @Override
            public void onScrolling(int currentItemPosition) {
                //刷新月份选择
                refreshMonthAndDay(DatePicker2.this);
                //刷新日选择
                refreshDay(DatePicker2.this);
            }
        });

        monthPicker.setOnScrollChangedListener(new SkyWheelPicker.OnScrollChangedListener() {
            @Override
            public void onScrollStopped(int currentItemPosition) {

            }

            @Override
            public void onScrolling(int currentItemPosition) {
                refreshDay(DatePicker2.this);
            }
        });
    }

    /**
     * 设置日期
     */
    public final void setDate(Calendar date) {
        // Each index is the date value minus the wheel's first value, and month and day are
        // re-ranged before scrolling so that first value is current. Example: minimum 2020-03-15
        // and date 2020-05-20 give year index 0, months 3..12 so month index 4 - 3 + 1 = 2 (May),
        // then days 1..31 so day index 19.
        this.yearPicker.scrollToIndex(date.get(Calendar.YEAR) - minYear, false);
        updateMonthRange();
        this.monthPicker.scrollToIndex(date.get(Calendar.MONTH) - monthPicker.toValue(0) + 1, false);
        updateDayRange();
        this.dayPicker.scrollToIndex(date.get(Calendar.DAY_OF_MONTH) - dayPicker.toValue(0), false);
    }

    public final void setTime(Calendar date) {
        setDate(date);
    }

    public final Calendar getTime() {
        return getDate();
    }

    /**
     * Each getter builds a fresh Calendar from the wheels through getDate.
     */
    public final int getYear() {
        return getDate().get(Calendar.YEAR);
    }

    /**
     * 1 for January, as shown on the month wheel.
     */
    public final int getMonth() {
        return getDate().get(Calendar.MONTH) + 1;
    }

    /**
     * Mode 1 picks a year and month only, so the day wheel is hidden; any other mode shows all
     * three wheels.
     */
    public final void setMode(int mode) {
        dayPicker.setVisibility(mode == 1 ? GONE : VISIBLE);
    }

    /**
     * true lets the wheels wrap around from the last item to the first.
     */
    public final void setWheelMode(boolean recycle) {
        yearPicker.recycleMode = recycle;
        monthPicker.recycleMode = recycle;
        dayPicker.recycleMode = recycle;
    }
}
