/*
 * A row is built once by setupView and then rebound to a team by renderData, which stores the
 * model for onClick. The cells mirror BMBKGroupItemView: a rank cell of weight 1, a fixed-width
 * logo, a name cell of weight 5, then cells of 1, 2, 3 and 2. The last weight-2 cell is a
 * FrameLayout with the score text and the tie flag stacked inside. Clicks on that frame go to
 * onClick, which reports the tied group's id to the listener set through
 * setOnSameScoreDetailClickListener.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * One row of the basketball standings: rank, badge, name, games, wins/losses, average points
 * scored/conceded, average net points and total score. Like BMTeamScoreItemView, teams with a tied
 * score are framed together and the score cell opens the tie details.
 */
class BMBKTeamScoreItemView extends LinearLayout implements View.OnClickListener {
    private TextView mRank;
    private ImageView mLogo;
    private TextView mName;
    private TextView mTotalRound;
    private TextView mWinLose;
    private TextView mAvgScore;
    private TextView mAvgNet;
    private TextView mTotalScore;
    private ImageView mSf;

    /**
     * Model last passed to renderData. It stays null until the first bind, which onClick checks
     * before reading it.
     */
    private BMMatchTeamScoreModel mData;
    /**
     * Listener set by setOnSameScoreDetailClickListener. While it is null, taps on the score cell
     * do nothing.
     */
    private OnSameScoreDetailClickListener mL;

    public BMBKTeamScoreItemView(Context context) {
        super(context);
        // setupView must run first, because the next statement reaches the score cell's
        // FrameLayout through mSf's parent. Clicks are set on that frame, not on the flag alone,
        // so the whole score cell is the tap target.
        setupView();
        ((View) mSf.getParent()).setOnClickListener(this);
    }

    /**
     * Builds one weighted text cell and adds it to this row straight away, so the call order in
     * setupView is the left-to-right column order. center picks MyTextCenterView, and false picks
     * a plain TextView, used for the name.
     */
    private TextView setLabel(float weight, boolean center) {
        TextView label = center ? new MyTextCenterView(getContext()) : new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setTextColor(getResources().getColor(R.color.text_color_dark));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setSingleLine();
        addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        return label;
    }

    private void setupView() {
        int height = DensityUtil.dip2px(40f);
        // Integer math: a 120px row gives a 90px logo, a 45px tie flag (logoWidth >> 1) and 15px
        // of name padding (logoWidth / 6).
        int logoWidth = height / 4 * 3;

        // The row sets its own RecyclerView layout params with a fixed 40dp height, so an adapter
        // can add it without supplying params.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(DrawableFactory.getBorderDrawable(0, 0, 0, 1, getResources().getColor(R.color.background_gray), Color.WHITE));

        mRank = setLabel(1f, true);

        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, logoWidth));
        addView(mLogo);

        mName = setLabel(5f, false);
        mName.setPadding(logoWidth / 6, 0, 0, 0);

        mTotalRound = setLabel(1f, true);
        mWinLose = setLabel(2f, true);
        mAvgScore = setLabel(3f, true);
        mAvgNet = setLabel(2f, true);

        // Built by hand rather than with setLabel, because it goes into the FrameLayout below
        // instead of directly into the row.
        mTotalScore = new MyTextCenterView(getContext());
        mTotalScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTotalScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTotalScore.setGravity(Gravity.CENTER_VERTICAL);
        mTotalScore.setSingleLine();

        // The frame takes the weight-2 score column. The score fills it, and the flag is added
        // after it so it is drawn on top, pinned to the right edge.
        FrameLayout frameLayout = new FrameLayout(getContext());
        addView(frameLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f));
        frameLayout.addView(mTotalScore, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mSf = new ImageView(getContext());
        mSf.setImageResource(R.drawable.bm_same_flag);
        mSf.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSf.setVisibility(View.GONE);
        // The flag is half the logo width, square, and starts hidden; renderData shows it only on
        // the first row of a tied group.
        int flagSize = logoWidth >> 1;
        FrameLayout.LayoutParams sfParams = new FrameLayout.LayoutParams(flagSize, flagSize);
        sfParams.gravity = Gravity.RIGHT;
        frameLayout.addView(mSf, sfParams);
    }

    /**
     * Every branch sets both the score background and the flag visibility. This way a row rebound
     * to another team keeps nothing from the team shown before.
     */
    public final void renderData(BMMatchTeamScoreModel data) {
        mData = data;

        // A non-null sameScoreGroupId marks a team tied with others. spos then picks the frame
        // piece: 0 gets one border variant and the flag, 1 another variant, and any other value a
        // third. The border widths differ between the three so the stacked score cells join into
        // one frame around the tied group.
        if (data.getSameScoreGroupId() != null) {
            if (data.spos == 0) {
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 2, 2, 0, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.VISIBLE);
            } else if (data.spos == 1) {
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 0, 2, 0, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.GONE);
            } else {
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 0, 2, 2, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.GONE);
            }
        } else {
            mTotalScore.setBackground(null);
            mSf.setVisibility(View.GONE);
        }

        // Rank from the model is zero-based; displayed ranks start at 1.
        mRank.setText(String.valueOf(data.getRank() + 1));
        // The badge url is passed through ServerConfig.getSizedImageUrlMode1 before ImageLoader2
        // loads it into mLogo.
        String badge = ServerConfig.getSizedImageUrlMode1(data.getBadge(), 4);
        ImageLoader2.loadRoundImage(getContext(), badge, mLogo, DensityUtil.dip2px(2));
        mName.setText(data.getName());
        mTotalRound.setText(String.valueOf(data.getTotalRound()));
        // Wins and losses joined by a slash: 5 wins and 2 losses show as "5/2".
        mWinLose.setText(data.getWinRound() + "/" + data.getLoseRound());
        // Both averages show with one decimal: 78.46 scored and 70 conceded show as "78.5/70.0".
        // The net average on the next line uses the same format.
        mAvgScore.setText(String.format("%.1f/%.1f", data.getAvgWinScorePerGame(), data.getAvgConcededScorePerGame()));
        mAvgNet.setText(String.format("%.1f", data.getAvgNetWinScorePerGame()));
        mTotalScore.setText(String.valueOf(data.getTotalScore()));
    }

    public final void setOnSameScoreDetailClickListener(OnSameScoreDetailClickListener l) {
        mL = l;
    }

    @Override
    public void onClick(View v) {
        // All three checks must pass: a listener set, a model bound, and the team in a tied group.
        // For an untied team, the tap is ignored even though the cell is clickable.
        if (mL != null && mData != null && mData.getSameScoreGroupId() != null) {
            mL.OnSameScoreDetailClick(mData.getSameScoreGroupId());
        }
    }
}
