/*
 * Shows a preview card for a team activity with date, weekday, time, title and location texts. The
 * constructor inflates the layout, looks up the views and then styles them; setupView reads mDate,
 * so that order matters. renderData fills the texts from one BMGameInfoModel and uses the model's
 * own name as the title.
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

public class BMTeamActivityPreview extends FrameLayout {
    private TextView mDate;
    private TextView mWeek;
    private TextView mTime;
    private TextView mAwayTeamName;
    private TextView mLocation;

    public BMTeamActivityPreview(Context context) {
        this(context, null);
    }

    public BMTeamActivityPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.bm_team_activity_preview, this);
        //将控件寻找好
        findView();
        //初始化样式
        setupView();
    }


    private void findView() {
        mDate = (TextView) findViewById(R.id.date);
        mWeek = (TextView) findViewById(R.id.week);
        mTime = (TextView) findViewById(R.id.time);
        mAwayTeamName = (TextView) findViewById(R.id.away_team_name);
        mLocation = (TextView) findViewById(R.id.location);
    }

    private void setupView() {
        //绘制背景
        int radius = DensityUtil.dp(2);
        //获取父view
        View dateTopArea = (View) mDate.getParent();
        // The 2dp radius goes into two of the four corner arguments and zero into the others,
        // filled with the activity_orange color resource. The drawable is set on mDate's parent,
        // so the layout must keep mDate inside the area meant to carry this color.
        Drawable drawable = DrawableFactory.createRoundedRectDrawable(radius, 0, radius, 0, getResources().getColor(R.color.activity_orange), 0, 0);
        dateTopArea.setBackground(drawable);
    }

    final public void renderData(BMGameInfoModel data) {
        Date startDate = DateUtil.parseDate(data.getBeginDate(), null);
        //月份 的 日期 (时间)
        String dateTime = DateUtil.format(startDate, "MM/dd-HH:mm");
        // Splitting on '-' separates date and time; for example, 15 March 19:30 formats to
        // "03/15-19:30", giving "03/15" and "19:30".
        String[] dateTimeSplit = dateTime.split("-");
        mDate.setText(dateTimeSplit[0]);
        // Date.getDay returns 0 (Sunday) to 6, so weekName receives 1 to 7.
        mWeek.setText(DateUtil.weekName(startDate.getDay() + 1));
        mTime.setText(DateUtil.format(startDate, dateTimeSplit[1]));
        mAwayTeamName.setText(data.getName());
        // Venue and field are joined by two spaces; an empty field name leaves the venue followed
        // by those spaces.
        mLocation.setText(String.format("%s  %s", data.getVenueName(), StringUtils.isEmpty(data.getFieldName()) ? "" : data.getFieldName()));
    }
}
