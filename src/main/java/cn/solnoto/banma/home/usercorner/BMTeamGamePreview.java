/*
 * Shows a preview card for a team game with date, weekday, time, opponent and location. It is
 * built like the activity card but uses its own layout and the home_game_date_red color.
 * renderData needs isHome to decide which team in the model is the opponent.
 */
package cn.solnoto.banma.home.usercorner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Date;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMTeamGamePreview extends FrameLayout {
    private TextView mDate;
    private TextView mWeek;
    private TextView mTime;
    private TextView mAwayTeamName;
    private TextView mLocation;

    public BMTeamGamePreview(Context context) {
        this(context, null);
    }

    public BMTeamGamePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The views are inflated, looked up and then styled; setupView reads mDate, so it must run
        // after findView.
        View.inflate(context, R.layout.bm_team_game_preview, this);
        //将控件寻找好
        findView();
        //初始化样式
        setupView();
    }


    private void findView() {
        mDate = (TextView) findViewById(R.id.date);
        mWeek = (TextView) findViewById(R.id.week);
        mTime = (TextView) findViewById(R.id.time);
        mAwayTeamName = (TextView) findViewById(R.id.awayTeamName);
        mLocation = (TextView) findViewById(R.id.location);
    }

    private void setupView() {
        //绘制背景
        int radius = DensityUtil.dp(2);
        //获取父view
        View dateTopArea = (View) mDate.getParent();
        Drawable drawable = DrawableFactory.createRoundedRectDrawable(radius, 0, radius, 0, getResources().getColor(R.color.home_game_date_red), 0, 0);
        dateTopArea.setBackground(drawable);
    }

    final public void renderData(BMGameInfoModel data, boolean isHome) {
        Date startDate = DateUtil.parseDate(data.getBeginDate(), null);
        //月份 的 日期 (时间)
        String dateTime = DateUtil.format(startDate, "MM/dd-HH:mm");
        // For example, 15 March 19:30 formats to "03/15-19:30", and the split gives "03/15" for
        // mDate and "19:30" as the second part.
        String[] dateTimeSplit = dateTime.split("-");
        mDate.setText(dateTimeSplit[0]);
        // Date.getDay gives 0 for Sunday to 6 for Saturday, so the +1 passes 1 to 7 to weekName.
        mWeek.setText(DateUtil.weekName(startDate.getDay() + 1));
        mTime.setText(DateUtil.format(startDate, dateTimeSplit[1]));
        // When the user's team is home, the away team is the opponent; otherwise the home team is.
        // For example, isHome true with away team "Tigers" shows "VS" + U+3000 (an ideographic
        // full-width space) + "Tigers".
        if (isHome) {
            mAwayTeamName.setText(String.format("VS\u3000%s", data.getAwayTeam().getName()));
        } else {
            mAwayTeamName.setText(String.format("VS\u3000%s", data.getHomeTeam().getName()));
        }
        // Venue and field are joined by two spaces; an empty field name leaves only the venue and
        // the trailing spaces.
        mLocation.setText(String.format("%s  %s", data.getVenueName(), StringUtils.isEmpty(data.getFieldName()) ? "" : data.getFieldName()));
    }
}
