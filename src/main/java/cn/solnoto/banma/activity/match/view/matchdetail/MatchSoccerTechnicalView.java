/*
 * Shows a soccer match's technical statistics: the match logo, the date range of the statistics,
 * and the game count, goal count and average goals. The constructors inflate the layout, style the
 * container and more button, and register this view as the button's click handler. renderData
 * stores the model, and later taps read the match id from it to open the H5 match-stats page.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel2;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.DateUtils2;

import java.util.Date;

import app.common.DateUtil;
import app.common.DrawableFactory;
import common.DimenUtil;

/**
 * 赛事技术统计
 */

public class MatchSoccerTechnicalView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by renderData and read by onClick. Tapping the more button before renderData has run
     * would dereference null.
     */
    private BMMatchDetailModel2 mData;

    private TextView moreBtn;
    private ImageView matchLogo;
    private TextView matchName;
    private TextView gameCount;
    private TextView goalCount;
    private TextView avgGoalCount;

    public MatchSoccerTechnicalView(final Context context) {
        this(context, null);
    }

    private void findViews() {
        moreBtn = (TextView) this.findViewById(R.id.top_line_check_more);
        matchLogo = (ImageView) this.findViewById(R.id.match_logo);
        matchName = (TextView) this.findViewById(R.id.match_name);
        gameCount = (TextView) this.findViewById(R.id.team_game_count);
        goalCount = (TextView) this.findViewById(R.id.team_goal_count);
        avgGoalCount = (TextView) this.findViewById(R.id.avg_team_goal_count);
    }

    private void initListener() {
        moreBtn.setOnClickListener(this);
    }

    /**
     * Gives the info container a rounded background in the background_gray color with a 2dp
     * radius, and the more button a transparent pressed-state background.
     */
    private void setupView() {
        int RADIOS = DimenUtil.dp2px(2.0F);
        int GRAY = getResources().getColor(R.color.background_gray);
        View view = findViewById(R.id.basket_match_info);
        view.setBackground(DrawableFactory.createRoundedRectDrawable(RADIOS, RADIOS, RADIOS, RADIOS, GRAY, 0, 0));
        moreBtn.setBackground(DrawableFactory.createTransparentPressState());
    }

    public MatchSoccerTechnicalView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchSoccerTechnicalView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.match_soccer_technical_view, this);
        findViews();
        setupView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Builds the stats URL from the H5 base URL plus the redirect query for this match's id.
        // It then opens it in the in-app web view.
        String bmh5BaseUrl = ServerConfig.getInstance(getContext()).getBMH5BaseUrl() + "/index.html?redirect=match-stats&matchId=" + mData.getMatch().getId();
        BMBaseRouter.BMWebViewDetailActivity(bmh5BaseUrl, null, null);
    }

    /**
     * The date range and logo are filled only when the match is present. The three counts are
     * always read from getData, so that must be non-null.
     */
    public void renderData(BMMatchDetailModel2 data) {
        mData = data;
        if (mData.getMatch() != null) {
            // Size mode passed to the sized-image URL helper. The 90 passed to the loader
            // alongside it is a separate argument.
            int size = 8;
            String matchIcon = ServerConfig.getSizedImageUrlMode1(mData.getMatch().getIcon(), size);
            ImageLoader2.loadImage(getContext(), matchIcon, matchLogo, 90);
            Date today = new Date();
            Date startDate = DateUtil.parseDate(mData.getMatch().getEndDate(), null);
            String endTime;
            // The range ends at the earlier of today and the match end date. A match ending 05/20
            // shows 05/20 once that date has passed. While it is still running, today's date is
            // shown instead.
            if (today.getTime() >= startDate.getTime()) {
                endTime = DateUtils2.formatDate(startDate, "MM/dd");
            } else {
                endTime = DateUtils2.formatDate(today, "MM/dd");
            }
            String startTime = DateUtils2.formatIsoTime(mData.getMatch().getBeginDate(), "MM/dd");
            matchName.setText(String.format("%s - %s", startTime, endTime));
        }
        gameCount.setText(String.valueOf(mData.getData().getMatchTeamGameCount()));
        goalCount.setText(String.valueOf(mData.getData().getMatchTeamGoalCount()));
        // The average is shown as the raw float text, with no rounding. For example, 2.5 prints as
        // "2.5".
        avgGoalCount.setText(String.valueOf(mData.getData().getAvgMatchTeamGoalCount()));
    }
}
