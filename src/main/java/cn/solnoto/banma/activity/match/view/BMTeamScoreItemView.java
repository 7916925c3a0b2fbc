/*
 * Builds one standings row in code, laid out horizontally by weight: rank, team logo, name, rounds
 * played, win/tie/loss, a scoring column and the total score. renderData fills the row from a
 * BMMatchTeamScoreModel and keeps that model so a click can report the team's same-score group.
 * Rows in such a group get a bordered total-score cell, and the row with position 0 also shows a
 * flag image. Tapping the frame that holds the score and flag passes the group id to the
 * registered listener.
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

class BMTeamScoreItemView extends LinearLayout implements View.OnClickListener {
    private TextView mRank;
    private ImageView mLogo;
    private TextView mName;
    private TextView mTotalRound;
    private TextView mWinRound;
    private TextView mGoalCount;
    private TextView mTotalScore;
    private ImageView mSf;

    private BMMatchTeamScoreModel mData;
    /**
     * Optional listener; clicks are ignored while it is null.
     */
    private OnSameScoreDetailClickListener mL;

    public BMTeamScoreItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        ((View) mSf.getParent()).setOnClickListener(this);
    }

    private TextView setLabel(float weight, boolean center) {
        TextView label;
        if (center) {
            label = new MyTextCenterView(getContext());
        } else {
            label = new TextView(getContext());
        }
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setTextColor(getResources().getColor(R.color.text_color_dark));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setSingleLine();
        addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        return label;
    }

    private void setupView() {
        int height = DensityUtil.dip2px(40f);
        // Uses integer math: with a height of 120 px, 120 / 4 * 3 gives a 90 px logo, a name
        // padding of 15 px and a flag of 45 px below.
        int logoWidth = height / 4 * 3;

        // RecyclerView layout params let the row serve directly as a list item with a fixed
        // height.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(DrawableFactory.getBorderDrawable(0, 0, 0, 1, getResources().getColor(R.color.background_gray), Color.WHITE));

        mRank = setLabel(1f, true);

        mLogo = new ImageView(getContext());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, logoWidth));
        addView(mLogo);

        mName = setLabel(6f, false);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setPadding(logoWidth / 6, 0, 0, 0);

        mTotalRound = setLabel(1f, true);

        mWinRound = setLabel(3f, true);

        mGoalCount = setLabel(2f, true);

        // Built by hand rather than through setLabel because it sits inside a FrameLayout instead
        // of directly in the row, so the flag can overlay its right side.
        mTotalScore = new MyTextCenterView(getContext());
        mTotalScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTotalScore.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTotalScore.setGravity(Gravity.CENTER_VERTICAL);
        mTotalScore.setSingleLine();

        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f);

        addView(frameLayout, linearLayoutParams);
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mTotalScore, textLayoutParams);

        mSf = new ImageView(getContext());
        mSf.setImageResource(R.drawable.bm_same_flag);
        mSf.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSf.setVisibility(View.GONE);
        // Half the logo width, computed by a shift.
        int flagSize = logoWidth >> 1;
        FrameLayout.LayoutParams sfParams = new FrameLayout.LayoutParams(flagSize, flagSize);
        sfParams.gravity = Gravity.RIGHT;
        frameLayout.addView(mSf, sfParams);
    }

    public final void renderData(BMMatchTeamScoreModel data, String group) {
        mData = data;

        if (data.getSameScoreGroupId() != null) {
            // spos picks the border variant: 0, 1 and any other value pass different border widths
            // to getBorderDrawable, and only spos 0 makes the flag visible. Every branch,
            // including the no-group branch, sets both the background and the flag visibility, so
            // a reused row never keeps the previous team's look.
            if(data.spos==0){
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 2, 2, 0, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.VISIBLE);
            }else if(data.spos==1){
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 0, 2, 0, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.GONE);
            }else{
                mTotalScore.setBackground(DrawableFactory.getBorderDrawable(2, 0, 2, 2, getResources().getColor(R.color.bkt_orange_9), getResources().getColor(R.color.bkt_orange_03)));
                mSf.setVisibility(View.GONE);
            }
        } else {
            mTotalScore.setBackground(null);
            mSf.setVisibility(View.GONE);
        }

        // Rank is stored from zero and shown from one, so 0 displays as "1".
        mRank.setText(String.valueOf(data.getRank() + 1));
        String badge = ServerConfig.getSizedImageUrlMode1(data.getBadge(), 4);
        ImageLoader2.loadRoundImage(getContext(), badge, mLogo, DensityUtil.dip2px(2));
        mName.setText(data.getName());
        mTotalRound.setText(String.valueOf(data.getTotalRound()));
        mWinRound.setText(data.getWinRound() + "/" + data.getTieRound() + "/" + data.getLoseRound());
        // Baseball shows goals, hits and errors. Every other group, including the "橄榄球" branch,
        // shows goals and goals conceded.
        if ("橄榄球".equals(group)) {
            mGoalCount.setText(String.format("%d/%d", data.getGoalCount(), data.getConcededCount()));
        } else if ("棒球".equals(group)) {
            mGoalCount.setText(String.format("%d/%d/%d", data.getGoalCount(),data.getHitCount(),data.getErrorCount()));
        }else{
            mGoalCount.setText(String.format("%d/%d", data.getGoalCount(), data.getConcededCount()));
        }
        mTotalScore.setText(String.valueOf(data.getTotalScore()));
    }

    public final void setOnSameScoreDetailClickListener(OnSameScoreDetailClickListener l) {
        mL = l;
    }

    @Override
    public void onClick(View v) {
        // Reads mData, which only renderData sets, so clicks depend on the row having been
        // rendered first.
        if (mL != null && mData.getSameScoreGroupId() != null) {
            mL.OnSameScoreDetailClick(mData.getSameScoreGroupId());
        }
    }
}
