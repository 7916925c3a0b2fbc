/*
 * Shows a preview card for a team training session, handling date, weekday, time and location the
 * same way as the activity card. The title is always the fixed label 队内训练 and never comes from the
 * model.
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

public class BMTeamTrainingPreview extends FrameLayout {
    private TextView mDate;
    private TextView mWeek;
    private TextView mTime;
    private TextView mAwayTeamName;
    private TextView mLocation;

    public BMTeamTrainingPreview(Context context) {
        this(context, null);
    }

    public BMTeamTrainingPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.bm_team_training_preview, this);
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
        // The 2dp radius goes into two of the four corner arguments, filled with the
        // activity_orange color resource and set on mDate's parent.
        Drawable drawable = DrawableFactory.createRoundedRectDrawable(radius, 0, radius, 0, getResources().getColor(R.color.activity_orange), 0, 0);
        dateTopArea.setBackground(drawable);
    }

    final public void renderData(BMGameInfoModel data) {
        Date startDate = DateUtil.parseDate(data.getBeginDate(), null);
        //月份 的 日期 (时间)
        String dateTime = DateUtil.format(startDate, "MM/dd-HH:mm");
        // For example, "03/15-19:30" splits into "03/15" for mDate and "19:30" as the second part.
        String[] dateTimeSplit = dateTime.split("-");
        mDate.setText(dateTimeSplit[0]);
        // Date.getDay returns 0 for Sunday, so weekName gets 1 to 7.
        mWeek.setText(DateUtil.weekName(startDate.getDay() + 1));
        mTime.setText(DateUtil.format(startDate, dateTimeSplit[1]));
        mAwayTeamName.setText("队内训练");
        // An empty field name leaves the venue followed by two spaces.
        mLocation.setText(String.format("%s  %s", data.getVenueName(), StringUtils.isEmpty(data.getFieldName()) ? "" : data.getFieldName()));
    }
}
