/*
 * Builds one row of a team's training list in code. The row shows a date, a type tag, a status
 * pill, the home team badge with catalog text, a two-row A/B score column with win/loss/tie
 * badges, a wide action button on the right, and a bottom strip with an insurance button. The
 * constructor creates and positions every child once through setupView, then wires the insurance
 * click. renderData fills the row from a BMGameInfoModel. It restores the visibility of the pill,
 * strip, result badges and action button on each call before choosing what to show, so the row can
 * be filled again with another model. The status code from BMTeamGameItemView.getGameStatus
 * decides the pill text, whether the strip shows, and the action button's icon and label.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import common.EmptyUtil;
import app.common.DensityUtil;

import app.util.BMBaseRouter;

/**
 * Acts as its own click listener. onClick tells sources apart by comparing the clicked view with
 * mInsurance, which is the only child registered in initListener.
 */
class BMTeamTrainingItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Child views are created once in setupView; after that, renderData changes only their content
     * and visibility.
     */
    private ImageView mBadge;
    private SkyTextCenterImgButton mAction;
    private TextView mHomeScore;
    private TextView mAwayScore;
    private TextView mHomeResult;
    private TextView mAwayResult;
    /**
     * Shared between the tie badge and the "不记比分" (no score kept) notice; renderData swaps its
     * text and background between the two uses.
     */
    private TextView mTie;
    private TextView mCatalog;
    private TextView mDate;
    private TextView mState;
    private TextView mTag;
    /**
     * A 35dp strip under the badge holding a divider line and the insurance button; renderData
     * hides it for most finished or closed states.
     */
    private LinearLayout mBottom;
    private TextView mHomeScoreLabel;
    private TextView mAwayScoreLabel;
    private TextView mInsurance;

    /**
     * There is no AttributeSet constructor, so this view cannot be inflated from XML. setupView
     * must run before initListener because the listener is attached to mInsurance, which setupView
     * creates.
     */
    public BMTeamTrainingItemView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mInsurance.setOnClickListener(this);
    }

    /**
     * Adds children in dependency order. The views that later rules anchor on (mDate, mBadge,
     * mAction, the divider and the score views) get generated ids before any RIGHT_OF, BELOW,
     * LEFT_OF or ALIGN_* rule refers to them.
     */
    private void setupView() {
        setBackground(DrawableFactory.createTransparentPressState());

        mDate = new TextView(getContext());
        mDate.setId(View.generateViewId());
        mDate.setTextColor(0xff666666);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDate.getPaint().setFakeBoldText(true);
        mDate.setGravity(Gravity.CENTER_VERTICAL);
        // The date line is a fixed 17dp tall with 16dp above and below. mTag and mState share this
        // height and align their tops to it, so all three sit on one line.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.leftMargin = DensityUtil.dp2px(12);
        params.bottomMargin = params.topMargin = DensityUtil.dp2px(16);
        addView(mDate, params);

        mTag = new TextView(getContext());
        mTag.setBackgroundColor(0xffff9e36);
        mTag.setTextColor(0xffffffff);
        mTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTag.setGravity(Gravity.CENTER_VERTICAL);
        mTag.setPadding(DensityUtil.dp2px(2), 0, DensityUtil.dp2px(2), 0);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.addRule(RelativeLayout.RIGHT_OF, mDate.getId());
        params.leftMargin = DensityUtil.dp2px(6);
        params.addRule(RelativeLayout.ALIGN_TOP, mDate.getId());
        addView(mTag, params);

        mState = new TextView(getContext());
        mState.setTextColor(0xff999999);
        // A radius of 1000 is far larger than the 17dp height, which gives the pill fully rounded
        // ends.
        mState.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xffebebeb, 0, 0));
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mState.setGravity(Gravity.CENTER_VERTICAL);
        mState.setPadding(DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6), 0);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(17));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dp2px(12);
        params.addRule(RelativeLayout.ALIGN_TOP, mDate.getId());
        addView(mState, params);

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        // The badge is a 30dp square below the date, sharing its 12dp left edge. Its top and
        // bottom form the band that the catalog, action button, divider and tie badge align to.
        params.addRule(RelativeLayout.BELOW, mDate.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mDate.getId());
        params.topMargin = DensityUtil.dp2px(16);
        params.bottomMargin = DensityUtil.dp2px(23);
        addView(mBadge, params);

        mCatalog = new TextView(getContext());
        mCatalog.setTextColor(0xff0F0F0F);
        mCatalog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mCatalog.setGravity(Gravity.CENTER_VERTICAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dp2px(8);
        params.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        params.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        addView(mCatalog, params);

        mAction = new SkyTextCenterImgButton(getContext());
        mAction.setId(View.generateViewId());
        mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_vs, 0, 0);
        mAction.setTextColor(0xff666666);
        mAction.setCompoundDrawablePadding(DensityUtil.dp2px(2));
        mAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mAction.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(103), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Equal negative 50dp margins on both edges let the 103dp-wide button reach past the 30dp
        // badge band, giving its top icon and label a taller block around the badge row.
        params.topMargin = params.bottomMargin = -DensityUtil.dp2px(50);
        addView(mAction, params);

        // vertical divider between the scores and the action button
        View v = new View(getContext());
        v.setId(View.generateViewId());
        v.setBackgroundColor(0xffd8d8d8);
        params = new RelativeLayout.LayoutParams(1, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        params.topMargin = params.bottomMargin = DensityUtil.dp2px(5);
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        // The margin in effect is this -8dp one, so the 1px line extends 8dp beyond the badge at
        // top and bottom.
        params.topMargin = params.bottomMargin = -DensityUtil.dp2px(8);
        addView(v, params);

        mHomeScore = new TextView(getContext());
        mHomeScore.setId(View.generateViewId());
        // When the score text is empty, the grey "-" hint shows instead; renderData relies on this
        // when it clears both scores but leaves them visible.
        mHomeScore.setHintTextColor(0xffa2a1a1);
        mHomeScore.setHint("-");
        mHomeScore.setId(View.generateViewId());
        mHomeScore.setTextColor(0xff3d3d3d);
        mHomeScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mHomeScore.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(40), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        // The home score sits just above the divider's top and the away score is bottom-aligned
        // with the divider, stacking both in the 40dp column left of the action button.
        params.addRule(RelativeLayout.ABOVE, v.getId());
        addView(mHomeScore, params);

        mHomeResult = new TextView(getContext());
        mHomeResult.setVisibility(GONE);
        mHomeResult.setTextColor(0xffffffff);
        mHomeResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeResult.setGravity(Gravity.CENTER);
        // Defaults to a red "胜" (win) badge. renderData may turn it into a green "负" (loss), so it
        // sets both text and background each time it shows it.
        mHomeResult.setText("胜");
        mHomeResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xffcc3232, 0x00000000, 0));
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mHomeScore.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        params.topMargin = -DensityUtil.dp2px(2);
        addView(mHomeResult, params);

        mAwayScore = new TextView(getContext());
        mAwayScore.setId(View.generateViewId());
        mAwayScore.setHintTextColor(0xffa2a1a1);
        mAwayScore.setHint("-");
        mAwayScore.setId(View.generateViewId());
        mAwayScore.setTextColor(0xff3d3d3d);
        mAwayScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mAwayScore.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(40), LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, v.getId());
        addView(mAwayScore, params);

        mAwayResult = new TextView(getContext());
        mAwayResult.setVisibility(GONE);
        mAwayResult.setTextColor(0xffffffff);
        mAwayResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayResult.setGravity(Gravity.CENTER);
        mAwayResult.setText("负");
        // Mirror of mHomeResult for the lower row: it defaults to a green "负" badge and renderData
        // may switch it to a red "胜".
        mAwayResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff00a561, 0x00000000, 0));
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        params.bottomMargin = -DensityUtil.dp2px(2);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mAwayScore.getId());
        addView(mAwayResult, params);

        mTie = new TextView(getContext());
        mTie.setVisibility(GONE);
        mTie.setTextColor(0xffffffff);
        mTie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTie.setGravity(Gravity.CENTER);
        // The minimum width and side padding keep a single character in a 20dp badge while letting
        // the longer no-score text widen it.
        mTie.setMinWidth(DensityUtil.dp2px(20));
        mTie.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
        mTie.setText("平");
        mTie.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff4eaec4, 0x00000000, 0));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20));
        params.addRule(RelativeLayout.LEFT_OF, mAction.getId());
        params.rightMargin = DensityUtil.dp2px(10);
        params.bottomMargin = DensityUtil.dp2px(8);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        addView(mTie, params);

        mHomeScoreLabel = new TextView(getContext());
        mHomeScoreLabel.setTextColor(0xffa1a1a1);
        mHomeScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mHomeScoreLabel.setGravity(Gravity.CENTER);
        mHomeScoreLabel.setText("A组");
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each group label sits directly left of its score with matching tops, so it follows that
        // score's row.
        params.addRule(RelativeLayout.LEFT_OF, mHomeScore.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mHomeScore.getId());
        addView(mHomeScoreLabel, params);

        mAwayScoreLabel = new TextView(getContext());
        mAwayScoreLabel.setTextColor(0xffa1a1a1);
        mAwayScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mAwayScoreLabel.setGravity(Gravity.CENTER);
        mAwayScoreLabel.setText("B组");
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, mAwayScore.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mAwayScore.getId());
        addView(mAwayScoreLabel, params);

        mBottom = new LinearLayout(getContext());
        mBottom.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35));
        params.addRule(RelativeLayout.BELOW, mBadge.getId());
        addView(mBottom, params);

        v = new View(getContext());
        v.setBackgroundColor(0xfff6f6f6);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        ll_params.leftMargin = DensityUtil.dp2px(15);
        mBottom.addView(v, ll_params);

        mInsurance = new TextView(getContext());
        mInsurance.setText("买保险");
        mInsurance.setTextColor(0xff666666);
        // Pressed-state pill with a 15% alpha yellow fill. Only the right side is padded, because
        // the left side starts with the icon drawable.
        mInsurance.setBackground(DrawableFactory.createRoundedPressDrawable(ColorUtil.applyAlpha(0xfff7c027, 0.15f), 1000));
        mInsurance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mInsurance.setPadding(0, 0, DensityUtil.dp2px(10), 0);
        mInsurance.setGravity(Gravity.CENTER_VERTICAL);
        mInsurance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_tgl_i, 0, 0, 0);
        ll_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20));
        // Inside the vertical strip, this gravity pushes the button to the right edge, 13dp in.
        ll_params.gravity = Gravity.RIGHT;
        ll_params.rightMargin = DensityUtil.dp2px(13);
        ll_params.topMargin = DensityUtil.dp2px(7);
        mBottom.addView(mInsurance, ll_params);
    }

    @Override
    public void onClick(View v) {
        // The insurance button is the only registered source. It opens a fixed web page through
        // BMBaseRouter, passing null for both extra arguments.
        if (v == mInsurance) {
            BMBaseRouter.BMWebViewDetailActivity("https://www.teamapp.example/webapp/index.html#/insure/home2",null,null);
        }
    }

    /**
     * model and model.getHomeTeam() must be non-null, and when a win or loss result is present the
     * home team's id must be too, since equals is called on it. In those result checks upTeamId is
     * only an equals argument, so a null there counts as not matching. If the catalog is empty,
     * the sport type is shown in its place.
     */
    public final void renderData(BMGameInfoModel model, String upTeamId) {
        if(EmptyUtil.isEmpty(model.getCatalog())) {
            mCatalog.setText(model.getSportType());
        } else {
            mCatalog.setText(model.getCatalog());
        }
        // The badge always shows the home team's image, with its URL built by
        // ServerConfig.getSizedImageUrlMode1 before ImageLoader2 loads it into mBadge.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getHomeTeam().getBadge(), 4), mBadge);
        mDate.setText(BMTeamGameItemView.getDateStr(model));

        int state = BMTeamGameItemView.getGameStatus(model, upTeamId);

        // Visibility is restored first so a later call does not keep a strip or pill hidden by an
        // earlier one; the branches below only hide.
        mBottom.setVisibility(View.VISIBLE);
        mState.setVisibility(View.VISIBLE);
        // Codes 0 (not started) and 11 (awaiting confirmation) keep the bottom strip. Codes 1, 2
        // and 21 to 24 hide it: in progress, ended, cancelled, expired, rejected and declined. Any
        // other code hides the pill but leaves the strip visible.
        if(state == 0) {
            mState.setText("未开始");
            mState.setTextColor(0xff89cce2);
            // Colours come from ColorUtil.applyAlpha on an opaque base: 0.15f gives a light tint
            // and 1f keeps the grey opaque. setBackgroundColor replaces the rounded background
            // from setupView with a flat colour.
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.15f));
        } else if(state == 1) {
            mBottom.setVisibility(View.GONE);
            mState.setText("进行中");
            mState.setTextColor(0xff45c72e);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.1f));
        }else if(state == 2) {
            mBottom.setVisibility(View.GONE);
            mState.setText("已结束");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1f));
        } else if(state == 11) {
            mState.setText("待确认");
            mState.setTextColor(0xff89cce2);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xff89cce2, 0.15f));
        } else if(state == 21) {
            mBottom.setVisibility(View.GONE);
            mState.setText("已取消");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1f));
        } else if(state == 22) {
            mBottom.setVisibility(View.GONE);
            mState.setText("已过期");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1f));
        } else if(state == 23) {
            mBottom.setVisibility(View.GONE);
            mState.setText("被拒绝");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1f));
        } else if(state == 24) {
            mBottom.setVisibility(View.GONE);
            mState.setText("已拒绝");
            mState.setTextColor(0xff999999);
            mState.setBackgroundColor(ColorUtil.applyAlpha(0xffebebeb, 1f));
        } else {
            mState.setVisibility(View.GONE);
        }

        // All three result badges start hidden on each call, and at most one of them is made
        // visible below.
        mHomeResult.setVisibility(GONE);
        mAwayResult.setVisibility(GONE);
        mTie.setVisibility(GONE);
        // Only the group-contest sport type shows the A/B score column. Every other type is tagged
        // as regular training and removes the scores and labels with GONE.
        if("分组对抗".equals(model.getSportType())) {
            mTag.setText("分组训练");
            mHomeScore.setVisibility(VISIBLE);
            mHomeScoreLabel.setVisibility(VISIBLE);
            mAwayScore.setVisibility(VISIBLE);
            mAwayScoreLabel.setVisibility(VISIBLE);
            // The scores start INVISIBLE rather than GONE, so they keep the space that the result
            // badges and labels are positioned from until a branch below shows them.
            mHomeScore.setVisibility(View.INVISIBLE);
            mAwayScore.setVisibility(View.INVISIBLE);

            // Both scores must be non-negative to be displayed. For example, home 3 and away -1
            // fall to the else branch, which shows a result badge or a placeholder instead.
            if(model.getHomeScore() >= 0 && model.getAwayScore() >= 0) {
                mHomeScore.setText(String.valueOf(model.getHomeScore()));
                mAwayScore.setText(String.valueOf(model.getAwayScore()));
                mHomeScore.setVisibility(VISIBLE);
                mAwayScore.setVisibility(VISIBLE);
            } else {
                mHomeScore.setText("");
                mAwayScore.setText("");

                // the result is given from the home team's side
                if(!EmptyUtil.isEmpty(model.getResult())) {
                    // Any other non-empty result text matches none of the three branches and
                    // leaves every badge hidden.
                    if("平".equals(model.getResult())) {
                        mTie.setText("平");
                        // The rounded background is rebuilt because the no-score branch below
                        // replaces it with flat grey.
                        mTie.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff4eaec4, 0x00000000, 0));
                        mTie.setVisibility(VISIBLE);
                    }else if("胜".equals(model.getResult())) {
                        if(model.getHomeTeam().getId().equals(upTeamId)) {
                            // Text and colour are set again because the loss branch below reuses
                            // this badge with "负" in green.
                            mHomeResult.setText("胜");
                            mHomeResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xffcc3232, 0x00000000, 0));
                            mHomeResult.setVisibility(VISIBLE);
                        } else {
                            mAwayResult.setText("负");
                            mAwayResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff00a561, 0x00000000, 0));
                            mAwayResult.setVisibility(VISIBLE);
                        }
                    } else if("负".equals(model.getResult())) {
                        // With result "负", home id "7" and upTeamId "9", the away row shows a red
                        // win; when the ids match, the home row shows a green loss.
                        if(!model.getHomeTeam().getId().equals(upTeamId)) {
                            mAwayResult.setText("胜");
                            mAwayResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xffcc3232, 0x00000000, 0));
                            mAwayResult.setVisibility(VISIBLE);
                        } else {
                            mHomeResult.setText("负");
                            mHomeResult.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xff00a561, 0x00000000, 0));
                            mHomeResult.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    // No result yet: a needScore of zero or less turns the tie badge into a grey
                    // "不记比分" notice. Otherwise both scores show with empty text, so their "-"
                    // hints appear.
                    if(model.getNeedScore() <= 0) {
                        mTie.setText("不记比分");
                        mTie.setBackgroundColor(0xffafafaf);
                        mTie.setVisibility(VISIBLE);
                    } else {
                        mHomeScore.setVisibility(VISIBLE);
                        mAwayScore.setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            mTag.setText("普通训练");
            mHomeScore.setVisibility(GONE);
            mHomeScoreLabel.setVisibility(GONE);
            mAwayScore.setVisibility(GONE);
            mAwayScoreLabel.setVisibility(GONE);
        }

        // States 0 and 11 give the sign-up icon with "去报名", 1 the same label with the no-sign
        // icon, and 2 the vs icon with "记比分". Other states use INVISIBLE rather than GONE, so the
        // 103dp slot still anchors the divider, scores and badges laid out LEFT_OF it.
        mAction.setVisibility(VISIBLE);
        if(state == 0 || state == 11) {
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_sign, 0, 0);
            mAction.setText("去报名");
        } else if(state == 1) {
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_nosign, 0, 0);
            mAction.setText("去报名");
        } else if(state == 2) {
            mAction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_tgl_vs, 0, 0);
            mAction.setText("记比分");
        } else {
            mAction.setVisibility(INVISIBLE);
        }
    }
}
