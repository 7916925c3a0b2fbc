/*
 * Shows one game's header: both teams' names and badge images, either the score or a vs label, an
 * optional penalty line and the game type. The constructor inflates match_detail_info into this
 * layout and caches its child views. After that, setGameDetail can fill them from a
 * BMGameInfoModel each time it is called.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMMatchDetailInfoView extends RelativeLayout {
    private TextView homeTeamName;
    private TextView awayTeamName;
    private ImageView homeTeamLogo;
    private ImageView awayTeamLogo;
    private TextView detailHomeScore;
    private TextView detailAwayScore;
    private TextView tvPenaltyScore;
    private TextView tvVs;
    private LinearLayout llScore;
    private TextView tvMatchType;

    public BMMatchDetailInfoView(Context context) {
        this(context, null);
    }

    public BMMatchDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before findViews, because findViews looks the children up inside
        // the inflated layout and would otherwise find nothing.
        inflate(context, R.layout.match_detail_info, this);
        findViews();
    }

    private void findViews() {
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        detailHomeScore = (TextView) findViewById(R.id.detail_home_score);
        detailAwayScore = (TextView) findViewById(R.id.detail_away_score);
        tvPenaltyScore = (TextView) findViewById(R.id.tv_penalty_score);
        tvVs = (TextView) findViewById(R.id.tv_vs);
        tvMatchType = (TextView) findViewById(R.id.tv_match_type);
        llScore = (LinearLayout) findViewById(R.id.ll_score);
    }

    public void setGameDetail(BMGameInfoModel model) {
        // A null model, or one with an empty id, is ignored, so the views keep whatever an earlier
        // call put in them.
        if (null == model || StringUtils.isEmpty(model.getId())) {
            return;
        }
        BMTeamInfoModel tmpTeam = model.getHomeTeam();
        // Both badges go through the same sized-URL helper with mode argument 2 before being
        // handed to the image loader for their ImageView.
        String badgeUrl = ServerConfig.getSizedImageUrlMode1(tmpTeam.getBadge(), 2);
        this.homeTeamName.setText(tmpTeam.getName());
        ImageLoader2.loadImage(getContext(), badgeUrl, homeTeamLogo, 4);
        this.awayTeamName.setText(model.getAwayTeam().getName());
        badgeUrl = ServerConfig.getSizedImageUrlMode1(model.getAwayTeam().getBadge(), 2);
        ImageLoader2.loadImage(getContext(), badgeUrl, awayTeamLogo, 4);
        //设置比分
        if (model.getHomeScore() >= 0 && model.getAwayScore() >= 0) {
            // The score row is shown only when both scores are non-negative, so a negative value
            // on either side means the game has no score yet. For example, scores 2 and 1 show "2"
            // and "1" and hide the vs label.
            llScore.setVisibility(View.VISIBLE);
            tvVs.setVisibility(View.GONE);
            this.detailHomeScore.setText(String.valueOf(model.getHomeScore()));
            this.detailAwayScore.setText(String.valueOf(model.getAwayScore()));
        } else {
            // INVISIBLE, unlike GONE, keeps the score row's space in the layout while the vs label
            // is shown instead.
            llScore.setVisibility(View.INVISIBLE);
            tvVs.setVisibility(View.VISIBLE);
        }
        //设置点球比分
        if ("橄榄球".equals(model.getSportType())) {
            // The sport type "橄榄球" never gets a penalty line, whatever its penalty values are.
            tvPenaltyScore.setVisibility(View.GONE);
        } else if (model.getHomePenalty() >= 0 && model.getAwayPenalty() >= 0) {
            // Both penalty values must be non-negative. For example, home 4 and away 3 give the
            // text 点球 (4 : 3).
            tvPenaltyScore.setVisibility(View.VISIBLE);
            tvPenaltyScore.setText("点球 (" + model.getHomePenalty() + " : " + model.getAwayPenalty() + ")");
        } else {
            tvPenaltyScore.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(model.getGameType())) {
            this.tvMatchType.setText(model.getGameType());
        } else {
            // An empty or missing game type hides the match-type label.
            tvMatchType.setVisibility(View.GONE);
        }
    }
}
