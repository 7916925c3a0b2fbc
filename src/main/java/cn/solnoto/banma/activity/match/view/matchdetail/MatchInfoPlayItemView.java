/*
 * Shows a match's data summary: total games, total goals, and the team and system average goals
 * per game, each with a bar. The two bars are scaled against each other so the larger average
 * fills half of the available width. setupView hides the whole section and returns early when
 * there are no games or goals. Otherwise it fills the numbers, sizes the bars, and makes the block
 * open the H5 match stats page for the given matchId. It depends on the views found when the
 * two-argument constructor inflates the layout.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.Data1;
import cn.solnoto.banma.home.R;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import common.DimenUtil;

public class MatchInfoPlayItemView extends LinearLayout {

    ImageView avgMatchCount;
    ImageView avgSysMatchCount;
    TextView tvTotalMatch;
    TextView tvTotalGoal;
    TextView tvAvgMatchCount;
    TextView tvAvgSysMatchCount;
    ImageView middleIcon;
    Space dateRead;

    public MatchInfoPlayItemView(final Context context) {
        this(context, null);
    }

    private void findViews() {
        tvTotalMatch = (TextView) findViewById(R.id.tv_total_match);
        tvTotalGoal = (TextView) findViewById(R.id.tv_total_goal);
        avgMatchCount = (ImageView) findViewById(R.id.avgMatchCount);
        avgSysMatchCount = (ImageView) findViewById(R.id.avgSysMatchCount);
        tvAvgMatchCount = (TextView) findViewById(R.id.tv_avgMatchCount);
        tvAvgSysMatchCount = (TextView) findViewById(R.id.tv_avgSysMatchCount);
        middleIcon = (ImageView) findViewById(R.id.middle_icon);
        dateRead = (Space) findViewById(R.id.date_read);
    }

    /**
     * flag only adds a 20dp spacer above the block. matchId is captured by the click handler for
     * the stats URL.
     */
    public void setupView(final Data1 bean, final String matchId, boolean flag) {
        //数据记录没有 不展示
        int totalMatch = bean.getMatchTeamGameCount();
        int totalGoal = bean.getMatchTeamGoalCount();
        // A zero in either total hides the info block, the spacer and the check-more row. Nothing
        // else is filled, and no click listener is set.
        if (totalMatch == 0 || totalGoal == 0) {
            this.findViewById(R.id.ll_show_info_play).setVisibility(GONE);
            dateRead.setVisibility(GONE);
            this.findViewById(R.id.ll_check_more_match_read).setVisibility(GONE);
            return;
        }
        if (flag) {
            LayoutParams params = (LinearLayout.LayoutParams) dateRead.getLayoutParams();
            params.height = DimenUtil.dp2px(20.0F);
            dateRead.setLayoutParams(params);
        }
        tvTotalMatch.setText(totalMatch + "");
        tvTotalGoal.setText(totalGoal + "");
        float myAvgMatchCount = bean.getAvgMatchTeamGoalCount();
        float avgSysMatchCount = bean.getAvgSysMatchGoalCount();
        // Rounds half-up to one decimal. 2.36 gives floor(24.1) / 10 = 2.4, and 2.34 gives
        // floor(23.9) / 10 = 2.3. The text shows the double as is, so 2.0 prints as "2.0".
        double myAvgRounded = Math.floor((myAvgMatchCount + 0.05) * 10.0) / 10.0;
        double sysAvgRounded = Math.floor((avgSysMatchCount + 0.05) * 10.0) / 10.0;
        tvAvgMatchCount.setText(myAvgRounded + "");
        tvAvgSysMatchCount.setText(sysAvgRounded + "");
        // Space for both bars: screen width minus 48dp of margins, minus a further 239 raw pixels.
        // Each bar may take at most half of this.
        int totalWidth = DimenUtil.getScreenWidth() - DimenUtil.dp2px(48.0F) - 239;
        // A zero average on either side hides the middle icon and the system bar, though the left
        // bar is still sized below.
        if (myAvgMatchCount == 0) {
            middleIcon.setVisibility(GONE);
            this.avgSysMatchCount.setVisibility(GONE);
        }
        if (avgSysMatchCount == 0) {
            middleIcon.setVisibility(GONE);
            this.avgSysMatchCount.setVisibility(GONE);
        }
        ViewGroup.LayoutParams leftParams = avgMatchCount.getLayoutParams();
        ViewGroup.LayoutParams rigthParams = this.avgSysMatchCount.getLayoutParams();
        int realWidth = (int) (totalWidth * 0.5f);
        // The larger average gets the full half width and the smaller is scaled by their ratio.
        // With realWidth 200, a team average of 3.0 and a system average of 1.5, the right bar is
        // 1.5 * 200 / 3.0 = 100.
        if (myAvgMatchCount > avgSysMatchCount) {
            leftParams.width = realWidth;
            rigthParams.width = (int) (avgSysMatchCount * realWidth / myAvgMatchCount);
            // Clamps the scaled width so it never goes below zero.
            rigthParams.width = rigthParams.width > 0 ? rigthParams.width: 0;
        } else if (myAvgMatchCount < avgSysMatchCount) {
            rigthParams.width = realWidth;
            leftParams.width = (int) (myAvgMatchCount * realWidth / avgSysMatchCount);
            leftParams.width = leftParams.width > 0 ? leftParams.width: 0;
        } else {
            leftParams.width = realWidth;
            rigthParams.width = realWidth;
        }
        avgMatchCount.setLayoutParams(leftParams);
        this.avgSysMatchCount.setLayoutParams(rigthParams);
        // Each setupView call replaces the listener. Tapping opens the H5 match-stats route in the
        // in-app web view with the captured matchId, then records one TalkingData event and one
        // AnalyticsTracker event.
        findViewById(R.id.ll_show_info_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ServerConfig.getInstance(MatchInfoPlayItemView.this.getContext()).getBMH5MainPageUrl() + "#/match-stats?objType=bm_match&matchId=" + matchId;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("matchdetail", "matchdetail");
                BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
                TalkingDataSDK.onEvent(MatchInfoPlayItemView.this.getContext(), "leaguedetail_data",null);
                AnalyticsTracker.onEvent("details_more");
            }
        });
    }

    public MatchInfoPlayItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.match_detail_footview_data_read, this);
        findViews();
    }

    public MatchInfoPlayItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

    }
}
