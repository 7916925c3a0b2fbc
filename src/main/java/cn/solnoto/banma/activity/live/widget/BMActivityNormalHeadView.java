/*
 * Renders a game's header card: the catalog text, a left-to-right gradient background built from
 * the home and away clothing colors, the round description with the start time, and a status
 * label. The constructor inflates the layout, looks up the three text views and sizes their
 * container from the screen width. renderData fills everything from one model and can be called
 * again to refresh, since it overwrites every field it sets.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Date;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import common.DimenUtil;

public class BMActivityNormalHeadView extends FrameLayout {
    private TextView mCatalog;
    private TextView mStatus;
    private TextView mTime;

    public BMActivityNormalHeadView(Context context) {
        this(context, null);
    }

    public BMActivityNormalHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bm_activity_head_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        this.mTime = (TextView) findViewById(R.id.time);
        this.mStatus = (TextView) findViewById(R.id.status);
        this.mCatalog = (TextView) findViewById(R.id.catalog);
    }

    /**
     * The parent of the time view gets a height of screen width divided by 1.77, so a 1080 px wide
     * screen gives 1080 / 1.77 = 610 px after truncation.
     */
    private void setupView() {
        ((View) this.mTime.getParent()).getLayoutParams().height = (int) (((float) DensityUtil.getScreenWidth()) / 1.77f);
    }

    private void initListener() {
    }

    public final void renderData(BMBKGameDetailModel model) {
        this.mCatalog.setText(model.getGame().getCatalog());
        String homeColor = model.getGame().getHomeClothesColor();
        String awayColor = model.getGame().getAwayClothesColor();
        int hColor = getResources().getColor(R.color.bkt_red_52);
        int aColor = getResources().getColor(R.color.bkt_blue_1);
        // The red and blue defaults stay in place unless the string passes the color check, and a
        // parsed value of -1 is replaced with gray.
        if (DimenUtil.isColor(homeColor)) {
            hColor = DimenUtil.parseColor(homeColor);
            if (hColor == -1) {
                hColor = getResources().getColor(R.color.text_color_gray);
            }
        }
        if (DimenUtil.isColor(awayColor)) {
            aColor = DimenUtil.parseColor(awayColor);
            if (aColor == -1) {
                aColor = getResources().getColor(R.color.text_color_gray);
            }
        }
        // The gradient runs from the home color on the left to the away color on the right, with
        // no corner radius.
        setBackground(DrawableFactory.createGradientDrawable(new int[]{hColor, aColor}, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        BMGameInfoModel gameInfo = model.getGame();
        // Produces the round description, a space and the start time as hours and minutes, such as
        // "Round 3 19:30".
        this.mTime.setText(String.format("%s %s", new Object[]{gameInfo.getRoundDescription(), DateUtil.formatDate(gameInfo.getBeginDate(), null, "HH:mm")}));
        Date beginTime = DateUtil.parseDate(gameInfo.getBeginDate(), null);
        long now = System.currentTimeMillis();
        // If start and end are both in the past the label is ended; if only the start has passed
        // it is in progress; if the start is still in the future it is upcoming live. The end date
        // is parsed only in the first case.
        if (beginTime.getTime() < now) {
            Date endDate = DateUtil.parseDate(gameInfo.getEndDate(), null);
            if (endDate.getTime() < now) {
                this.mStatus.setText("已结束");
            } else {
                this.mStatus.setText("进行中");
            }
        } else {
            this.mStatus.setText("即将直播");
        }
    }
}
