/*
 * Shows one fixture row with home and away team logos, names, score, penalty line, live status and
 * shirt colors, filled from a game model. The constructor inflates a layout, looks up its views,
 * builds a hidden round-description view, then wires logo clicks. renderData stores the model in
 * mData. onClick reads mData to build a team-detail deep link, so a click only works after
 * renderData has run.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;

/**
 * 赛程赛果
 */
class BMMatchStageGameItemView2 extends FrameLayout implements View.OnClickListener {

    private ImageView mHomeTeamLogo;
    private TextView mHomeTeamName;
    private ImageView mAwayTeamLogo;
    private TextView mAwayTeamName;
    private TextView mScore;
    private TextView mPenalty;
    private TextView mLiveStatus;
    private ImageView mHomeColor;
    private ImageView mAwayColor;
    private BMStageGameDescView mDesc;
    private BMGameInfoModel mData;

    public BMMatchStageGameItemView2(@NonNull Context context) {
        super(context);
        // Order matters: findView searches the inflated children, setupView adds mDesc created in
        // findView, and initListener uses the logos found there.
        View.inflate(context, R.layout.bm_match_game_item_view, this);
        findView();
        setupView();
        initListener();
    }

    private void initListener() {
        mHomeTeamLogo.setOnClickListener(this);
        mAwayTeamLogo.setOnClickListener(this);
    }

    private void findView() {
        mHomeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        mHomeTeamName = (TextView) findViewById(R.id.home_team_name);
        mAwayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        mAwayTeamName = (TextView) findViewById(R.id.away_team_name);
        mScore = (TextView) findViewById(R.id.score);
        mPenalty = (TextView) findViewById(R.id.penalty);
        mLiveStatus = (TextView) findViewById(R.id.live_status);
        mHomeColor = (ImageView) findViewById(R.id.home_color);
        mAwayColor = (ImageView) findViewById(R.id.away_color);
        mDesc = new BMStageGameDescView(getContext(), DensityUtil.dp2px(15));
    }

    private void setupView() {
        this.setBackground(DrawableFactory.createTransparentPressState());
        // Sized as a RecyclerView item, one screen wide with content height.
        RecyclerView.LayoutParams lp0 = new RecyclerView.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp0);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // Round description starts hidden and is added last, so it lies above the inflated
        // content, centered horizontally in the frame.
        mDesc.setVisibility(GONE);
        this.addView(mDesc, lp);
    }

    /**
     * Only the two logos get this listener, so any view that is not the home logo is treated as
     * the away logo.
     */
    @Override
    public void onClick(View v) {
        if (v == mHomeTeamLogo) {
            DeepLinkRouter.open(getContext(),
                    "banmabang://teamdetail?teamId=" + mData.getHomeTeam().getId());
        } else {
            DeepLinkRouter.open(getContext(),
                    "banmabang://teamdetail?teamId=" + mData.getAwayTeam().getId());
        }
    }

    public final void renderData(BMGameInfoModel data) {
        mData = data;
        Resources res = getResources();
        String url2;
        url2 = ServerConfig.getSizedImageUrlMode1(data.getHomeTeamBadge(), 0);
        ImageLoader2.loadImageWithDefault(url2, mHomeTeamLogo, R.drawable.default_team);
        mHomeTeamName.setText(data.getHomeTeamName());
        url2 = ServerConfig.getSizedImageUrlMode1(data.getAwayTeamBadge(), 0);
        ImageLoader2.loadImageWithDefault(url2, mAwayTeamLogo, R.drawable.default_team);
        mAwayTeamName.setText(data.getAwayTeamName());
        // 分数
        if (data.getHomeScore() == -1 || data.getAwayScore() == -1) {
            mScore.setText("VS");
        } else {
            mScore.setText(data.getHomeScore() + " - " + data.getAwayScore());
        }
        // The "橄榄球" sport type never shows penalties; otherwise both counts must be >= 0, e.g. 4
        // and 3 gives "(点球 4:3)", and a negative count on either side hides the line.
        if ("橄榄球".equals(data.getSportType())) {
            mPenalty.setVisibility(View.GONE);
        } else if (data.getHomePenalty() >= 0 && data.getAwayPenalty() >= 0) {
            mPenalty.setText(String.format("(点球 %d:%d)", data.getHomePenalty(), data.getAwayPenalty()));
            mPenalty.setVisibility(View.VISIBLE);
        } else {
            mPenalty.setVisibility(View.GONE);
        }
        if (data.getLiveStatus() != null) {
            mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
            // The label always comes from the model. Code 0 also turns the score into "-" in
            // green, 1 is red and 2 is blue. Other codes keep whatever color was last set.
            switch (data.getLiveStatus().getStatus()) {
                case 0:
                    mScore.setText("-");
                    mLiveStatus.setTextColor(res.getColor(R.color.match_win_green));
                    break;
                case 1:
                    mLiveStatus.setTextColor(res.getColor(R.color.title_left_red));
                    break;
                case 2:
                    mLiveStatus.setTextColor(res.getColor(R.color.match_record_blue));
            }
        } else {
            mLiveStatus.setText("");
        }
        //球衣颜色
        BMGameDetailInfoView.onSetTeamColor(data.getHomeClothesColor(), mHomeColor, data.getSportType());
        // Shirt color and sport type go to the static helper shared with the game detail view,
        // which fills each color image.
        BMGameDetailInfoView.onSetTeamColor(data.getAwayClothesColor(), mAwayColor, data.getSportType());

        //轮次描述
        mDesc.renderData(data.getIsGroupGame(), data.getIsChampionGame(), data.getRoundDescription());

    }
}
