/*
 * Lets the user pick a date and time within optional bounds and returns the choice as a "date"
 * string. findVews parses the selectValue, minValue and maxValue extras into Calendars and links
 * the calendar to the time picker. init then applies the bounds and the preset to both widgets and
 * adds the confirm button. On confirm, the two widgets' strings are joined, checked against
 * maxValue and sent back through setResult.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.common.StringUtils;
import app.util.DateUtils2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMCalendarView;
import cn.solnoto.bmbase.widget.BMCustomTimePicker;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;
import java.util.Date;

public class BMChooseGameTimeActivity extends BMBaseActivity {
    Calendar selectValue;
    Calendar minValue;
    Calendar maxValue;
    BMCustomTimePicker timePicker;
    BMCalendarView calendarView;

    /**
     * Parses a date-time string with DateUtils2.parseDateTime into a Calendar in the default time
     * zone.
     */
    private Calendar Str2Calendar(String timeStr) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parseDateTime(timeStr));
        return calendar;
    }

    private void findVews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String selectValueStr = bundle.getString("selectValue");
            String maxValueStr = bundle.getString("maxValue");
            String minValueStr = bundle.getString("minValue");
            if (!StringUtils.isEmpty(selectValueStr)) {
                selectValue = Str2Calendar(selectValueStr);
            }
            if (!StringUtils.isEmpty(maxValueStr)) {
                maxValue = Str2Calendar(maxValueStr);
            }
            if (!StringUtils.isEmpty(minValueStr)) {
                minValue = Str2Calendar(minValueStr);
            }
            // A minimum at minute 55 or later moves to the start of the next hour, carrying into
            // day, month and year: 14:57 becomes 15:00, and 23:58 on day 10 becomes 00:00 on day
            // 11. Earlier minutes leave the minimum unchanged, seconds included.
            if (minValue != null && minValue.get(Calendar.MINUTE) >= 55) {
                minValue.set(Calendar.MINUTE, 0);
                if (minValue.get(Calendar.HOUR_OF_DAY) >= 23) {
                    minValue.set(Calendar.HOUR_OF_DAY, 0);
                    // getMaximum returns the largest day of any month, so this branch is taken
                    // only from day 31; on other days add(DAY_OF_MONTH, 1) advances the date.
                    if (minValue.get(Calendar.DAY_OF_MONTH) >= minValue.getMaximum(Calendar.DAY_OF_MONTH)) {
                        minValue.set(Calendar.DAY_OF_MONTH, 1);
                        if (minValue.get(Calendar.MONTH) >= 12) {
                            minValue.set(Calendar.MONTH, 0);
                            minValue.add(Calendar.YEAR, 1);
                        } else {
                            minValue.add(Calendar.MONTH, 1);
                        }
                    } else {
                        minValue.add(Calendar.DAY_OF_MONTH, 1);
                    }
                } else {
                    minValue.add(Calendar.HOUR_OF_DAY, 1);
                }
            }
        }
        calendarView = (BMCalendarView) findViewById(R.id.date);
        timePicker = (BMCustomTimePicker) findViewById(R.id.time);
        // Links the two widgets; init uses both of them, so findVews must run first.
        calendarView.setTimePicker(timePicker);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            // The title defaults to 选择时间 when the extra is missing or empty; without any extras
            // the title is left unset.
            if (StringUtils.isEmpty(title)) {
                setTitle("选择时间");
            } else {
                setTitle(title);
            }
        }
        setRightTitleButton();
        // Bounds are applied to both widgets first, then the preset selection, if present, sets
        // the hour, minute and date.
        if (maxValue != null) {
            timePicker.setMaxCalendar(maxValue);
            calendarView.setMaxValue(maxValue);
        }

        if (minValue != null) {
            timePicker.setMinCalendar(minValue);
            calendarView.setMinValue(minValue);
        }

        if (selectValue != null) {
            timePicker.setHourAndMinute(
                    selectValue.get(Calendar.HOUR_OF_DAY),
                    selectValue.get(Calendar.MINUTE));
            calendarView.setTime(selectValue.getTime());
        }
    }

    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");
        getTitleBar().addRightButton(titleView, "1000", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Joins the calendar's date string and the picker's time string and parses them as
                // yyyy-MM-dd HH:mm. Only maxValue is checked here: with a max of 18:00 and 18:30
                // picked on the same day, a toast is shown and the screen stays open.
                String timeStr = calendarView.getTimeStr() + " " + timePicker.getTimeStr();
                Date date = DateUtils2.parseDate(timeStr, "yyyy-MM-dd HH:mm");
                if (maxValue != null && maxValue.getTimeInMillis() < date.getTime()) {
                    showToast("不能超过开始时间 " + DateUtils2.formatDate(maxValue.getTime(), "yyyy-MM-dd HH:mm"));
                    return;
                }
                Intent data = new Intent();
                // The caller receives the joined string, not the parsed Date.
                data.putExtra("date", timeStr);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_game_time_activity);
        // findVews fills in the Calendars and views that init reads.
        findVews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page pause and resume to TalkingData analytics.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
