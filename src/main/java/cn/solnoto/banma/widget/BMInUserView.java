/*
 * Builds a white rounded card, entirely in code, that shows one player's avatar, name, five rating
 * stars, a teammate-rating count with score, and a row of per-event counters. The constructor runs
 * setupView to create and position every child, then initListener to hook taps. Later, renderData
 * fills those children from a BMGameUserState and stores the data, game id and team id that
 * onClick reads. Tapping the avatar or the score strip logs an analytics event and routes to the
 * user detail screen. renderData can be called again on the same instance, because it resets every
 * counter's visibility and every star image on each call.
 */
package cn.solnoto.banma.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.AnalyticsTracker;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMGameUserState;
import cn.solnoto.banma.util.BMRouter;

/**
 * Package-private, so only code in cn.solnoto.banma.widget can create it. It has only the Context
 * constructor, so it cannot be inflated from XML, which needs a Context and AttributeSet
 * constructor.
 */
class BMInUserView extends RelativeLayout implements View.OnClickListener {
    /**
     * The score strip under the name row is tappable like the avatar. It also needs a generated
     * id, because the counter row is aligned to its bottom.
     */
    private LinearLayout mBottom;
    private TextView mNickName;
    private TextView mCount;
    private TextView mScore;
    private ImageView mAvatar;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    /**
     * The corner badge image and its rotated label below are both shown only when data.isMe is
     * above zero.
     */
    private ImageView mMeTip;
    private TextView mMe;
    /**
     * renderData sets this, and onClick passes it on to the detail route.
     */
    private String mTeamId;

    /**
     * These counters sit in the bottom-left row. Each shows "x" plus a count and is made visible
     * only when that count in eventStats is above zero.
     */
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

    public BMInUserView(Context context) {
        super(context);
        // setupView has to run before initListener, which calls setOnClickListener on mAvatar and
        // mBottom; both fields stay null until setupView creates them.
        setupView();
        initListener();
    }

    /**
     * renderData stores this together with mGameId for onClick, which reads mData.userId. All
     * three fields stay null until the first renderData call.
     */
    private BMGameUserState mData;
    private String mGameId;

    private void initListener() {
        mAvatar.setOnClickListener(this);
        mBottom.setOnClickListener(this);
    }

    @SuppressLint("WrongConstant")
    private void setupView() {

        // The card, the avatar and the score strip all use the same 4dp corner radius.
        setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dip2px(4)));

        mAvatar = new ImageView(getContext());
        // Generated ids let the RelativeLayout rules below refer to this view. The children
        // created without an id (mMeTip, mMe, cl1) are never the target of a rule.
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatar.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dip2px(4)));

        // With 10dp padding on every side of a 60x60dp box, the image itself gets a 40x40dp area.
        mAvatar.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
        LayoutParams params = new LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));

        // The avatar is added with no rules, so it sits at the card's top-left corner.
        addView(mAvatar, params);

        LinearLayout l = new LinearLayout(getContext());
        l.setId(View.generateViewId());
        l.setGravity(Gravity.CENTER_VERTICAL);


        // The name-and-stars row starts right of the avatar at its top and fills the remaining
        // width. Its 10dp top margin matches the avatar's 10dp padding, so the row lines up with
        // the image area.
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(ALIGN_TOP, mAvatar.getId());
        params1.addRule(RIGHT_OF, mAvatar.getId());
        params1.leftMargin = DensityUtil.dip2px(5);
        params1.topMargin = DensityUtil.dip2px(10);
        params1.rightMargin = DensityUtil.dip2px(10);
        addView(l, params1);


        int starSize = DensityUtil.dip2px(20);
        mNickName = new TextView(getContext());
        mNickName.setTextColor(0xFF3D3D3D);
        mNickName.getPaint().setFakeBoldText(true);
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // A width of 0 with weight 1 gives the name whatever width the five stars leave, which
        // pushes the stars to the row's right edge.
        l.addView(mNickName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));


        // Five 20dp star images with 2dp right spacing follow. Because of the addView order,
        // mStar1 is leftmost and mStar5 rightmost; renderData picks their images.
        mStar1 = new ImageView(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(starSize, starSize);
        params2.rightMargin = DensityUtil.dip2px(2);
        l.addView(mStar1, params2);
        mStar2 = new ImageView(getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(starSize, starSize);
        params3.rightMargin = DensityUtil.dip2px(2);
        l.addView(mStar2, params3);
        mStar3 = new ImageView(getContext());
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(starSize, starSize);
        params4.rightMargin = DensityUtil.dip2px(2);
        l.addView(mStar3, params4);
        mStar4 = new ImageView(getContext());
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(starSize, starSize);
        params5.rightMargin = DensityUtil.dip2px(2);
        l.addView(mStar4, params5);
        mStar5 = new ImageView(getContext());
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(starSize, starSize);
        params7.rightMargin = DensityUtil.dip2px(2);
        l.addView(mStar5, params7);

        mMeTip = new ImageView(getContext());
        mMeTip.setImageResource(R.drawable.bm_ping_tip);
        RelativeLayout.LayoutParams params8 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge is added with no rules, so it sits at the card's top-left. Because it is added
        // after the avatar, it is drawn on top of it.
        addView(mMeTip, params8);


        mMe = new TextView(getContext());
        mMe.setText("自己");
        mMe.setTextColor(Color.WHITE);
        mMe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mMe.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mMe.setPadding(0, 0, 0, DensityUtil.dip2px(1));
        // The label box is 50x40dp at the top-left. It is then shifted 22dp left and 17dp up and
        // rotated -45 degrees about its centre, so the text runs diagonally across the corner.
        mMe.setTranslationX(-DensityUtil.dip2px(22));
        mMe.setTranslationY(-DensityUtil.dip2px(17));
        mMe.setRotation(-45);
        RelativeLayout.LayoutParams params9 = new LayoutParams(DensityUtil.dip2px(50), DensityUtil.dip2px(40));
        addView(mMe, params9);

        mBottom = new LinearLayout(getContext());
        mBottom.setId(View.generateViewId());
        // Bottom gravity lines up the 11dp count and unit texts with the bottom of the larger 18dp
        // score.
        mBottom.setGravity(Gravity.BOTTOM);
        mBottom.setPadding(DensityUtil.dip2px(10), 0, 0, DensityUtil.dip2px(6));
        mBottom.setBackground(DrawableFactory.createRoundedPressDrawable(0xFFFFFFFF, DensityUtil.dip2px(4)));
        LayoutParams params10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The strip is placed 20dp below the name row, with its right edge aligned to the row's
        // right edge, so it sits under the stars.
        params10.addRule(BELOW, l.getId());
        params10.addRule(ALIGN_RIGHT, l.getId());
        params10.topMargin = DensityUtil.dip2px(20);
        addView(mBottom, params10);


        // renderData sets this text to the teammate rating count.
        mCount = new TextView(getContext());
        mCount.setTextColor(0xFF3E9BE8);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mBottom.addView(mCount, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mScore = new TextView(getContext());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mScore.getPaint().setFakeBoldText(true);
        mBottom.addView(mScore, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // This fixed unit suffix follows the score.
        TextView v2 = new TextView(getContext());
        v2.setText(" 分");
        v2.setTextColor(0xFF3E9BE8);
        v2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mBottom.addView(v2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout cl1 = new LinearLayout(getContext());
        cl1.setPadding(0, 0, 0, DensityUtil.dip2px(6));
        LayoutParams params11 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The counter row is aligned to mBottom's bottom but keeps the card's left edge plus 10dp.
        // Its 6dp bottom padding equals mBottom's, so the counters sit on the same line as the
        // score strip, at the left.
        params11.addRule(ALIGN_BOTTOM, mBottom.getId());
        params11.addRule(ALIGN_BOTTOM, mBottom.getId());
        params11.leftMargin = DensityUtil.dip2px(10);
        addView(cl1, params11);

        // Each counter is a grey 12dp TextView with its icon on the left, a 2dp gap and 6dp right
        // padding that spaces it from the next. Its text is set only by renderData.
        mGoal = new TextView(getContext());
        mGoal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_goal, 0, 0, 0);
        mGoal.setTextColor(0xFF999999);
        mGoal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mGoal.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mGoal.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(mGoal, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mAssist = new TextView(getContext());
        mAssist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_assist2, 0, 0, 0);
        mAssist.setTextColor(0xFF999999);
        mAssist.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mAssist.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mAssist.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(mAssist, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBlock = new TextView(getContext());
        mBlock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_steal, 0, 0, 0);
        mBlock.setTextColor(0xFF999999);
        mBlock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBlock.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mBlock.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(mBlock, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSave = new TextView(getContext());
        mSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_save, 0, 0, 0);
        mSave.setTextColor(0xFF999999);
        mSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSave.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        mSave.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(mSave, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mOwnGoal = new TextView(getContext());
        mOwnGoal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_wulong, 0, 0, 0);
        mOwnGoal.setTextColor(0xFF999999);
        mOwnGoal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mOwnGoal.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        cl1.addView(mOwnGoal, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The next five counters repeat the same setup with their own icons. The order of addView
        // calls here fixes their left-to-right order in the row.
        tvPass = new TextView(getContext());
        tvPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_passing, 0, 0, 0);
        tvPass.setTextColor(0xFF999999);
        tvPass.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvPass.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        tvPass.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(tvPass, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvReceive = new TextView(getContext());
        tvReceive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_receiving, 0, 0, 0);
        tvReceive.setTextColor(0xFF999999);
        tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvReceive.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        tvReceive.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(tvReceive, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvRush = new TextView(getContext());
        tvRush.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rush, 0, 0, 0);
        tvRush.setTextColor(0xFF999999);
        tvRush.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvRush.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        tvRush.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(tvRush, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvFlagPull = new TextView(getContext());
        tvFlagPull.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_flag_pulling, 0, 0, 0);
        tvFlagPull.setTextColor(0xFF999999);
        tvFlagPull.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvFlagPull.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        tvFlagPull.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(tvFlagPull, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvIntercept = new TextView(getContext());
        tvIntercept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_interception, 0, 0, 0);
        tvIntercept.setTextColor(0xFF999999);
        tvIntercept.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvIntercept.setCompoundDrawablePadding(DensityUtil.dip2px(2));
        tvIntercept.setPadding(0, 0, DensityUtil.dip2px(6), 0);
        cl1.addView(tvIntercept, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onClick(View v) {
        // Both branches do the same thing. A tap must come after renderData, because mData.userId
        // is read without a null check.
        if (v == mAvatar) {
            // 埋点：评星-查看具体评分
            AnalyticsTracker.onEvent("Page-event-Click", "Review_detail");
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        } else if (v == mBottom) {
            // 埋点：评星-查看具体评分
            AnalyticsTracker.onEvent("Page-event-Click", "Review_detail");
            BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, mData.userId);
        }
    }

    /**
     * Fills the card from data. Fields on data are read without null checks, so data must not be
     * null. eventStats may be null; in that case all counters are hidden.
     */
    public final void renderData(BMGameUserState data, String gameId, String teamId) {
        mData = data;
        mGameId = gameId;
        mTeamId = teamId;
        ImageLoader2.displayImage(getContext(), ServerConfig.getSizedImageUrlMode1(data.avatar, 4), mAvatar, 1000);
        mNickName.setText(data.name);
        // isMe is compared with > 0, so any positive value shows both the badge and the label, and
        // zero or a negative value hides both.
        mMe.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mMeTip.setVisibility(data.isMe > 0 ? VISIBLE : GONE);
        mScore.setText(data.ratingScore);
        // %d needs an integral ratingQuantity. For example, 3 gives "3队友评价  ", and the two
        // trailing spaces separate it from the score.
        mCount.setText(String.format("%d队友评价  ", mData.ratingQuantity));
        // All counters are hidden up front, so with null eventStats none keep their state from
        // the previous bind when the view is reused.
        mGoal.setVisibility(GONE);
        mAssist.setVisibility(GONE);
        mBlock.setVisibility(GONE);
        mSave.setVisibility(GONE);
        mOwnGoal.setVisibility(GONE);
        tvPass.setVisibility(GONE);
        tvReceive.setVisibility(GONE);
        tvRush.setVisibility(GONE);
        tvFlagPull.setVisibility(GONE);
        tvIntercept.setVisibility(GONE);
        // When eventStats is present, each counter gets "x" and its count and becomes visible only
        // if the count is above zero. For example, goalCount 2 shows "x2", while goalCount 0
        // leaves the goal counter hidden.
        if (mData.eventStats != null) {
            int goalCount = mData.eventStats.goalCount;
            if (goalCount > 0) {
                mGoal.setText(String.format("x%d", goalCount));
                mGoal.setVisibility(VISIBLE);
            } else mGoal.setVisibility(GONE);
            int assistCount = mData.eventStats.assistCount;
            if (assistCount > 0) {
                mAssist.setText(String.format("x%d", assistCount));
                mAssist.setVisibility(VISIBLE);
            } else mAssist.setVisibility(GONE);
            int blockCount = mData.eventStats.blockCount;
            if (blockCount > 0) {
                mBlock.setText(String.format("x%d", blockCount));
                mBlock.setVisibility(VISIBLE);
            } else mBlock.setVisibility(GONE);
            int saveCount = mData.eventStats.saveCount;
            if (saveCount > 0) {
                mSave.setText(String.format("x%d", saveCount));
                mSave.setVisibility(VISIBLE);
            } else mSave.setVisibility(GONE);
            int ownGoalCount = mData.eventStats.ownGoalCount;
            if (ownGoalCount > 0) {
                mOwnGoal.setText(String.format("x%d", ownGoalCount));
                mOwnGoal.setVisibility(VISIBLE);
            } else mOwnGoal.setVisibility(GONE);
            int passingTDCount = mData.eventStats.passingTDCount;
            if (passingTDCount > 0) {
                tvPass.setText(String.format("x%d", passingTDCount));
                tvPass.setVisibility(VISIBLE);
            } else tvPass.setVisibility(GONE);
            int receivingTDCount = mData.eventStats.receivingTDCount;
            if (receivingTDCount > 0) {
                tvReceive.setText(String.format("x%d", receivingTDCount));
                tvReceive.setVisibility(VISIBLE);
            } else tvReceive.setVisibility(GONE);
            int rushingTDCount = mData.eventStats.rushingTDCount;
            if (rushingTDCount > 0) {
                tvRush.setText(String.format("x%d", rushingTDCount));
                tvRush.setVisibility(VISIBLE);
            } else tvRush.setVisibility(GONE);
            int interceptionCount = mData.eventStats.interceptionCount;
            if (interceptionCount > 0) {
                tvIntercept.setText(String.format("x%d", interceptionCount));
                tvIntercept.setVisibility(VISIBLE);
            } else tvIntercept.setVisibility(GONE);
            int flagPullingCount = mData.eventStats.flagPullingCount;
            if (flagPullingCount > 0) {
                tvFlagPull.setText(String.format("x%d", flagPullingCount));
                tvFlagPull.setVisibility(VISIBLE);
            } else tvFlagPull.setVisibility(GONE);
        }

        // myRatingScore is halved with integer division to get the star count. For example, 10 or
        // 11 give 5, 8 or 9 give 4, and 7 gives 3.
        int star5 = data.myRatingScore;
        star5 /= 2;
        // A count of 5 sets every star to bm_gu_start_4 and gives the score its own colour.
        if (star5 == 5) {
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
            mScore.setTextColor(0xFFF04B08);
        } else if (star5 == 4) {
            mScore.setTextColor(0xFFF16B35);
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
        } else {
            mScore.setTextColor(0xFFF7C027);
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_1);
            mStar3.setImageResource(star5 > 2 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar2.setImageResource(star5 > 1 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar1.setImageResource(star5 > 0 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
        }
    }
}
