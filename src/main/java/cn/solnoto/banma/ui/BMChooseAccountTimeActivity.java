/*
 * Lets the user pick one day on a calendar and hands it back to the caller as an activity result.
 * onCreate inflates the layout, then findVews reads optional selectValue, maxValue and minValue
 * extras in yyyy-MM-dd form into Calendar fields. After that, init applies the title and those
 * fields to the calendar, so the order matters because init reads what findVews set. The done
 * button in the title bar returns the calendar's text under the "date" extra and closes the
 * screen.
 */
package cn.solnoto.banma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.common.StringUtils;
import app.util.DateUtils2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.BMCalendarView;
import cn.solnoto.bmbase.widget.TitleView;

import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.Calendar;

public class BMChooseAccountTimeActivity extends BMBaseActivity {

    BMCalendarView calendarView;
    Calendar minValue;
    Calendar maxValue;
    Calendar selectValue;

    /**
     * Parses a yyyy-MM-dd string into a Calendar at that day, starting from Calendar.getInstance
     * and so using the default time zone and locale.
     */
    private Calendar Str2Calendar(String str) {
        Calendar result = Calendar.getInstance();
        result.setTime(DateUtils2.parseDate(str, "yyyy-MM-dd"));
        return result;
    }

    private void findVews() {
        calendarView = (BMCalendarView) findViewById(R.id.date);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String selectValue = bundle.getString("selectValue");
            String maxValue = bundle.getString("maxValue");
            String minValue = bundle.getString("minValue");
            if (!StringUtils.isEmpty(selectValue)) {
                this.selectValue = Str2Calendar(selectValue);
            }
            if (!StringUtils.isEmpty(maxValue)) {
                this.maxValue = Str2Calendar(maxValue);
            }
            if (!StringUtils.isEmpty(minValue)) {
                this.minValue = Str2Calendar(minValue);
            }
        }
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            // A missing or empty title falls back to a fixed default; with no extras at all, no
            // title is set here.
            if(StringUtils.isEmpty(title)){
                setTitle("选择时间");
            }else{
                setTitle(title);
            }

        }
        setRightTitleButton();
        // Bounds and the initial day are applied only when the matching extra was present and
        // non-empty; otherwise the calendar keeps its own defaults.
        if (maxValue != null) {
            calendarView.setMaxValue(maxValue);
        }
        if (minValue != null) {
            calendarView.setMinValue(minValue);
        }
        if (selectValue != null) {
            calendarView.setTime(selectValue.getTime());
        }
    }

    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");
        getTitleBar().addRightButton(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a midnight time part so callers receive a date-time string rather than a
                // bare day.
                String date = calendarView.getTimeStr() + " 00:00:00";
                Intent intent = new Intent();
                intent.putExtra("date", date);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_choose_account_time);
        findVews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

}
