/*
 * Shows one month as a 42-cell date grid for a team, marks the days that have games, activities or
 * training, and reports the games of a tapped day to an external listener. renderData is the hub:
 * it records the displayed month, derives the grid offsets that MyAdaptor reads, and requests that
 * month's games. The response replaces mGameList, redraws the grid and, when given a select time,
 * passes that day's games to mL. Month arrows, onNow, setupView and cross-month taps store the
 * target month in mRefreshCalendar before calling renderData, and onRefresh re-renders from it.
 * Cell taps read the ISO date string each cell carries as its tag.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.DateCellView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.common.DrawableFactory;
import app.common.StringUtils;

public class CustomCalendarView extends LinearLayout implements View.OnClickListener {

    private View mContent;
    private GridView mGridView;
    private TextView mTitle;
    private View mToLeft;
    private View mToRight;

    /**
     * Displayed month and year; the month is 1-based (January is 1), unlike Calendar.MONTH.
     */
    private int mCalendarMonth;
    private int mCalendarYear;

    /**
     * Selected day; the adapter highlights the cell whose day, month and year all match these.
     */
    private int mSelectDate;
    private int mSelectMonth;
    private int mSelectYear;

    /**
     * Today's date, captured by the first renderData call made while mToyear is 0; a 0 in mToyear
     * means it is not captured yet.
     */
    private int mToday;
    private int mTomon;
    private int mToyear;

    /**
     * Grid layout of the displayed month: mStartIndex counts the previous-month cells before day
     * 1, mMaxDate is the month's length, and mPreMonthLastDate is the last day number of the month
     * before.
     */
    private int mStartIndex;
    private int mMaxDate;
    private int mPreMonthLastDate;

    private MyAdaptor mAdaptor;

    /**
     * Parses the date strings stored as cell tags; the trailing Z accepts offsets such as +0800,
     * the form mFormatZoon writes.
     */
    private SimpleDateFormat mFormateDateTime = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ");

    private final String mTeamId;
    private SimpleDateFormat mFormatZoon = new SimpleDateFormat(
            "Z");

    /**
     * Games of the displayed month, in the reverse of the order the server returned them;
     * getGamesOfDay and the adapter both read it.
     */
    private List<BMGameInfoModel> mGameList = new ArrayList<BMGameInfoModel>();

    public CustomCalendarView(Context context, AttributeSet attrs, String teamId) {
        super(context, attrs);

        inflate(getContext(), R.layout.bm_custom_calendar, this);
        mTeamId = teamId;

        findView();
        setupView();
        initListener();

    }

    private void findView() {
        mContent = findViewById(R.id.content);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mTitle = (TextView) findViewById(R.id.title);
        mToLeft = findViewById(R.id.toLeft);
        mToRight = findViewById(R.id.toRight);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
    }

    /**
     * Collects the games that start within 24 hours of the given midnight. The scan skips games
     * that start earlier and stops at the first one starting 86,400,000 ms or more later, so it
     * only works if mGameList is in ascending begin-time order. Returns an empty list when nothing
     * falls in that window.
     */
    private List<BMGameInfoModel> getGamesOfDay(String dayStr) {
        List<BMGameInfoModel> games = new ArrayList<>();
        Date select = DateUtils2.parseIsoTime(dayStr);
        for (BMGameInfoModel info : mGameList) {
            Date sDate = DateUtils2.parseIsoTime(info.getBeginDate());
            long lbs = sDate.getTime() - select.getTime();
            if (lbs < 0) {
                continue;
            }
            if (lbs < (24 * 3600) * 1000) {
                games.add(info);
            } else {
                break;
            }
        }

        return games;
    }

    /**
     * Tag of the last tapped cell; it starts empty rather than null, so onRefresh can compare
     * against it before any tap.
     */
    private String mSelectTime = "";

    private void initListener() {
        mToLeft.setOnClickListener(this);
        mToRight.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                        int position, long id) {
                        try {
                            // The tag is the cell's midnight date string, set in MyAdaptor.getView
                            // for in-month and adjacent-month cells alike.
                            mSelectTime = (String) view.getTag();
                            CalendarOnclickListener l = mL;
                            if (l != null) {
                                // The listener is told before the date is parsed, using the games
                                // already loaded for the displayed month.
                                l.onClick(getGamesOfDay(mSelectTime));
                            }

                            Date date = mFormateDateTime.parse(mSelectTime);
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            if (mCurView != null) {
                                mCurView.setSelect(false);
                            }

                            mSelectDate = instance.get(Calendar.DAY_OF_MONTH);
                            mSelectMonth = instance.get(Calendar.MONTH) + 1;
                            mSelectYear = instance.get(Calendar.YEAR);
                            // A grey cell from the previous or next month switches the grid to
                            // that month; the new render highlights the cell through the mSelect
                            // fields and, once the request returns, passes the tapped day's games
                            // to the listener a second time. Comparing months alone is enough
                            // because adjacent months never share a month number.
                            if (mSelectMonth != mCalendarMonth) {
                                mRefreshCalendar.setTimeInMillis(instance.getTimeInMillis());
                                renderData(instance, mSelectTime);
                            } else {
                                // Same month: only the highlight moves, and nothing is reloaded.
                                mCurView = (DateCellView) view;
                                mCurView.setSelect(true);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Callback for day selection; this view invokes only the list form, with the games of the
     * chosen day.
     */
    public interface CalendarOnclickListener {
        void onClick(List<BMGameInfoModel> dDate);

        void onClick(String s);
    }

    public CalendarOnclickListener mL;
    private DateCellView mCurView;

    private void setupView() {
        mToLeft.setBackground(DrawableFactory.createTransparentPressState());
        mToRight.setBackground(DrawableFactory.createTransparentPressState());
        Calendar instance = Calendar.getInstance();
        // renderData moves its Calendar back to the previous month's last day, so the target month
        // is copied into mRefreshCalendar first.
        mRefreshCalendar.setTimeInMillis(instance.getTimeInMillis());
        renderData(instance, mTodayDate);
    }

    /**
     * Midnight of the construction day in tag format, passed as the select time so the listener
     * gets today's games after the first load.
     */
    private String mTodayDate = DateUtils2.formatDate(new Date(),"yyyy-MM-dd'T'00:00:00Z");

    public final boolean isShowing() {
        return mContent.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v == mToLeft) {
            // Setting day 1 keeps the fields from spilling over: if today is the 31st and the
            // shown month has 30 days, keeping the day would resolve into the following month
            // before the one-month step is applied.
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.YEAR, mCalendarYear);
            instance.set(Calendar.MONTH, mCalendarMonth - 1);
            instance.set(Calendar.DAY_OF_MONTH, 1);
            instance.add(Calendar.MONTH, -1);

            mRefreshCalendar.setTimeInMillis(instance.getTimeInMillis());
            renderData(instance, null);
        } else if (v == mToRight) {
            Calendar instance = Calendar.getInstance();
            instance.set(Calendar.YEAR, mCalendarYear);
            instance.set(Calendar.MONTH, mCalendarMonth - 1);
            instance.set(Calendar.DAY_OF_MONTH, 1);
            instance.add(Calendar.MONTH, 1);

            mRefreshCalendar.setTimeInMillis(instance.getTimeInMillis());
            renderData(instance, null);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public final void onNow() {
        // Clearing mToyear makes the next renderData re-capture today and reset the selection to
        // it.
        mToyear = 0;
        Calendar instance1 = Calendar.getInstance();
        DateUtils2.parseIsoTime(DateUtils2.formatDate(instance1.getTime(),"yyyy-MM-dd'T'00:00:00Z"));

        mRefreshCalendar.setTimeInMillis(instance1.getTimeInMillis());
        renderData(instance1, mTodayDate);

        TalkingDataSDK.onEvent(getContext(), "calendar_nextgame", null, null);
    }

    @SuppressWarnings("WeakerAccess")
    public final void onRefresh() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mRefreshCalendar.getTimeInMillis());
        // Today's games are re-sent only when the last tapped cell was today; otherwise the month
        // is just reloaded.
        if (mSelectTime.equals(mTodayDate)) {
            renderData(instance, mTodayDate);
        } else {
            renderData(instance, null);
        }

    }

    /**
     * Holds a time inside the displayed month, set before each renderData; onRefresh re-renders
     * from it, and MyAdaptor takes the zone offset of the cell tags from it.
     */
    public Calendar mRefreshCalendar = Calendar.getInstance();

    /**
     * Mutates curDate, leaving it on the last day of the previous month. When selectTime is null
     * or empty, the listener is not called after loading.
     */
    public final void renderData(Calendar curDate,
                                 String selectTime) {
        // The highlighted cell may be recycled for another day, so it is cleared before the grid
        // is redrawn; getView sets mCurView again.
        if (mCurView != null) {
            mCurView.setSelect(false);
        }
        mCalendarYear = curDate.get(Calendar.YEAR);
        mCalendarMonth = curDate.get(Calendar.MONTH) + 1;

        if (mToyear == 0) {
            mToyear = mCalendarYear;
            mSelectYear = mCalendarYear;

            mTomon = mCalendarMonth;
            mSelectMonth = mCalendarMonth;

            mToday = curDate.get(Calendar.DAY_OF_MONTH);
            mSelectDate = mToday;
        }

        // The pattern pins the day to 01 and the time to midnight, giving the first instant of the
        // shown month as the request's begin date.
        String firDateInMon = DateUtils2.formatDate(curDate.getTime(),"yyyy-MM-01'T'00:00:00Z");

        mTitle.setText(mCalendarYear + "年" + mCalendarMonth + "月");
        curDate.set(Calendar.DAY_OF_MONTH, 1);
        mMaxDate = curDate.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on a Wednesday (4)
        // gets index 3 and cells 0 to 2 show the previous month. A month starting on a Sunday gets
        // 7 instead of 0, so its whole first row is the previous month. With at most 7 leading
        // cells and 31 days, at least 4 of the 42 cells remain for the next month.
        mStartIndex = curDate.get(Calendar.DAY_OF_WEEK) - 1;
        if (mStartIndex == 0) {
            mStartIndex = 7;
        }
        // Day 0 rolls a lenient Calendar back to the previous month's last day, e.g. 31 when the
        // shown month is April.
        curDate.set(Calendar.DAY_OF_MONTH, 0);
        mPreMonthLastDate = curDate.get(Calendar.DAY_OF_MONTH);
        // The adapter is created once and reads the fields above at draw time, so later renders
        // only need notifyDataSetChanged.
        if (mAdaptor == null) {
            mAdaptor = new MyAdaptor();
            mGridView.setAdapter(mAdaptor);
        }

        // The end date is the begin date with its day and time replaced, e.g. -01T00:00:00 becomes
        // -30T23:59:59 for a 30-day month, so the request covers the whole month.
        StringBuilder sbLink = new StringBuilder(
                ServerConfig.getInstance(getContext()).getContentUrl() + "GetBMGameListByDate.json?");
        sbLink.append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&teamId=").append(mTeamId)
                .append("&beginDate=")
                .append(firDateInMon)
                .append("&endDate=")
                .append(firDateInMon.replace("01T00:00:00", mMaxDate + "T23:59:59"))
                .append("&pageSize=").append("1000");

        RequestManager.getInstance().addRequest(sbLink.toString(), BMTeamGameListModel.class,
                new Response.Listener<BMTeamGameListModel>() {
                    @Override
                    public void onResponse(BMTeamGameListModel resp) {
                        mGameList.clear();
                        mGameList.addAll(resp.getGames());
                        // The reversed list is what getGamesOfDay scans, expecting ascending begin
                        // times.
                        Collections.reverse(mGameList);
                        mAdaptor.notifyDataSetChanged();
                        if (!StringUtils.isEmpty(selectTime)) {
                            CalendarOnclickListener l = mL;
                            if (l != null) {
                                l.onClick(getGamesOfDay(selectTime));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the previously loaded games stay in mGameList.
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public final void show(boolean b) {
        mContent.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public final class MyAdaptor extends BaseAdapter {

        private MyAdaptor() {
        }

        @Override
        public int getCount() {
            // Six rows of seven cells, enough for up to 7 leading cells plus a 31-day month.
            return 42;
        }

        @Override
        public Object getItem(int position) {
            // Cells carry their date in their tag, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DateCellView cellView = null;
            if (convertView == null) {
                cellView = new DateCellView(getContext());
            } else {
                cellView = (DateCellView) convertView;
            }

            // Cells are recycled, so each branch resets the badge, selection and grey state that
            // an earlier use may have set.
            if (position >= mStartIndex
                    && position < mStartIndex + mMaxDate) {
                cellView.bindContent(null, null);
                cellView.setSelect(false);
                // e.g. with mStartIndex 3, position 3 is day 1 and position 33 is day 31.
                int date = position - mStartIndex + 1;
                cellView.setDate(String.valueOf(date));
                cellView.setGray(false);

                boolean findEvent = false;
                // Only the day of month is compared, relying on mGameList holding just the
                // displayed month's games. The first matching model wins, and a model of an
                // unknown type still ends the search, leaving the cell without a badge.
                for (BMGameInfoModel model : mGameList) {
                    if (findEvent) {
                        break;
                    }
                    Date startDate = DateUtils2.parseIsoTime(model
                            .getBeginDate());
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(startDate);
                    if (instance.get(Calendar.DATE) == date) {
                        if ("game".equals(model.getType())) {
                            // For a game the opponent's badge is shown: the away team's when this
                            // team is at home, otherwise the home team's.
                            cellView.bindContent((mTeamId.equals(model.getHomeTeam().getId())
                                    ? model.getAwayTeam() : model.getHomeTeam()).getBadge(), model);
                        } else if ("activity".equals(model.getType())) {
                            cellView.bindContent(model.getHomeTeam().getBadge(),
                                    model);
                        } else if ("training".equals(model.getType())) {
                            cellView.bindContent(model.getHomeTeam().getBadge(),
                                    model);
                        } else {
                            cellView.bindContent(null, null);
                        }
                        findEvent = true;
                    }
                }

                String monthText, dayText;
                if (mCalendarMonth < 10) {
                    monthText = "0" + mCalendarMonth;
                } else {
                    monthText = mCalendarMonth + "";
                }

                if (date < 10) {
                    dayText = "0" + date;
                } else {
                    dayText = date + "";
                }

                // The zone offset is taken from the device's current time zone, as it is for
                // adjacent-month cells.
                cellView.setTag(mCalendarYear + "-" + monthText + "-" + dayText
                        + "T00:00:00"
                        + mFormatZoon.format(mRefreshCalendar.getTime()));

                if (mToday == date && mTomon == mCalendarMonth
                        && mToyear == mCalendarYear) {
                    cellView.setTodayText();
                }

                // Recording mCurView lets the next tap or render clear this highlight.
                if (mSelectDate == date && mCalendarMonth == mSelectMonth
                        && mCalendarYear == mSelectYear) {
                    mCurView = cellView;
                    mCurView.setSelect(true);
                }
            } else if (position < mStartIndex) {

                cellView.bindContent(null, null);

                // e.g. mPreMonthLastDate 28 and mStartIndex 3 give days 26, 27 and 28 for
                // positions 0 to 2.
                int date = mPreMonthLastDate - mStartIndex + 1 + position;
                cellView.setDate("" + date);
                int curMon = mCalendarMonth - 1;
                int curYear = mCalendarYear;
                // January's leading cells belong to December of the previous year.
                if (curMon == 0) {
                    curMon = 12;
                    curYear = mCalendarYear - 1;
                }
                String monthText;
                if (curMon < 10) {
                    monthText = "0" + curMon;
                } else {
                    monthText = curMon + "";
                }

                String dayText;
                if (date < 10) {
                    dayText = "0" + date;
                } else {
                    dayText = date + "";
                }

                cellView.setTag(curYear + "-" + monthText + "-" + dayText
                        + "T00:00:00"
                        + mFormatZoon.format(mRefreshCalendar.getTime()));

                if (mSelectDate != date) {
                    cellView.setSelect(false);
                }
                cellView.setGray(true);

            } else {
                cellView.bindContent(null, null);

                // e.g. with mStartIndex 3 and a 31-day month, position 34 is day 1 of the next
                // month.
                int date = position - mMaxDate - mStartIndex + 1;
                cellView.setDate("" + date);

                int curMon = mCalendarMonth + 1;
                int curYear = mCalendarYear;
                // December's trailing cells belong to January of the next year.
                if (curMon > 12) {
                    curMon = 1;
                    curYear = mCalendarYear + 1;
                }

                String monthText;
                if (curMon < 10) {
                    monthText = "0" + curMon;
                } else {
                    monthText = curMon + "";
                }

                String dayText;
                if (date < 10) {
                    dayText = "0" + date;
                } else {
                    dayText = date + "";
                }
                cellView.setTag(curYear + "-" + monthText + "-" + dayText
                        + "T00:00:00"
                        + mFormatZoon.format(mRefreshCalendar.getTime()));

                if (mSelectDate != date) {
                    cellView.setSelect(false);
                }
                cellView.setGray(true);

            }
            return cellView;
        }
    }
}
