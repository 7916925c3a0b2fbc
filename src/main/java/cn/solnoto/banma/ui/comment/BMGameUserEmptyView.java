/*
 * Builds, entirely in code, a placeholder panel for a game's player list and switches between
 * overlapping children by an integer mode. The constructor builds every view once and wires the
 * clicks. After that, renderData(mode) only toggles visibility and swaps texts, so it can be
 * called again whenever the state changes. Taps leave the view in two ways: the attendance button
 * reports through the BMModeAction callback, while the panel button either opens login or, after
 * logging an analytics event, shows a team-selection dialog for the game passed to setData. The
 * login path casts the Context to BMNavigationActivity, so the view must be created with one.
 */
package cn.solnoto.banma.ui.comment;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMFakeInUserView;
import cn.solnoto.banma.ui.BMTeamSelectDialog;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import app.util.AnalyticsTracker;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMGameUserEmptyView extends RelativeLayout implements View.OnClickListener {

    /**
     * Text and button of the vertical panel used in modes 0 and 1; renderData hides the button in
     * mode 1.
     */
    private TextView mEmptyDesc;
    private TextView mEmptyAction;
    /**
     * Prompt and button of the panel used in modes 2 and 3; renderData rewrites both texts for
     * each mode, and onClick reads mMode to decide what the button does.
     */
    private TextView mNoDesc;
    private TextView mNoAction;
    /**
     * Standalone message that renderData shows only in mode 4.
     */
    private TextView mNoEnd;
    private RelativeLayout mNoLayout;
    private LinearLayout mNoUserLayout;
    /**
     * Receiver for the attendance button; it is stored before the listeners are attached, so no
     * click can arrive before it is set.
     */
    private BMModeAction mAction;

    /**
     * Last value passed to renderData; it starts at 0 and onClick reads it.
     */
    private int mMode;
    /**
     * Game detail used only by the join path in onClick; setData must have been called before the
     * panel button is tapped in any mode other than 2.
     */
    private BMGameDetailModel mData;

    public BMGameUserEmptyView(Context context, BMModeAction action) {
        super(context);
        this.mAction = action;
        // setupView must run before initListener, because the listeners attach to views that
        // setupView creates.
        setupView();
        initListener();
    }

    private void initListener() {
        mEmptyAction.setOnClickListener(this);
        mNoAction.setOnClickListener(this);
    }

    private void setupView() {
        // Clipping is turned off so that children pushed outside their parent by a negative
        // margin, such as the prompt above the login button, still draw.
        setClipToPadding(false);
        setClickable(false);
        setClipChildren(false);

        // Both panels fill the whole view and start hidden; renderData decides which one appears.
        mNoUserLayout = new LinearLayout(getContext());
        mNoUserLayout.setVisibility(GONE);
        mNoUserLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mNoUserLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mEmptyDesc = new TextView(getContext());
        mEmptyDesc.setTextColor(0xff3d3d3d);
        mEmptyDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mEmptyDesc.setText("编辑出勤人员才可以添加评分");
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.CENTER_HORIZONTAL;
        mNoUserLayout.addView(mEmptyDesc, descParams);

        mEmptyAction = new TextView(getContext());
        mEmptyAction.setText("编辑出勤");
        mEmptyAction.setGravity(Gravity.CENTER_VERTICAL);
        mEmptyAction.setTextColor(0xffffffff);
        mEmptyAction.setBackground(DrawableFactory.createRoundedPressDrawable(0xffff0000, 1000));
        // Horizontal padding of 33dp with a fixed height of 35dp sizes the pill around its text
        // rather than stretching it.
        mEmptyAction.setPadding(DensityUtil.dip2px(33), 0, DensityUtil.dip2px(33), 0);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(35));
        actionParams.gravity = Gravity.CENTER_HORIZONTAL;
        actionParams.topMargin = DensityUtil.dip2px(33);
        mNoUserLayout.addView(mEmptyAction, actionParams);


        mNoLayout = new RelativeLayout(getContext());
        mNoLayout.setVisibility(GONE);
        mNoLayout.setClipChildren(false);
        mNoLayout.setClickable(false);
        addView(mNoLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        mNoDesc = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below refer to these views; a view named by
        // BELOW, LEFT_OF or an ALIGN rule needs an id.
        mNoDesc.setId(View.generateViewId());
        mNoDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mNoDesc.setTextColor(0xff666666);
        mNoDesc.setText("登录后可查看");
        RelativeLayout.LayoutParams noDescParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        noDescParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative top margin lifts the prompt 45dp above the panel's top edge, which is only
        // visible because clipping is disabled.
        noDescParams.topMargin = -DensityUtil.dip2px(45);
        mNoLayout.addView(mNoDesc, noDescParams);

        mNoAction = new TextView(getContext());
        mNoAction.setId(View.generateViewId());
        mNoAction.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        mNoAction.setText("登录");
        mNoAction.setTextColor(0xffffffff);
        mNoAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mNoAction.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams noActionParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(116), DensityUtil.dip2px(36));
        noActionParams.addRule(RelativeLayout.BELOW, mNoDesc.getId());
        noActionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        noActionParams.topMargin = DensityUtil.dip2px(11);
        mNoLayout.addView(mNoAction, noActionParams);

        // Sample preview: three captions in one row, centred on this middle caption, sit above
        // three sample rows.
        TextView rateTitle = new TextView(getContext());
        rateTitle.setId(View.generateViewId());
        rateTitle.setTextColor(0xff999999);
        rateTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        rateTitle.setGravity(Gravity.CENTER_VERTICAL);
        rateTitle.setText("记录数据");
        rateTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help1, 0, 0, 0);
        RelativeLayout.LayoutParams rateTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rateTitleParams.addRule(RelativeLayout.BELOW, mNoAction.getId());
        rateTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rateTitleParams.topMargin = DensityUtil.dip2px(50);
        mNoLayout.addView(rateTitle, rateTitleParams);

        TextView commentTitle = new TextView(getContext());
        commentTitle.setId(View.generateViewId());
        commentTitle.setTextColor(0xff999999);
        commentTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        commentTitle.setGravity(Gravity.CENTER_VERTICAL);
        commentTitle.setText("队内互评");
        commentTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help0, 0, 0, 0);
        RelativeLayout.LayoutParams commentTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to rateTitle's top and placed to its left with a 36dp gap, so the three captions
        // share one row; mvpTitle mirrors this on the right.
        commentTitleParams.addRule(RelativeLayout.ALIGN_TOP, rateTitle.getId());
        commentTitleParams.addRule(RelativeLayout.LEFT_OF, rateTitle.getId());
        commentTitleParams.rightMargin = DensityUtil.dip2px(36);
        mNoLayout.addView(commentTitle, commentTitleParams);

        TextView mvpTitle = new TextView(getContext());
        mvpTitle.setId(View.generateViewId());
        mvpTitle.setTextColor(0xff999999);
        mvpTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mvpTitle.setGravity(Gravity.CENTER_VERTICAL);
        mvpTitle.setText("当场MVP");
        mvpTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_gu_help2, 0, 0, 0);
        RelativeLayout.LayoutParams mvpTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mvpTitleParams.addRule(RelativeLayout.ALIGN_TOP, rateTitle.getId());
        mvpTitleParams.addRule(RelativeLayout.RIGHT_OF, rateTitle.getId());
        mvpTitleParams.leftMargin = DensityUtil.dip2px(36);
        mNoLayout.addView(mvpTitle, mvpTitleParams);

        // Each sample row spans from the left edge of the left caption to the right edge of the
        // right caption, inset by 10dp and 8dp, and hangs BELOW the row before it.
        BMFakeInUserView v1 = new BMFakeInUserView(getContext());
        // Fixed sample values handed to each row, not taken from mData.
        v1.renderData(9.5f);
        v1.setId(View.generateViewId());
        RelativeLayout.LayoutParams v1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v1Params.addRule(RelativeLayout.ALIGN_LEFT, commentTitle.getId());
        v1Params.addRule(RelativeLayout.ALIGN_RIGHT, mvpTitle.getId());
        v1Params.leftMargin = DensityUtil.dip2px(10);
        v1Params.rightMargin = DensityUtil.dip2px(8);
        v1Params.topMargin = DensityUtil.dip2px(10);
        v1Params.addRule(RelativeLayout.BELOW, rateTitle.getId());
        mNoLayout.addView(v1, v1Params);

        BMFakeInUserView v2 = new BMFakeInUserView(getContext());
        v2.renderData(7.4f);
        v2.setId(View.generateViewId());
        RelativeLayout.LayoutParams v2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v2Params.addRule(RelativeLayout.ALIGN_LEFT, commentTitle.getId());
        v2Params.addRule(RelativeLayout.ALIGN_RIGHT, mvpTitle.getId());
        v2Params.leftMargin = DensityUtil.dip2px(10);
        v2Params.rightMargin = DensityUtil.dip2px(8);
        v2Params.topMargin = DensityUtil.dip2px(7);
        v2Params.addRule(RelativeLayout.BELOW, v1.getId());
        mNoLayout.addView(v2, v2Params);

        // No id is assigned here because no layout rule refers to this last row.
        BMFakeInUserView v3 = new BMFakeInUserView(getContext());
        v3.renderData(8.8f);
        RelativeLayout.LayoutParams v3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v3Params.addRule(RelativeLayout.ALIGN_LEFT, commentTitle.getId());
        v3Params.addRule(RelativeLayout.ALIGN_RIGHT, mvpTitle.getId());
        v3Params.leftMargin = DensityUtil.dip2px(10);
        v3Params.rightMargin = DensityUtil.dip2px(8);
        v3Params.topMargin = DensityUtil.dip2px(7);
        v3Params.addRule(RelativeLayout.BELOW, v2.getId());
        mNoLayout.addView(v3, v3Params);


        mNoEnd = new TextView(getContext());
        mNoEnd.setVisibility(GONE);
        // The icon sits above the text, 42dp apart.
        mNoEnd.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_gu_nostart, 0, 0);
        mNoEnd.setGravity(Gravity.CENTER_HORIZONTAL);
        mNoEnd.setPadding(0, 0, 0, 0);
        mNoEnd.setCompoundDrawablePadding(DensityUtil.dip2px(42));
        mNoEnd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mNoEnd.setText("    比赛结束才能相互评分");
        mNoEnd.setTextColor(0xff666666);
        addView(mNoEnd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (v == mEmptyAction) {
            // Always reports 0, the only mode in which this button is visible.
            mAction.onModeAction(0);
        } else if (v == mNoAction) {
            // The panel button serves both modes 2 and 3, and mMode chooses between login and the
            // team dialog.
            if (mMode == 2) {
               ((BMNavigationActivity) getContext()).gotoLogin();
            } else {
                // Records the tap before opening the dialog for the current game.
                AnalyticsTracker.trackEvent("Page-event-Click", "Review_apply");
                new BMTeamSelectDialog(getContext(), mData.getGame()).myShow("");
            }
        }
    }

    /**
     * Each branch sets the visibility of all three containers, so no panel from an earlier mode
     * stays on screen. A value outside 0 to 4 changes no view but is still stored, which changes
     * what the panel button does.
     */
    public final void renderData(int mode) {
        this.mMode = mode;
        if (mode == 0) {
            mEmptyDesc.setText("编辑出勤人员才可以添加评分");
            mEmptyAction.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(VISIBLE);
            mNoLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
        } else if (mode == 1) {
            // Mode 1 reuses the vertical panel with a different message and hides its button.
            mEmptyDesc.setText("没有未到人员");
            mEmptyAction.setVisibility(GONE);
            mNoUserLayout.setVisibility(VISIBLE);
            mNoLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);
        } else if (mode == 2) {
            mNoLayout.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);

            // Modes 2 and 3 share one panel and differ only in these two texts, so both texts are
            // reset every time because the other mode overwrites them.
            mNoDesc.setText("登录后可查看");
            mNoAction.setText("登录");
        } else if (mode == 3) {
            mNoLayout.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoEnd.setVisibility(GONE);

            mNoDesc.setText("你不是队员，队员可以查看&评选");
            mNoAction.setText("申请入队");
        } else if (mode == 4) {
            mNoEnd.setVisibility(VISIBLE);
            mNoUserLayout.setVisibility(GONE);
            mNoLayout.setVisibility(GONE);
        }
    }

    /**
     * Callback to the owner; the argument is the mode in which the tapped button was visible.
     */
    public interface BMModeAction {
        void onModeAction(int mode);
    }

    /**
     * Only stores the reference and updates no view; onClick reads it later.
     */
    public void setData(BMGameDetailModel data) {
        this.mData = data;
    }
}
