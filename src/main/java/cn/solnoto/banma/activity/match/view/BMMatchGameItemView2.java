/*
 * Shows one match row: both teams' badges, names and kit colours, the score or a placeholder, an
 * optional penalty line, a coloured live-status label and a description view under the row. The
 * constructor inflates the layout, looks up the child views, adds the description view and wires
 * the badge clicks, in that order, because setupView and initListener use the fields that findView
 * fills. renderData stores the model and rewrites every field, so a row recycled by the list keeps
 * nothing from its earlier game. onClick then reads the stored model to open the tapped team's
 * detail page.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.view.BMGameDetailInfoView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import androidx.annotation.NonNull;

class BMMatchGameItemView2 extends FrameLayout implements View.OnClickListener {
    /**
     * Set by renderData and read by onClick to build the team-detail link.
     */
    private BMGameInfoModel mData;

    private ImageView mHomeTeamLogo;
    private TextView mHomeTeamName;

    private ImageView mAwayTeamLogo;
    private TextView mAwayTeamName;

    private TextView mScore;
    private TextView mPenalty;
    private TextView mLiveStatus;
    private ImageView mHomeColor;
    private ImageView mAwayColor;
    private BMGameDescView mDesc;

    public BMMatchGameItemView2(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.bm_match_game_item_view, this);
        findView();
        setupView();
        initListener();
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
        // Built in code rather than found in the layout, with a 15 dp value passed to its
        // constructor; setupView adds it to this frame.
        mDesc = new BMGameDescView(getContext(), DensityUtil.dpToPx(15));
    }

    private void initListener() {
        mHomeTeamLogo.setOnClickListener(this);
        mAwayTeamLogo.setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createTransparentPressState());
        // The row takes the full screen width so it fills a RecyclerView row, and its height
        // follows its content.
        setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.getScreenWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Starts hidden and is centred horizontally at the top of the frame.
        mDesc.setVisibility(GONE);
        addView(mDesc, layoutParams);
    }


    @Override
    public void onClick(View v) {
        // Only the two badges have this listener, so any click that is not on the home badge is
        // treated as the away badge.
        if (v == mHomeTeamLogo) {
            DeepLinkRouter.open(getContext(), "banmabang://teamdetail?teamId=" + mData.getHomeTeam().getId());
        } else {
            DeepLinkRouter.open(getContext(), "banmabang://teamdetail?teamId=" + mData.getAwayTeam().getId());
        }

    }

    public final void renderData(BMGameInfoModel data) {
        mData = data;

        Resources resources = getResources();
        String url = ServerConfig.getSizedImageUrlMode1(data.getHomeTeamBadge(), 0);
        ImageLoader2.load(url, mHomeTeamLogo, R.drawable.default_team);
        mHomeTeamName.setText(data.getHomeTeamName());

        String urlOut = ServerConfig.getSizedImageUrlMode1(data.getAwayTeamBadge(), 0);
        ImageLoader2.load(urlOut, mAwayTeamLogo, R.drawable.default_team);
        mAwayTeamName.setText(data.getAwayTeamName());
        // A score of -1 on either side means there is no score yet; for example 2 and -1 shows VS,
        // while 2 and 1 shows "2 - 1".
        if (data.getHomeScore() != -1 && data.getAwayScore() != -1) {
            mScore.setText(data.getHomeScore() + " - " + data.getAwayScore());
        } else {
            mScore.setText("VS");
        }

        // For the one sport type named in this literal the penalty line is always hidden. Other
        // sports show it only when both penalty counts are zero or more; for example 4 and 3 fills
        // the pattern with 4:3, while -1 on either side hides it.
        if ("橄榄球".equals(data.getSportType())) {
            mPenalty.setVisibility(GONE);
        } else {
            if (data.getHomePenalty() >= 0 && data.getAwayPenalty() >= 0) {
                mPenalty.setVisibility(VISIBLE);
                mPenalty.setText(String.format("(点球 %d:%d)", data.getHomePenalty(), data.getAwayPenalty()));
            } else {
                mPenalty.setVisibility(GONE);
            }
        }
        // With no live status the label is cleared, so a recycled row shows no status from
        // before.
        if (data.getLiveStatus() != null) {
            mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
            // Status 0 replaces the score set above with a dash. Status 1 and status 2 each get
            // their own colour, and any other code gets grey. The label text comes from the model
            // in every case.
            switch (data.getLiveStatus().getStatus()) {
                case 0:
                    mScore.setText("-");
                    mLiveStatus.setTextColor(resources.getColor(R.color.match_win_green));
                    break;
                case 1:
                    mLiveStatus.setTextColor(resources.getColor(R.color.title_left_red));
                    break;
                case 2:
                    mLiveStatus.setTextColor(resources.getColor(R.color.match_record_blue));
                    break;
                default:
                    mLiveStatus.setTextColor(resources.getColor(R.color.bkt_gray_63));
                    break;
            }
        } else {
            mLiveStatus.setText("");
        }
        // The kit colour swatches are drawn by a shared helper, which also receives the sport
        // type.
        BMGameDetailInfoView.onSetTeamColor(data.getHomeClothesColor(), mHomeColor, data.getSportType());
        BMGameDetailInfoView.onSetTeamColor(data.getAwayClothesColor(), mAwayColor, data.getSportType());
        mDesc.renderData(data.getIsGroupGame(),data.getIsChampionGame(),data.getRoundDescription());
    }
}
