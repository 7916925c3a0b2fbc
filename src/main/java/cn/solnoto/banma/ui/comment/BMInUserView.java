/*
 * Builds in code, and fills, a white rounded card for one player in a game: an avatar, a nickname
 * with five rating stars, a badge for the current user, a teammate-rating count and score, and a
 * row of per-event counters. The constructor lays out the whole view tree once and attaches the
 * click listeners. Each renderData call stores the player, game and team, then rewrites every
 * text, image and visibility from the given BMGameUserState. onClick reads that stored state to
 * open the player detail screen, so renderData must run before the user can tap.
 */
package cn.solnoto.banma.ui.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.util.BMRouter;

import app.net.ServerConfig;

import app.util.ImageLoader2;
import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * The card is one RelativeLayout whose children find their place through RelativeLayout rules, so
 * any child another child refers to gets a generated id before it is added.
 */
class BMInUserView extends RelativeLayout implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mMe;
    private ImageView mMeTip;
    private TextView mScore;
    private TextView mCount;
    private TextView mGoal;
    private TextView mAssist;
    private TextView mBlock;
    private TextView mSave;
    private TextView mOwnGoal;

    private TextView tvPass;
    private TextView tvReceive;
    private TextView tvRush;
    private TextView tvFlagPull;
    private TextView tvIntercept;

    private LinearLayout mBottom;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;

    /**
     * The last rendered player and its game and team ids. renderData sets them and onClick reads
     * them, so they stay null until the first render.
     */
    private BMGameUserState mData;
    private String mGameId;
    private String mTeamId;

    /**
     * setupView must run before initListener because the listeners attach to mAvatar and mBottom,
     * which exist only after setupView has created them.
     */
    public BMInUserView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    /**
     * Only the avatar and the score block react to taps, and both lead to the same handler in
     * onClick.
     */
    private void initListener() {
        mAvatar.setOnClickListener(this);
        mBottom.setOnClickListener(this);
    }

    /**
     * Creates every child view with fixed styling and no data. renderData later fills in names,
     * numbers, stars and visibility, so this method only needs to run once per instance.
     */
    private void setupView() {
        int mRadius = DensityUtil.dp2px(4);
        int mImageLength = DensityUtil.dp2px(60);


        Drawable bg = DrawableFactory.createRoundedPressDrawable(
                0xffffffff,
                mRadius
        );
        setBackground(bg);

        mAvatar = new ImageView(getContext());
        // The generated id is what the ALIGN_TOP and RIGHT_OF rules on mInfo point at. Without it,
        // those rules would have no anchor.
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatar.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, mRadius));
        mAvatar.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        LayoutParams avatarLp = new LayoutParams(mImageLength, mImageLength);

        addView(mAvatar, avatarLp);

        // mInfo keeps LinearLayout's default horizontal orientation, so the nickname and the five
        // stars sit in one row beside the avatar, top-aligned with it.
        LinearLayout mInfo = new LinearLayout(getContext());
        mInfo.setId(View.generateViewId());
        mInfo.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams infoLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLp.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        infoLp.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        infoLp.leftMargin = DensityUtil.dp2px(5);
        infoLp.topMargin = DensityUtil.dp2px(10);
        infoLp.rightMargin = DensityUtil.dp2px(10);
        addView(mInfo, infoLp);


        int starHW = DensityUtil.dp2px(20);
        mNickName = new TextView(getContext());
        mNickName.setTextColor(0xff3d3d3d);
        mNickName.getPaint().setFakeBoldText(true);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // A width of 0 with weight 1 makes the nickname take all the space the stars leave, which
        // pushes the five fixed-size stars to the right end of the row.
        LinearLayout.LayoutParams nickLp = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1
        );

        mInfo.addView(mNickName, nickLp);

        // The five star views are created with no image. renderData picks a drawable for each one
        // on every call.
        mStar1 = new ImageView(getContext());
        LinearLayout.LayoutParams s1Lp = new LinearLayout.LayoutParams(starHW, starHW);
        s1Lp.rightMargin = DensityUtil.dp2px(2);
        mInfo.addView(mStar1, s1Lp);

        mStar2 = new ImageView(getContext());
        LinearLayout.LayoutParams s2Lp = new LinearLayout.LayoutParams(starHW, starHW);
        s2Lp.rightMargin = DensityUtil.dp2px(2);
        mInfo.addView(mStar2, s2Lp);

        mStar3 = new ImageView(getContext());
        LinearLayout.LayoutParams s3Lp = new LinearLayout.LayoutParams(starHW, starHW);
        s3Lp.rightMargin = DensityUtil.dp2px(2);
        mInfo.addView(mStar3, s3Lp);

        mStar4 = new ImageView(getContext());
        LinearLayout.LayoutParams s4Lp = new LinearLayout.LayoutParams(starHW, starHW);
        s4Lp.rightMargin = DensityUtil.dp2px(2);
        mInfo.addView(mStar4, s4Lp);

        mStar5 = new ImageView(getContext());
        LinearLayout.LayoutParams s5Lp = new LinearLayout.LayoutParams(starHW, starHW);
        s5Lp.rightMargin = DensityUtil.dp2px(2);
        mInfo.addView(mStar5, s5Lp);

        // mMeTip and mMe get no layout rules, so both sit at the card's top-left corner and
        // overlap the avatar. Their visibility is switched together in renderData.
        mMeTip = new ImageView(getContext());
        mMeTip.setImageResource(R.drawable.bm_ping_tip);
        addView(mMeTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMe = new TextView(getContext());
        mMe.setText("自己");
        mMe.setTextColor(0xffffffff);
        mMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mMe.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mMe.setPadding(0, 0, 0, DensityUtil.dp2px(1));
        // The negative translation and the -45 degree rotation tilt the '自己' label across the
        // top-left corner, over mMeTip. Gravity BOTTOM keeps the text on the lower edge of its
        // 50x40 dp box, so it lands on the diagonal strip.
        mMe.setTranslationX(-DensityUtil.dp2px(22));
        mMe.setTranslationY(-DensityUtil.dp2px(17));
        mMe.setRotation(-45);
        LayoutParams ll = new LayoutParams(DensityUtil.dp2px(50), DensityUtil.dp2px(40));
        addView(mMe, ll);

        // mBottom holds the teammate-rating count, the score and the ' 分' suffix in one row. It is
        // a separate clickable view so that a tap on the score also opens the player detail.
        mBottom = new LinearLayout(getContext());
        mBottom.setId(View.generateViewId());
        mBottom.setGravity(Gravity.BOTTOM);
        mBottom.setPadding(DensityUtil.dp2px(10), 0, 0, DensityUtil.dp2px(6));
        mBottom.setBackground(
                DrawableFactory.createRoundedPressDrawable(
                        0xffffffff,
                        mRadius
                )
        );
        LayoutParams bLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Placing mBottom below mInfo and aligning its right edge with mInfo's right edge puts the
        // score block at the lower right of the card, 20 dp under the star row.
        bLp.addRule(RelativeLayout.BELOW, mInfo.getId());
        bLp.addRule(RelativeLayout.ALIGN_RIGHT, mInfo.getId());
        bLp.topMargin = DensityUtil.dp2px(20);
        addView(mBottom, bLp);

        mCount = new TextView(getContext());
        mCount.setTextColor(0xff3e9be8);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mBottom.addView(mCount, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));

        mScore = new TextView(getContext());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mScore.getPaint().setFakeBoldText(true);
        mBottom.addView(mScore, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));

        TextView ff = new TextView(getContext());
        ff.setText(" 分");
        ff.setTextColor(0xff3e9be8);
        ff.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LinearLayout.LayoutParams ffLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        mBottom.addView(ff, ffLp);

        // gsb holds the per-event counters. It is aligned to mBottom's bottom edge and carries the
        // same 6 dp bottom padding, so the counters and the score text end on one line, with the
        // counters starting at the left.
        LinearLayout gsb = new LinearLayout(getContext());
        gsb.setPadding(0, 0, 0, DensityUtil.dp2px(6));
        LayoutParams gsbLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gsbLp.addRule(RelativeLayout.ALIGN_BOTTOM, mBottom.getId());
        gsbLp.addRule(RelativeLayout.ALIGN_BOTTOM, mBottom.getId());
        gsbLp.leftMargin = DensityUtil.dp2px(10);
        addView(gsb, gsbLp);

        // Each counter TextView shows its icon as a left compound drawable and gets its 'xN' text
        // from renderData. Each starts with no text and is hidden there until its count is
        // positive.
        mGoal = new TextView(getContext());
        mGoal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_icon_goal, 0, 0, 0);
        mGoal.setTextColor(0xff999999);
        mGoal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mGoal.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mGoal.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(mGoal, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mAssist = new TextView(getContext());
        mAssist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.game_icon_assist, 0, 0, 0);
        mAssist.setTextColor(0xff999999);
        mAssist.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAssist.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mAssist.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(mAssist, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBlock = new TextView(getContext());
        mBlock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_steal, 0, 0, 0);
        mBlock.setTextColor(0xff999999);
        mBlock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBlock.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mBlock.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(mBlock, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSave = new TextView(getContext());
        mSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_save, 0, 0, 0);
        mSave.setTextColor(0xff999999);
        mSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mSave.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mSave.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(mSave, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mOwnGoal = new TextView(getContext());
        mOwnGoal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_wulong, 0, 0, 0);
        mOwnGoal.setTextColor(0xff999999);
        mOwnGoal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mOwnGoal.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        gsb.addView(mOwnGoal, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvPass = new TextView(getContext());
        tvPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_passing, 0, 0, 0);
        tvPass.setTextColor(0xff999999);
        tvPass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvPass.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        tvPass.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(tvPass, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvReceive = new TextView(getContext());
        tvReceive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_receiving, 0, 0, 0);
        tvReceive.setTextColor(0xff999999);
        tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvReceive.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        tvReceive.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(tvReceive, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvRush = new TextView(getContext());
        tvRush.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rush, 0, 0, 0);
        tvRush.setTextColor(0xff999999);
        tvRush.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvRush.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        tvRush.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(tvRush, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvFlagPull = new TextView(getContext());
        tvFlagPull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flag_pulling, 0, 0, 0);
        tvFlagPull.setTextColor(0xff999999);
        tvFlagPull.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvFlagPull.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        tvFlagPull.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(tvFlagPull, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvIntercept = new TextView(getContext());
        tvIntercept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_interception, 0, 0, 0);
        tvIntercept.setTextColor(0xff999999);
        tvIntercept.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tvIntercept.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        tvIntercept.setPadding(0, 0, DensityUtil.dp2px(6), 0);
        gsb.addView(tvIntercept, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Avatar taps and taps on the score block log the same analytics event and open the same
     * detail screen, using the ids stored by the last renderData call.
     */
    @Override
    public void onClick(View v) {
        if (v == mAvatar) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_detail");
            // This reads mData.userId, so a tap before any renderData call would dereference a
            // null mData.
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        } else if (v == mBottom) {
            AnalyticsTracker.onEvent("Page-event-Click", "Review_detail");
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        }
    }

    /**
     * Rewrites every piece of the card from data. Each field is set on every call, so a view that
     * was filled for one player shows nothing stale when it is rendered again for another. The
     * stars and the score colour come from data.myRatingScore, while the score text comes from
     * data.ratingScore.
     */
    public final void renderData(BMGameUserState data, String gameId, String teamId) {
        mData = data;
        mGameId = gameId;
        mTeamId = teamId;
        ImageLoader2.displayImage(getContext(),
                ServerConfig.getSizedImageUrlMode1(data.avatar, 4), mAvatar, 1000);
        mNickName.setText(data.name);
        // The badge image and the '自己' label appear only when isMe is positive. Zero or a negative
        // value hides both.
        mMe.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mMeTip.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mScore.setText(data.ratingScore);
        // For a ratingQuantity of 12 this yields '12队友评价  '. The two trailing spaces separate it
        // from the score that follows in mBottom.
        mCount.setText(String.format("%d队友评价  ", data.ratingQuantity));

        // Every counter is hidden first, so when eventStats is null none of them stays visible
        // from an earlier render.
        mGoal.setVisibility(GONE);
        mAssist.setVisibility(GONE);
        mBlock.setVisibility(GONE);
        mSave.setVisibility(GONE);
        mOwnGoal.setVisibility(GONE);
        tvPass.setVisibility(GONE);
        tvReceive.setVisibility(GONE);
        tvRush.setVisibility(GONE);
        tvIntercept.setVisibility(GONE);
        tvFlagPull.setVisibility(GONE);

        // With eventStats present, each counter is shown only for a count above zero. A goalCount
        // of 3, for example, sets mGoal to 'x3' and makes it visible, while a count of 0 keeps it
        // hidden.
        if (null != data.eventStats) {
            if (data.eventStats.goalCount > 0) {
                mGoal.setText(String.format("x%d", data.eventStats.goalCount));
                mGoal.setVisibility(VISIBLE);
            } else {
                mGoal.setVisibility(GONE);
            }

            if (data.eventStats.assistCount > 0) {
                mAssist.setText(String.format("x%d", data.eventStats.assistCount));
                mAssist.setVisibility(VISIBLE);
            } else {
                mAssist.setVisibility(GONE);
            }

            if (data.eventStats.blockCount > 0) {
                mBlock.setText(String.format("x%d", data.eventStats.blockCount));
                mBlock.setVisibility(VISIBLE);
            } else {
                mBlock.setVisibility(GONE);
            }

            if (data.eventStats.saveCount > 0) {
                mSave.setText(String.format("x%d", data.eventStats.saveCount));
                mSave.setVisibility(VISIBLE);
            } else {
                mSave.setVisibility(GONE);
            }

            if (data.eventStats.ownGoalCount > 0) {
                mOwnGoal.setText(String.format("x%d", data.eventStats.ownGoalCount));
                mOwnGoal.setVisibility(VISIBLE);
            } else {
                mOwnGoal.setVisibility(GONE);
            }

            if (data.eventStats.passingTDCount > 0) {
                tvPass.setText(String.format("x%d", data.eventStats.passingTDCount));
                tvPass.setVisibility(VISIBLE);
            } else {
                tvPass.setVisibility(GONE);
            }

            if (data.eventStats.receivingTDCount > 0) {
                tvReceive.setText(String.format("x%d", data.eventStats.receivingTDCount));
                tvReceive.setVisibility(VISIBLE);
            } else {
                tvReceive.setVisibility(GONE);
            }

            if (data.eventStats.rushingTDCount > 0) {
                tvRush.setText(String.format("x%d", data.eventStats.rushingTDCount));
                tvRush.setVisibility(VISIBLE);
            } else {
                tvRush.setVisibility(GONE);
            }

            if (data.eventStats.interceptionCount > 0) {
                tvIntercept.setText(String.format("x%d", data.eventStats.interceptionCount));
                tvIntercept.setVisibility(VISIBLE);
            } else {
                tvIntercept.setVisibility(GONE);
            }

            if (data.eventStats.flagPullingCount > 0) {
                tvFlagPull.setText(String.format("x%d", data.eventStats.flagPullingCount));
                tvFlagPull.setVisibility(VISIBLE);
            } else {
                tvFlagPull.setVisibility(GONE);
            }
        }

        // Integer division turns the rating into a star count. A myRatingScore of 9 gives 4, 10
        // gives 5, and 1 gives 0.
        int star = data.myRatingScore / 2;
        int z = R.drawable.bm_gu_start_1;

        // A star count of exactly 5 gives all five stars the bm_gu_start_4 drawable and the
        // darkest score colour.
        if (star == 5) {
            z = R.drawable.bm_gu_start_4;

            mStar5.setImageResource(z);
            mStar4.setImageResource(z);
            mStar3.setImageResource(z);
            mStar2.setImageResource(z);
            mStar1.setImageResource(z);

            mScore.setTextColor(0xfff04b08);

        } else if (star == 4) {
            // A star count of 4 gives stars one to four bm_gu_start_3 and leaves the fifth as
            // bm_gu_start_1.
            z = R.drawable.bm_gu_start_3;
            mScore.setTextColor(0xfff16b35);
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(z);
            mStar3.setImageResource(z);
            mStar2.setImageResource(z);
            mStar1.setImageResource(z);

        } else {

            // Every other count lands here, including 0 to 3, negatives and anything above 5.
            // Stars four and five always get bm_gu_start_1, and the score gets the lightest
            // colour.
            mScore.setTextColor(0xfff7c027);
            z = R.drawable.bm_gu_start_1;
            mStar5.setImageResource(z);
            mStar4.setImageResource(z);

            // Stars one to three fill from the left. A count of 2 gives stars one and two
            // bm_gu_start_2 and star three bm_gu_start_1. A count of 6 or more makes all three
            // checks true, so stars one to three get bm_gu_start_2.
            mStar3.setImageResource(star > 2 ? R.drawable.bm_gu_start_2 : z);
            mStar2.setImageResource(star > 1 ? R.drawable.bm_gu_start_2 : z);
            mStar1.setImageResource(star > 0 ? R.drawable.bm_gu_start_2 : z);
        }
    }
}
